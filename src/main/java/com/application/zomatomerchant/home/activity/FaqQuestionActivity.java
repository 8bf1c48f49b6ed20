/*
 * Shows one FAQ question passed in the launching Intent: its title, linkified message and
 * expandable list of options, plus widgets that the question's actions switch on, namely an
 * evidence image picker, an ID entry box and a supporting-info form. The form's submit button is
 * gated by three validity flags. onCreate injects dependencies, binds views and reads the
 * question, then setupViews wires each widget; tapping a group either toggles that option inline
 * or opens it as a nested question through DeepLinkNavigator. Submitting runs SubmitEvidenceTask
 * on a thread pool, which saves the picked images under new names and calls
 * MerchantRepository.reportReview; the activity also listens to that repository and reacts to
 * position 473 by showing progress and then the thank-you screen. A helpful or not-helpful answer
 * logs an analytics event and returns to HomeSalt.
 */
package com.application.zomatomerchant.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.data.home.FaqAction;
import com.application.zomatomerchant.data.home.FaqQuestion;
import com.application.zomatomerchant.deeplink.DeepLinkNavigator;
import com.application.zomatomerchant.home.FaqExpandableAdapter;
import com.application.zomatomerchant.home.HomeComponent;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.home.util.FaqUtils;
import com.application.zomatomerchant.utils.PhiAppCompatActivity;
import com.application.zomatomerchant.views.FaqSupportingInfoWidget;
import com.application.zomatomerchant.views.IsHelpfulView;
import com.application.zomatomerchant.views.UploadEvidenceView;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboTracker;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class FaqQuestionActivity extends PhiAppCompatActivity implements ListChangeListener,
        FaqSupportingInfoWidget.OnSubmitListener, IsHelpfulView.ResponseListener {

    /**
     * Read for "res_id" and "uid"; a missing key gives 0, which is then logged as "0".
     */
    @Inject SharedPreferences preferences;
    private HomeComponent homeComponent;
    TextView headerClose;
    ImageView ivBack;
    TextView tvTitle;
    TextView tvMessage;
    ExpandableListView lvQuestions;
    ScrollView scrollView;
    IsHelpfulView isHelpfulView;
    UploadEvidenceView uploadEvidenceView;
    LinearLayout idLayout;
    FaqSupportingInfoWidget supportingInfoWidget;
    ProgressBar progressBar;
    /**
     * Set only from the "faq_question" extra; when it stays null, onCreate shows an error toast
     * and finishes before any view is set up, and the rest of the class assumes it is non-null.
     */
    private FaqQuestion faqQuestion;
    /**
     * Forwarded to nested question screens and into the report; 0 when the extra is absent.
     */
    private int reviewId = 0;
    /**
     * Holds -1 only until onCreate overwrites it with the stored "res_id", or 0 when none is
     * stored.
     */
    private int resId = -1;
    /**
     * Latest text typed into the ID box; onSubmit prefixes it with idLabel when it is non-empty.
     */
    private String enteredId = "";
    private String idLabel = "";
    /**
     * idValid, evidenceValid and supportValid are ANDed in updateSubmitState. The first two start
     * false and become true when their input is optional, filled in, or hidden; supportValid keeps
     * its initial true in this class.
     */
    boolean idValid = false;
    boolean evidenceValid;
    boolean supportValid = true;
    @Inject DeepLinkNavigator deepLinkNavigator;
    /**
     * The same repository performs reportReview and calls back into the ListChangeListener methods
     * below; this activity registers in setupViews and unregisters in onDestroy.
     */
    @Inject MerchantRepository evidenceUploader;
    private String trackingScreenName = "FAQQuestion";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new activity instance has no component yet, so it is created here; injection must
        // happen before preferences or the navigator are used below.
        if (homeComponent == null) {
            homeComponent = HomeComponent.Factory.create(this);
        }
        homeComponent.inject(this);
        setContentLayout(R.layout.activity_faq_question);
        // Has to follow setContentLayout so the bound ids exist in the view tree.
        ButterKnife.bind(this);
        Intent args = getIntent();
        // A missing extra, or one of another type, leaves faqQuestion null and sends control to
        // the error branch.
        Serializable object = args.getSerializableExtra("faq_question");
        reviewId = args.getIntExtra("review_id", 0);
        if (object instanceof FaqQuestion) {
            faqQuestion = (FaqQuestion) object;
        }
        resId = preferences.getInt("res_id", 0);
        if (faqQuestion != null) {
            setupHeaderActions();
            setupViews();
            // Impression event; value5 joins the screen name and question title with an
            // underscore, e.g. title "Refund" gives "FAQQuestion_Refund".
            JumboTracker.trackEvent(getApplicationContext(), JEvent.builder()
                    .setEventName("faq_v2")
                    .setValue1("" + resId)
                    .setValue2("" + preferences.getInt("uid", 0))
                    .setValue3("zfb")
                    .setValue4("android")
                    .setValue5(trackingScreenName + "_" + faqQuestion.getTitle())
                    .setValue6("impression")
                    .build());
        } else {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Registers with the repository first, so results of any later report reach the onItem
     * callbacks. It then fills the text views and turns on one widget per recognised action type.
     */
    private void setupViews() {
        evidenceUploader.addListener(this);
        FaqExpandableAdapter adapter = new FaqExpandableAdapter(this, faqQuestion);
        lvQuestions.setAdapter(adapter);
        // Sets the list's height to the sum of its current rows plus dividers, so the whole list
        // lays out at full length inside scrollView.
        measureListView(lvQuestions);
        if (TextUtils.isEmpty(faqQuestion.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(faqQuestion.getTitle());
        }
        if (TextUtils.isEmpty(faqQuestion.getMessage())) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            // Without LinkMovementMethod the spans added by linkifyPolicies would show but could
            // not be tapped.
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            tvMessage.setText(FaqUtils.linkifyPolicies(this, faqQuestion.getMessage()));
        }
        if (faqQuestion.showIsHelpful()) {
            isHelpfulView.setResponseListener(this);
            isHelpfulView.setVisibility(View.VISIBLE);
        } else {
            isHelpfulView.setVisibility(View.GONE);
        }
        // Each action is matched against all three types independently. If two actions share a
        // type, the later one sets the same widget up again and its mandatory flag wins.
        if (faqQuestion.getActions() != null && faqQuestion.getActions().size() > 0) {
            for (final FaqAction action : faqQuestion.getActions()) {
                if (FaqUtils.ActionType.ACTION_IMAGE_PICKER.getValue().equals(action.getActionType())) {
                    uploadEvidenceView.setVisibility(View.VISIBLE);
                    uploadEvidenceView.setup(this, action);
                    // A mandatory picker lets UploadEvidenceView report validity through
                    // ValidityListener; evidenceValid stays false until the first callback says
                    // otherwise.
                    if (action.isMandatory()) {
                        uploadEvidenceView.setValidityListener(new ValidityListener() {
                            @Override
                            public void onValidityChanged(boolean valid) {
                                evidenceValid = valid;
                                updateSubmitState();
                            }
                        });
                    } else {
                        evidenceValid = true; //Skip validity check
                    }
                }

                if (FaqUtils.ActionType.ACTION_ID_EDIT.getValue().equals(action.getActionType())) {
                    idLayout.setVisibility(View.VISIBLE);
                    // The action's CTA text serves both as the label beside the box and as the
                    // prefix of the ID inside the submitted message.
                    idLabel = action.getActionCta();
                    TextView tvId = idLayout.findViewById(R.id.tv_id);
                    tvId.setText(idLabel);
                    EditText etId = idLayout.findViewById(R.id.et_id);
                    etId.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Runs on every edit. A mandatory ID is valid only while non-empty, so
                            // typing "12" makes it true and deleting both characters makes it
                            // false again; the submit state is refreshed each time.
                            enteredId = editable.toString();
                            if (action.isMandatory()) {
                                if (!TextUtils.isEmpty(enteredId)) {
                                    idValid = true;
                                } else {
                                    idValid = false;
                                }
                            } else {
                                idValid =true; // Skip validity check
                            }
                            updateSubmitState();
                        }
                    });
                    // An optional ID must count as valid before the user types anything, since
                    // afterTextChanged has not run yet.
                    if (!action.isMandatory()) {
                        idValid = true;//Skip validity
                    }
                }

                if (FaqUtils.ActionType.ACTION_SUPPORT_INFO.getValue().equals(action.getActionType())) {
                    supportingInfoWidget.setVisibility(View.VISIBLE);
                    // This activity becomes the form's OnSubmitListener, so the form's submit
                    // button ends up in onSubmit.
                    supportingInfoWidget.setListenerAndHeader(this, action.getActionCta());
                    updateSubmitState();
                }
            }
            // A final pass after all actions, so a picker or ID box that no action made visible
            // has its flag forced true.
            updateSubmitState();
        }
        lvQuestions.setOnGroupClickListener((parent, v, groupPosition, id) -> onGroupClicked(parent, v, groupPosition, id));
    }

    /**
     * Runs before the list toggles the group, so measureExpandableList sizes the list for the
     * state after the tap. Returning true consumes the click: the group does not expand and the
     * option opens as its own screen. Returning false lets the list expand or collapse the group
     * in place. Group positions are used directly as indexes into faqQuestion.getOptions().
     */
    private boolean onGroupClicked(ExpandableListView parent, View v, int groupPosition, long id) {
        measureExpandableList(parent, groupPosition);
        if (faqQuestion.getOptions() != null && faqQuestion.getOptions().size() > 0) {
            FaqQuestion selectedQuestion = faqQuestion.getOptions().get(groupPosition);
            if (handleQuestionSelection(selectedQuestion)) {
                JumboTracker.trackEvent(getApplicationContext(), JEvent.builder()
                        .setEventName("faq_v2")
                        .setValue1("" + resId)
                        .setValue2("" + preferences.getInt("uid", 0))
                        .setValue3("zfb")
                        .setValue4("android")
                        .setValue5(trackingScreenName)
                        .setValue6("open_new_screen-" + selectedQuestion.getTitle())
                        .build());
                deepLinkNavigator.openFaqQuestion(selectedQuestion, reviewId);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the tapped option should open a new screen: it has sub-options or
     * actions, and its first action is not a button. That option's selection is cleared first.
     * Leaf options, and options whose first action is a button, flip isSelected and return false.
     * For example, an unselected leaf becomes selected, and tapping it again deselects it. A null
     * option returns false.
     */
    private boolean handleQuestionSelection(FaqQuestion selectedQuestion) {
        if (selectedQuestion != null) {
            boolean isSelected = selectedQuestion.isSelected();
            if ((selectedQuestion.getOptions() != null && selectedQuestion.getOptions().size() > 0) ||
                    (selectedQuestion.getActions() != null && selectedQuestion.getActions().size() > 0)) {
                if (selectedQuestion.getActions() != null && selectedQuestion.getActions().size() > 0
                        && FaqUtils.ActionType.ACTION_BUTTON.getValue().equals(selectedQuestion.getActions().get(0).getActionType())) {
                    selectedQuestion.setSelected(!isSelected);
                } else {
                    selectedQuestion.setSelected(false);
                    return true;
                }
            } else {
                selectedQuestion.setSelected(!isSelected);
            }
        }
        return false;
    }

    private void setupHeaderActions() {
        headerClose.setText(R.string.close);
        // The header's close text and the back arrow share one listener, so both log "back_press"
        // and then go back.
        View.OnClickListener onClickListener = v -> onCloseClicked(v);
        headerClose.setOnClickListener(onClickListener);
        ivBack.setOnClickListener(onClickListener);
    }

    private void onCloseClicked(View v) {
        JumboTracker.trackEvent(getApplicationContext(), JEvent.builder()
                .setEventName("faq_v2")
                .setValue1("" + resId)
                .setValue2("" + preferences.getInt("uid", 0))
                .setValue3("zfb")
                .setValue4("android")
                .setValue5(trackingScreenName)
                .setValue6("back_press")
                .build());
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addListener in setupViews, so the repository stops calling this activity
        // once it is destroyed.
        evidenceUploader.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onHelpful() {
        sendHelpfulResponse("yes");
        openHomeScreen();
    }

    @Override
    public void onNotHelpful() {
        sendHelpfulResponse("no");
        openHomeScreen();
    }

    /**
     * Lists every selected option title between "##" marks; e.g. selecting "A" and "C" gives
     * value6 "is_helpful_yes##A##C##". With options present but none selected it is just "##", and
     * with no options it is empty.
     */
    private void sendHelpfulResponse(String response) {
        StringBuilder selectedOptions = new StringBuilder();
        if (faqQuestion.getOptions() != null && faqQuestion.getOptions().size() > 0) {
            selectedOptions.append("##");
            for (FaqQuestion option : faqQuestion.getOptions()) {
                if (option != null && option.isSelected()) {
                    selectedOptions.append(option.getTitle());
                    selectedOptions.append("##");
                }
            }
        }
        JumboTracker.trackEvent(getApplicationContext(), JEvent.builder()
                .setEventName("faq_v2")
                .setValue1("" + resId)
                .setValue2("" + preferences.getInt("uid", 0))
                .setValue3("zfb")
                .setValue4("android")
                .setValue5(trackingScreenName + "-" + faqQuestion.getTitle())
                .setValue6("is_helpful_" + response + selectedOptions.toString())
                .build());
    }

    /**
     * Measures each row with unspecified width and height and adds one divider between neighbours,
     * e.g. 3 rows of 100 px with 2 px dividers give 304. getView is passed no recycled view, so
     * each row is inflated only to be measured.
     */
    private void measureListView(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Predicts the height after position is toggled. Groups are measured at the list's exact width
     * with unbounded height. A group's children are counted if it is expanded and was not tapped,
     * or if it is the tapped group and currently collapsed.
     */
    private void measureExpandableList(ExpandableListView listView, int position) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        View groupView;
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            groupView = listAdapter.getGroupView(i, false, null, listView);
            groupView.measure(desiredWidth, 0);
            totalHeight += groupView.getMeasuredHeight();
            // With group 0 expanded and collapsed group 2 tapped, the children of both are
            // counted; tapping the expanded group 0 instead counts none.
            if (listView.isGroupExpanded(i) && i != position || !listView.isGroupExpanded(i) && i == position) {
                View listItem;
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure(desiredWidth, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int lvHeight = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // A total below 10 px is replaced by 200, so the list is never sized to almost nothing.
        params.height = ((lvHeight < 10) ? 200 : lvHeight);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // uploadEvidenceView gets the permission result after the superclass has handled it.
        uploadEvidenceView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker result reaches uploadEvidenceView before the superclass sees it.
        uploadEvidenceView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing HomeSalt instance forward and removes
     * the activities above it, nested FAQ screens included; finish also closes this one.
     */
    private void openHomeScreen() {
        Intent homeScreen = new Intent(getApplicationContext(), HomeSalt.class);
        homeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(homeScreen);
        finish();
    }

    private void updateSubmitState() {
        // Hidden inputs can't block submission, so their flags are forced true before the AND.
        if (uploadEvidenceView.getVisibility() != View.VISIBLE) {
            evidenceValid = true;
        }
        if (idLayout.getVisibility() != View.VISIBLE) {
            idValid = true;
        }
        supportingInfoWidget.setSubmitEnabled(((evidenceValid) && (idValid) && (supportValid)));
    }

    @Override
    public void onSubmit(String message) {
        // When an ID was typed, the text becomes idLabel + enteredId + "-" + message; e.g. label
        // "Order ID: ", ID "123" and message "late" give "Order ID: 123-late". Otherwise it is
        // just the message.
        StringBuilder representative = new StringBuilder();
        if (!TextUtils.isEmpty(enteredId)) {
            representative.append(idLabel + enteredId).append("-");
        }
        // THREAD_POOL_EXECUTOR lets the upload run in parallel rather than queue behind other
        // AsyncTasks. The task's constructor also adds this activity as a repository listener.
        new SubmitEvidenceTask(getApplicationContext(), reviewId, faqQuestion.getReasonId(), representative.append(message).toString(),
                uploadEvidenceView.getSelectedImages(), evidenceUploader, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onItemRemoved(int position) {
        // Only position 473 is acted on, and nothing happens once the activity is finishing.
        // runOnUiThread keeps the view change on the main thread whatever thread the repository
        // notifies from.
        if (position == 473 && !isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onItemInserted(int position, Object oldValue, Object newValue) {
        // An insert at position 473 hides the progress bar and opens the thank-you screen.
        if (position == 473 && !isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    deepLinkNavigator.openFaqThankYou();
                }
            });
        }
    }

    @Override
    public void onItemChanged(int position, Object oldValue, Object payload) {
        // A change at position 473 only hides the progress bar, without navigating.
        if (position == 473 && !isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * UploadEvidenceView calls back through this interface; for a mandatory picker, setupViews
     * copies the value into evidenceValid.
     */
    public interface ValidityListener {
        void onValidityChanged(boolean valid);
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity; the context it keeps
     * is weakly held. It always returns null, and results arrive only through the repository's
     * listener callbacks.
     */
    private static class SubmitEvidenceTask extends AsyncTask<Void, Void, String> {
        private ArrayList<String> imagePaths;
        private WeakReference<Context> contextRef;
        private int reviewId = 0;
        private int reasonId = 0;
        private String message = "";
        private MerchantRepository uploader;

        private SubmitEvidenceTask(Context context, int reviewId, int reasonId, String message,
                                   ArrayList<String> imagePaths, MerchantRepository uploader,
                                   ListChangeListener listener) {
            this.imagePaths = imagePaths;
            this.contextRef = new WeakReference<>(context);
            this.uploader = uploader;
            // Registration happens in the constructor, on the calling thread, before the
            // background work starts.
            this.uploader.addListener(listener);
            this.reviewId = reviewId;
            this.reasonId = reasonId;
            this.message = message;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            return uploadEvidence(voids);
        }

        /**
         * If the weak context has been cleared, nothing is saved or reported. Otherwise each
         * non-empty path is decoded and written under a new name. An exception for one image is
         * recorded and that image is skipped. reportReview receives only the names that were
         * saved, even when that list is empty.
         */
        protected String uploadEvidence(Void... voids) {
            if (contextRef != null && contextRef.get() != null) {
                ArrayList<String> modifiedImagePaths = new ArrayList<>();
                if (imagePaths != null && imagePaths.size() > 0) {
                    for (String path : imagePaths) {
                        try {
                            if (TextUtils.isEmpty(path)) {
                                continue;
                            }
                            long timeStamp = System.currentTimeMillis();
                            Date date = new Date(timeStamp);
                            // The name is a timestamp plus a random number from 1 to 50 and the
                            // image's index in this report, for example "evidence_20240101_120000"
                            // plus "17_0.jpg". Images in the same report get distinct names.
                            String imagePathForOwnerView = "evidence_" +
                                    new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                                            .format(date) + (int) (Math.random() * 50 + 1) + "_"
                                    + modifiedImagePaths.size() + ".jpg";
                            // Decodes with default options, so the full-size bitmap is loaded
                            // before being saved as JPEG.
                            Bitmap bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
                            AppUtils.saveBitmap(imagePathForOwnerView, bitmap, contextRef.get(), Bitmap.CompressFormat.JPEG);
                            modifiedImagePaths.add(imagePathForOwnerView);
                        } catch (Exception e) {
                            AppUtils.recordException(e);
                        }
                    }
                }
                // Called on the background thread with the saved file names, not the original
                // paths.
                uploader.reportReview(modifiedImagePaths, reviewId, reasonId, message);
            }
            return null;
        }
    }
}
