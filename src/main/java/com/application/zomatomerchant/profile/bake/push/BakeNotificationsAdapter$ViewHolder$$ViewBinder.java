/*
 * Binds the views of one notification row to the fields of a BakeNotificationsAdapter.ViewHolder
 * through ButterKnife, and clears them again on unbind.
 */
package com.application.zomatomerchant.profile.bake.push;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class BakeNotificationsAdapter$ViewHolder$$ViewBinder<T extends BakeNotificationsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bake_push_snippet_resend_container, "field 'resendContainer'");
    target.resendContainer = view;
    view = finder.findRequiredView(source, R.id.bake_push_snippet_edit_container, "field 'editContainer'");
    target.editContainer = view;
    view = finder.findRequiredView(source, R.id.bake_push_snippet_time_container, "field 'timeContainer'");
    target.timeContainer = view;
    view = finder.findRequiredView(source, R.id.bake_push_snippet_edit, "field 'edit'");
    target.edit = view;
    view = finder.findRequiredView(source, R.id.bake_push_snippet_cancel, "field 'cancel'");
    target.cancel = view;
    view = finder.findRequiredView(source, R.id.bake_push_snippet_time, "field 'time'");
    target.time = finder.castView(view, R.id.bake_push_snippet_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.bake_push_snippet_info_sender, "field 'senderInfo'");
    target.senderInfo = finder.castView(view, R.id.bake_push_snippet_info_sender, "field 'senderInfo'");
    view = finder.findRequiredView(source, R.id.bake_push_snippet_title, "field 'title'");
    target.title = finder.castView(view, R.id.bake_push_snippet_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.bake_push_snippet_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.bake_push_snippet_image, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    target.resendContainer = null;
    target.editContainer = null;
    target.timeContainer = null;
    target.edit = null;
    target.cancel = null;
    target.time = null;
    target.senderInfo = null;
    target.title = null;
    target.imageView = null;
  }
}
