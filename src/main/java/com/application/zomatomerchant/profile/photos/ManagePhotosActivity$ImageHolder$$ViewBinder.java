/*
 * Wires the grid cell holder. bind looks up the required photo view as an ImageView and
 * load_more_progress as a plain View, since only its visibility and layout params are used. unbind
 * nulls both fields.
 */
package com.application.zomatomerchant.profile.photos;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class ManagePhotosActivity$ImageHolder$$ViewBinder<T extends ManagePhotosActivity.ImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.imageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.photo, "field 'imageView'"), R.id.photo, "field 'imageView'");
    target.loadMoreProgress = (View) finder.findRequiredView(source, R.id.load_more_progress, "field 'loadMoreProgress'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.loadMoreProgress = null;
  }
}
