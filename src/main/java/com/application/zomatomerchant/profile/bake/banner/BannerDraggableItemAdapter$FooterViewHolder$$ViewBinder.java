/*
 * Binds the footer's one disclaimer TextView by id and clears it on unbind; the holder sets the
 * text right after bind in its constructor, so the field must already be filled by then.
 */
package com.application.zomatomerchant.profile.bake.banner;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class BannerDraggableItemAdapter$FooterViewHolder$$ViewBinder<T extends BannerDraggableItemAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.disclaimer_text, "field 'disclaimerText'");
        target.disclaimerText = finder.castView(view, R.id.disclaimer_text, "field 'disclaimerText'");
    }

    @Override public void unbind(T target) {
        target.disclaimerText = null;
    }
}
