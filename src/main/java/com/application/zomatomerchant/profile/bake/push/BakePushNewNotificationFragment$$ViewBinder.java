/*
 * Connects a BakePushNewNotificationFragment's inflated layout to its fields and click handlers
 * through ButterKnife's Finder. bind looks up each view by id in the source, casts it to the
 * field's type and stores it on the target. For views that react to taps, it attaches a debouncing
 * listener that calls the matching handler method on the target. It also reads one pixel dimension
 * into imageSize. unbind clears only the view fields, so bind must run on an inflated layout
 * before any handler or field is used.
 */
package com.application.zomatomerchant.profile.bake.push;

import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class BakePushNewNotificationFragment$$ViewBinder<T extends BakePushNewNotificationFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Scratch holder reused for each view that needs a click listener, whether or not it is
        // also kept as a field.
        View view;
        // findRequiredView fails instead of returning null when the id is missing from the layout,
        // and castView fails when the view is not of the field's type. The description string
        // names the field so such a failure points at it.
        target.sendDateText = (TextView) finder.castView(finder.findRequiredView(source, R.id.bake_push_send_date, "field 'sendDateText'"), R.id.bake_push_send_date, "field 'sendDateText'");
        target.categoryText = (TextView) finder.castView(finder.findRequiredView(source, R.id.bake_push_category_textview, "field 'categoryText'"), R.id.bake_push_category_textview, "field 'categoryText'");
        view = (View) finder.findRequiredView(source, R.id.bake_push_option_container, "field 'optionContainer' and method 'onOptionContainerClick'");
        target.optionContainer = view;
        // ButterKnife's debouncing listener ignores a tap that arrives while an earlier one is
        // still being handled, so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onOptionContainerClick();
            }
        });
        target.optionTextView = (TextView) finder.castView(finder.findRequiredView(source, R.id.bake_push_option_textview, "field 'optionTextView'"), R.id.bake_push_option_textview, "field 'optionTextView'");
        target.notificationEditText = (EditText) finder.castView(finder.findRequiredView(source, R.id.bake_push_notification_text, "field 'notificationEditText'"), R.id.bake_push_notification_text, "field 'notificationEditText'");
        target.sendTimeText = (TextView) finder.castView(finder.findRequiredView(source, R.id.bake_push_send_time, "field 'sendTimeText'"), R.id.bake_push_send_time, "field 'sendTimeText'");
        target.repeatText = (TextView) finder.castView(finder.findRequiredView(source, R.id.bake_push_send_repeat, "field 'repeatText'"), R.id.bake_push_send_repeat, "field 'repeatText'");
        // This view is both stored as a field, cast to TextView, and given a listener, so the same
        // lookup serves both.
        view = (View) finder.findRequiredView(source, R.id.bake_push_send_notification_btn, "field 'sendNotificationButtonText' and method 'onSendButtonClick'");
        target.sendNotificationButtonText = (TextView) finder.castView(view, R.id.bake_push_send_notification_btn, "field 'sendNotificationButtonText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onSendButtonClick();
            }
        });
        // Checkable is an interface, so the view at this id must implement it or castView fails.
        target.sendScheduledCheckbox = (Checkable) finder.castView(finder.findRequiredView(source, R.id.bake_push_send_schedule_checkbox, "field 'sendScheduledCheckbox'"), R.id.bake_push_send_schedule_checkbox, "field 'sendScheduledCheckbox'");
        target.scheduleContainer = (View) finder.findRequiredView(source, R.id.bake_push_schedule_container, "field 'scheduleContainer'");
        view = (View) finder.findRequiredView(source, R.id.bake_push_new_image_add, "field 'addImage' and method 'onAddImageButtonClick'");
        target.addImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onAddImageButtonClick();
            }
        });
        target.previewImageView = (ImageView) finder.castView(finder.findRequiredView(source, R.id.bake_push_new_image_preview, "field 'previewImageView'"), R.id.bake_push_new_image_preview, "field 'previewImageView'");
        // The category container and the four containers after it get only a click listener; no
        // field keeps them.
        view = (View) finder.findRequiredView(source, R.id.bake_push_category_container, "method 'onCategoryContainerClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onCategoryContainerClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bake_push_send_repeat_container, "method 'onRepeatContainerClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onRepeatContainerClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bake_push_send_schedule_checkbox_container, "method 'toggleSendScheduledCheckbox'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.toggleSendScheduledCheckbox();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bake_push_send_date_container, "method 'showDatePicker'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.showDatePicker();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bake_push_send_time_container, "method 'showTimePicker'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.showTimePicker();
            }
        });
        // Resolved through the source's context into whole pixels for the device's density.
        target.imageSize = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.height75);
    }

    @Override
    public void unbind(T target) {
        // Only view fields are cleared. The listeners stay on the views and are discarded with the
        // view tree, and imageSize is left as it is.
        target.sendDateText = null;
        target.categoryText = null;
        target.optionContainer = null;
        target.optionTextView = null;
        target.notificationEditText = null;
        target.sendTimeText = null;
        target.repeatText = null;
        target.sendNotificationButtonText = null;
        target.sendScheduledCheckbox = null;
        target.scheduleContainer = null;
        target.addImage = null;
        target.previewImageView = null;
    }
}
