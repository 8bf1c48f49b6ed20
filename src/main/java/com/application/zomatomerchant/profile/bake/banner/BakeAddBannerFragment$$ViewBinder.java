/*
 * Connects the add-banner fragment's layout to its fields and click handlers. bind looks up each
 * required view in the source and stores eight of them in the target's fields. It also attaches
 * click listeners that forward to the target's addBanner, onRadioButtonClick and
 * onAttachBannerButtonClick methods. unbind clears the same eight field references so the fragment
 * keeps no views once its view is torn down.
 */
package com.application.zomatomerchant.profile.bake.banner;

import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class BakeAddBannerFragment$$ViewBinder<T extends com.application.zomatomerchant.profile.bake.banner.BakeAddBannerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The submit view is kept as a plain View and also wired to addBanner; findRequiredView throws
    // if the id is missing from the layout, and the description string is what that error names.
    view = finder.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'addBanner'");
    target.submitButton = view;
    // The debouncing listener suppresses rapid repeat clicks, so one tap reaches addBanner once
    // rather than several times in a burst.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addBanner();
      }
    });
    // castView converts the found view to the field's declared type, so a layout element of the
    // wrong kind fails at bind time instead of on first use.
    target.attachImage = finder.castView(finder.findRequiredView(source, R.id.attach_image, "field 'attachImage'"), R.id.attach_image, "field 'attachImage'");
    target.bannerTitle = finder.castView(finder.findRequiredView(source, R.id.banner_title, "field 'bannerTitle'"), R.id.banner_title, "field 'bannerTitle'");
    target.bannerInfo = finder.castView(finder.findRequiredView(source, R.id.banner_info, "field 'bannerInfo'"), R.id.banner_info, "field 'bannerInfo'");
    target.titleEditText = finder.castView(finder.findRequiredView(source, R.id.banner_title_text, "field 'titleEditText'"), R.id.banner_title_text, "field 'titleEditText'");
    target.subtitleEditText = finder.castView(finder.findRequiredView(source, R.id.banner_subtitle_text, "field 'subtitleEditText'"), R.id.banner_subtitle_text, "field 'subtitleEditText'");
    target.bannerTypeSpinner = finder.castView(finder.findRequiredView(source, R.id.banner_type_spinner, "field 'bannerTypeSpinner'"), R.id.banner_type_spinner, "field 'bannerTypeSpinner'");
    target.bannerSelectEvent = finder.castView(finder.findRequiredView(source, R.id.banner_select_event, "field 'bannerSelectEvent'"), R.id.banner_select_event, "field 'bannerSelectEvent'");
    // All three radio buttons share one handler and pass the clicked view, so the fragment tells
    // them apart by view id.
    view = finder.findRequiredView(source, R.id.button_event, "method 'onRadioButtonClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRadioButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_nothin, "method 'onRadioButtonClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRadioButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_promo, "method 'onRadioButtonClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRadioButtonClick(p0);
      }
    });
    // Both the banner image container and the attach container open the same image picker.
    view = finder.findRequiredView(source, R.id.banner_image_container, "method 'onAttachBannerButtonClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAttachBannerButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.attach_image_container, "method 'onAttachBannerButtonClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAttachBannerButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared here; the listeners set in bind are not removed.
    target.submitButton = null;
    target.attachImage = null;
    target.bannerTitle = null;
    target.bannerInfo = null;
    target.titleEditText = null;
    target.subtitleEditText = null;
    target.bannerTypeSpinner = null;
    target.bannerSelectEvent = null;
  }
}
