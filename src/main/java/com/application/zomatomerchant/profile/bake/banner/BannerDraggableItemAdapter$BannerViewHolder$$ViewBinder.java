/*
 * Binds a banner row's views for ButterKnife: bind looks up each view by resource id, casts it to
 * its field's type and stores it in the holder, and unbind sets those six fields back to null. The
 * holder's ButterKnife.bind call in its constructor reaches this class through its name.
 */
package com.application.zomatomerchant.profile.bake.banner;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.textviews.ZTextView;

public class BannerDraggableItemAdapter$BannerViewHolder$$ViewBinder<T extends BannerDraggableItemAdapter.BannerViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout, and the quoted text names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.banner_item_container, "field 'container'");
        target.container = finder.castView(view, R.id.banner_item_container, "field 'container'");
        view = finder.findRequiredView(source, R.id.banner_item_image, "field 'bannerImage'");
        target.bannerImage = finder.castView(view, R.id.banner_item_image, "field 'bannerImage'");
        view = finder.findRequiredView(source, R.id.banner_item_title, "field 'bannerTitle'");
        target.bannerTitle = finder.castView(view, R.id.banner_item_title, "field 'bannerTitle'");
        view = finder.findRequiredView(source, R.id.banner_item_subtitle, "field 'bannerSubtitle'");
        target.bannerSubtitle = finder.castView(view, R.id.banner_item_subtitle, "field 'bannerSubtitle'");
        view = finder.findRequiredView(source, R.id.banner_item_overlay, "field 'bannerOverlay'");
        // The overlay is kept as a plain View, so no cast is needed.
        target.bannerOverlay = view;
        view = finder.findRequiredView(source, R.id.remove_banner, "field 'removerBanner'");
        target.removerBanner = finder.castView(view, R.id.remove_banner, "field 'removerBanner'");
    }

    /**
     * Clearing the fields drops the holder's references to the row's views.
     */
    @Override public void unbind(T target) {
        target.container = null;
        target.bannerImage = null;
        target.bannerTitle = null;
        target.bannerSubtitle = null;
        target.bannerOverlay = null;
        target.removerBanner = null;
    }
}
