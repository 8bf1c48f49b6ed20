/*
 * Binds and releases the activity's one view field. bind looks up the required
 * manage_photo_recycler view in the given source and casts it into recyclerView, and fails if the
 * view is missing. unbind sets the field back to null.
 */
package com.application.zomatomerchant.profile.photos;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class ManagePhotosActivity$$ViewBinder<T extends ManagePhotosActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.manage_photo_recycler, "field 'recyclerView'"), R.id.manage_photo_recycler, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
