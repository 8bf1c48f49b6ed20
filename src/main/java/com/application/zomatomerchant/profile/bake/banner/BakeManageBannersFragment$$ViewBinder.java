/*
 * Binds the fragment's banner list and reorder button from the inflated view, failing if either id
 * is missing. It routes button taps to onReorderButtonClick. unbind nulls both fields so the
 * fragment keeps no views once its view is gone.
 */
package com.application.zomatomerchant.profile.bake.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class BakeManageBannersFragment$$ViewBinder<T extends BakeManageBannersFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.bannerList = finder.castView(finder.findRequiredView(source, R.id.manage_banners_recyclerview, "field 'bannerList'"), R.id.manage_banners_recyclerview, "field 'bannerList'");
        View view;
        view = finder.findRequiredView(source, R.id.bake_banner_reorder_button, "field 'reorderButton' and method 'onReorderButtonClick'");
        target.reorderButton = view;
        // The debouncing listener drops rapid repeat taps, so a burst of taps sends one reorder
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {

                target.onReorderButtonClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.bannerList = null;
        target.reorderButton = null;
    }
}
