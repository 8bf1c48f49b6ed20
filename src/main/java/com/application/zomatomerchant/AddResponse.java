/*
 * Screen for writing or editing a reply to a review. onCreate reads the review id, comment id and
 * any existing reply from the launching intent and prefills the input. proceed checks that the
 * text is not empty, shows a non-cancelable dialog and asks the presenter to upload the reply. The
 * activity listens to the presenter from onCreate until onDestroy, and switches the dialog between
 * its loading, success and failure panels when a callback arrives with event code 810. Success
 * closes the screen after 500 ms, while failure only hides the dialog after 500 ms so the user can
 * retry; back returns the current text to the caller.
 */
package com.application.zomatomerchant;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.application.zomatomerchant.events.CustomerActivityEvent;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.MessageUtils;
import com.application.zomatomerchant.utils.PhiAppCompatActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AddResponse extends PhiAppCompatActivity implements ListChangeListener {
    /**
     * One background thread runs the delayed dismiss and finish tasks, each scheduled 500 ms
     * ahead.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private Dialog dialog;
    private View softProceedSuccess;
    private View softProceedLoading;
    private View softProceedFailure;
    private int screenWidth;
    private int reviewId;
    private int commentId;
    private String responseText = "";

    MerchantRepository presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run first because presenter is used at the end of onCreate to register
        // this listener.
        ServiceLocator.getSystemService(this, ActivityComponent.class).injectAddResponse(this);
        setLayoutResource(R.layout.add_new_response);
        // Read before setupViews, which sizes the header buttons and the input padding from this
        // width.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        reviewId = getIntent().getIntExtra("review_id", 0);
        // Defaults of 0 and an empty string apply when an extra is absent; setupViews reads
        // responseText, so it must be called after this.
        responseText = getIntent().getExtras().getString("response", "");
        commentId = getIntent().getExtras().getInt("comment_id", 0);
        setupViews();
        dialog = new Dialog(this, R.style.ZomatoTranslucentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.resultdialog);
        // With cancel disabled, the dialog closes only through the failure panel click or a
        // scheduled dismiss.
        dialog.setCancelable(false);
        View successView = dialog.findViewById(R.id.Success);
        softProceedLoading = dialog.findViewById(R.id.progress_bar_container);
        softProceedFailure = dialog.findViewById(R.id.Failure);
        // Tapping the success panel schedules the same delayed finish that showSuccess schedules.
        successView.setOnClickListener(view -> onSuccessClick(view));
        softProceedFailure.setOnClickListener(view -> onFailureClick(view));
        softProceedLoading.setOnClickListener(null);
        softProceedSuccess = successView;
        // This registration is paired with removeListener in onDestroy.
        presenter.addListener(this);
    }

    private void onSuccessClick(View source) {
        scheduleFinish();
    }

    private void onFailureClick(View v) {
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Unregister before teardown so presenter callbacks do not reach a destroyed activity.
        presenter.removeListener(this);
        super.onDestroy();
    }

    private void setupViews() {
        View headerLayout = findViewById(R.id.layout_header);
        headerLayout.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height48);
        TextView leftButton = (TextView) headerLayout.findViewById(R.id.header_button_left);
        TextView rightButton = (TextView) headerLayout.findViewById(R.id.header_button_right_icon);
        // Each header side button gets 3/20 of the screen width; for example, 1080 px gives 162
        // px.
        headerLayout.findViewById(R.id.header_button_left).getLayoutParams().width = (screenWidth * 3) / 20;
        headerLayout.findViewById(R.id.header_button_right).getLayoutParams().width = (screenWidth * 3) / 20;
        headerLayout.findViewById(R.id.header_button_right).setVisibility(View.VISIBLE);
        ((TextView) headerLayout.findViewById(R.id.header_text)).setText(getResources().getString(R.string.edit));
        leftButton.setText("r");
        leftButton.setTextSize(0, getResources().getDimension(R.dimen.size26));
        rightButton.setText("b");
        EditText responseInputField = (EditText) findViewById(R.id.write_response_text_watcher);
        // Padding is 1/20 of the width on every side, so 1080 px gives 54 px.
        responseInputField.setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
        // Prefill only when there is existing text, and put the cursor after its last character.
        if (responseText != null && responseText.length() > 0) {
            responseInputField.setText(responseText);
            responseInputField.setSelection(responseText.length());
        }

        responseInputField.setHint(getResources().getString(R.string.add_management_reply));
        responseInputField.setCursorVisible(true);
        responseInputField.requestFocus();
        responseInputField.requestFocusFromTouch();
    }

    public void goBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        EditText editText = (EditText) findViewById(R.id.write_response_text_watcher);
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives the current draft, even an empty one, under "response_string".
        responseText = editText.getText().toString();
        setResult(RESULT_OK, new Intent().putExtra("response_string", responseText));
        super.onBackPressed();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }

    public void proceed(View view) {
        EditText editText = (EditText) findViewById(R.id.write_response_text_watcher);
        String text = editText.getText().toString();
        // For empty input, show a prompt and return without opening the dialog or uploading.
        if (text == null || text.length() <= 0) {
            MessageUtils.showMessageResWithDuration(this, R.string.empty_write_response_prompt_message, -1);
            return;
        }
        // Show the dialog before the upload so the presenter callbacks have panels to switch.
        dialog.show();
        presenter.uploadManagementResponse(reviewId, commentId, text);
        // The event is tracked as soon as the upload is requested, whatever its outcome.
        EventTracker.track(CustomerActivityEvent.managementResponseEdit());
    }

    @Override
    public void onItemRemoved(int eventCode) {
        // Callbacks with any other event code are ignored in this method and the two below.
        if (eventCode == 810) {
            showLoading();
        }
    }

    @Override
    public void onItemInserted(int eventCode, Object o, Object o2) {
        // An insert callback with code 810 means success; both object arguments are unused.
        if (eventCode == 810) {
            showSuccess();
        }
    }

    @Override
    public void onItemChanged(int eventCode, Object o, Object o2) {
        // A change callback with code 810 is treated as failure.
        if (eventCode == 810) {
            showFailure();
        }
    }

    /**
     * Each show method makes exactly one of the three panels visible.
     */
    private void showLoading() {
        softProceedSuccess.setVisibility(View.GONE);
        softProceedFailure.setVisibility(View.GONE);
        softProceedLoading.setVisibility(View.VISIBLE);
    }

    private void showSuccess() {
        softProceedSuccess.setVisibility(View.VISIBLE);
        softProceedFailure.setVisibility(View.GONE);
        softProceedLoading.setVisibility(View.GONE);
        scheduleFinish();
    }

    private void showFailure() {
        softProceedSuccess.setVisibility(View.GONE);
        softProceedLoading.setVisibility(View.GONE);
        softProceedFailure.setVisibility(View.VISIBLE);
        // Failure dismisses only the dialog, so the activity and the typed text stay and proceed
        // can be pressed again.
        scheduleDismiss();
    }

    // Keeps the result state visible briefly before closing.
    private void scheduleFinish() {
        scheduler.schedule(() -> dismissAndFinish(), 500, TimeUnit.MILLISECONDS);
    }

    private void dismissAndFinish() {
        dialog.dismiss();
        finish();
        // Uses the same slide-out transition as the back path.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }

    private void scheduleDismiss() {
        scheduler.schedule(() -> dismissDialog(), 500, TimeUnit.MILLISECONDS);
    }

    private void dismissDialog() {
        dialog.dismiss();
    }
}
