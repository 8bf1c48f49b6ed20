/*
 * Connects the fragment's layout to its fields and click handlers with ButterKnife. bind finds the
 * list and the save button, failing if either id is missing from the layout. Clicks on save, retry
 * and cancel/delete go through debouncing listeners to the fragment's upload methods.
 */
package com.application.zomatomerchant.profile.menu;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class AddMenuActivityFragment$$ViewBinder<T extends AddMenuActivityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_menu_fragment_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.add_menu_fragment_list, "field 'listView'");
    // Save and retry both call startUploadingMenuOnServer, so a failed upload is retried with
    // whatever collection the fragment holds then.
    view = finder.findRequiredView(source, R.id.add_menu_fragment_save_button, "field 'saveButton' and method 'startUploadingMenuOnServer'");
    target.saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startUploadingMenuOnServer();
      }
    });
    view = finder.findRequiredView(source, R.id.upload_cancel_or_delete, "method 'removeUploadingBanner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removeUploadingBanner();
      }
    });
    view = finder.findRequiredView(source, R.id.upload_retry, "method 'startUploadingMenuOnServer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startUploadingMenuOnServer();
      }
    });
  }

  /**
   * Only the two fields are cleared; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.listView = null;
    target.saveButton = null;
  }
}
