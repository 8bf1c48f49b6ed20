/*
 * Binds the carousel header's views for ButterKnife: bind looks up each view by resource id, casts
 * it to its field's type and stores it, and unbind sets the six fields back to null.
 */
package com.application.zomatomerchant.profile.bake.banner;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.zomato.ui.android.textviews.ZTextView;

public class BannerDraggableItemAdapter$HeaderViewHolder$$ViewBinder<T extends BannerDraggableItemAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The header layout reuses the banner row's ids, so both holders find their container,
        // image, texts and overlay the same way.
        view = finder.findRequiredView(source, R.id.banner_item_container, "field 'container'");
        target.container = finder.castView(view, R.id.banner_item_container, "field 'container'");
        view = finder.findRequiredView(source, R.id.banner_item_image, "field 'bannerImage'");
        target.bannerImage = finder.castView(view, R.id.banner_item_image, "field 'bannerImage'");
        view = finder.findRequiredView(source, R.id.banner_item_title, "field 'bannerTitle'");
        target.bannerTitle = finder.castView(view, R.id.banner_item_title, "field 'bannerTitle'");
        view = finder.findRequiredView(source, R.id.banner_item_subtitle, "field 'bannerSubtitle'");
        target.bannerSubtitle = finder.castView(view, R.id.banner_item_subtitle, "field 'bannerSubtitle'");
        view = finder.findRequiredView(source, R.id.banner_item_overlay, "field 'bannerOverlay'");
        target.bannerOverlay = view;
        // Only the switch differs from the banner row; a missing view or one of the wrong type
        // fails the bind with the quoted field name.
        view = finder.findRequiredView(source, R.id.toggle_header_banner, "field 'toogleBanner'");
        target.toogleBanner = finder.castView(view, R.id.toggle_header_banner, "field 'toogleBanner'");
    }

    /**
     * Nulling the fields drops the holder's references to the header's views.
     */
    @Override public void unbind(T target) {
        target.container = null;
        target.bannerImage = null;
        target.bannerTitle = null;
        target.bannerSubtitle = null;
        target.bannerOverlay = null;
        target.toogleBanner = null;
    }
}
