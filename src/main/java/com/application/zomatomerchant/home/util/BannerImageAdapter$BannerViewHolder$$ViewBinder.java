/*
 * Binds and clears the five view fields of a BannerViewHolder from its inflated item layout. bind
 * looks up each required id on source and throws with the quoted field description when one is
 * missing. castView converts the found view to the field's declared type, while container stays a
 * plain View. unbind nulls every field bound here so the holder drops its view references.
 */
package com.application.zomatomerchant.home.util;

import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class BannerImageAdapter$BannerViewHolder$$ViewBinder<T extends BannerImageAdapter.BannerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fragment_recycleview_snippet_container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.reco_title, "field 'helpStripTitle'");
    target.helpStripTitle = finder.castView(view, R.id.reco_title, "field 'helpStripTitle'");
    view = finder.findRequiredView(source, R.id.reco_subtitle, "field 'helpStripTv'");
    target.helpStripTv = finder.castView(view, R.id.reco_subtitle, "field 'helpStripTv'");
    view = finder.findRequiredView(source, R.id.recos_text, "field 'label'");
    target.label = finder.castView(view, R.id.recos_text, "field 'label'");
    view = finder.findRequiredView(source, R.id.reco_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.reco_image, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.helpStripTitle = null;
    target.helpStripTv = null;
    target.label = null;
    target.imageView = null;
  }
}
