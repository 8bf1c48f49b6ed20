/*
 * Builds the rows of one review's comment thread: a management section (title, an optional row to
 * load earlier replies, the management replies and, in the newer layout, a reply form), then a
 * user section (title, an optional load-earlier row and the user comments). getCount and getItemAt
 * turn the two lists held by the Review into row positions. They insert synthetic Comment objects
 * with negative ids, which getView recognises and draws as titles, load-more rows or the form. A
 * load-more tap starts a Retrofit request through an inner loader, which prepends the fetched page
 * to the Review and calls notifyDataSetChanged to recompute the flags and redraw. Publishing,
 * editing and deleting replies are left to subclasses, and the repository's ListChangeListener
 * callbacks for categories 810 and 811 drive one shared progress, success and failure dialog.
 */
package com.application.zomatomerchant.home.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiCallback;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.ManagementCommentsResponse;
import com.application.zomatomerchant.data.ReviewUserCommentsResponse;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.home.network.ReviewService;
import com.application.zomatomerchant.utils.ImageLoader;
import com.application.zomatomerchant.utils.MessageUtils;
import com.application.zomatomerchant.utils.StringUtils;
import com.zomato.review.Comment;
import com.zomato.review.Review;
import com.zomato.review.UserComment;
import com.zomato.app.entities.User2;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Subclasses supply the publish, edit and delete calls; the adapter registers itself on the
 * injected repository to learn how those calls end.
 */
public abstract class CommentsAdapter extends ArrayAdapter<Comment> implements ListChangeListener {
    private final Context context;
    private final Review reviewData;
    private final Activity activity;
    /**
     * Views from the most recently bound reply-form row; submitReply works on these two and
     * returns -1 until the form row has been bound once.
     */
    private EditText managementCommentInput;
    private TextView managementHeaderText;
    /**
     * Reply text as last reported by the form's TextWatcher; it outlives view recycling and is
     * written back into the EditText when the form is rebound while isEditingReply is true.
     */
    private CharSequence draftText;
    /**
     * Both lists are reread from reviewData in notifyDataSetChanged, so the loaders update the
     * Review and not these fields.
     */
    private ArrayList<Comment> userComments;
    private ArrayList<UserComment> managementComments;
    /**
     * Sentinel comment ids of synthetic rows: -1 management title, -2 top load-more, -3 reply
     * form, -11 user title, -12 bottom load-more; getItemNew, getItemLegacy and getView write
     * these values as literals, so all of them must change together.
     */
    private final int TYPE_HEADER_TOP = -1;
    private final int TYPE_LOAD_MORE_TOP = -2;
    private final int TYPE_MANAGEMENT_FORM = -3;
    private final int TYPE_USER_HEADER = -11;
    private final int TYPE_LOAD_MORE_BOTTOM = -12;

    /**
     * Fixed at construction; it picks the newer or the legacy row layout for getCount, getItemAt
     * and the position checks, and only the newer layout offers the edit/delete menu on replies.
     */
    private final boolean useNewLayout = RestaurantCache.hasReviewsWriteAccess();
    /**
     * Posts the delayed dismissal of the result dialog after a success or failure panel is shown.
     */
    private final Handler handler = new Handler();
    /**
     * Management size plus one plus one more when earlier replies exist; e.g. 2 replies with more
     * on the server give 4. getCount computes its own total and does not read this.
     */
    protected int itemCount = 0;
    /**
     * Taken from the review's getIdValue(); sent to both comment endpoints and handed to
     * publishResponse and deleteResponse.
     */
    int restaurantId;
    /**
     * True when the server-side count is positive and the local list is null or shorter; each true
     * flag adds a load-more row to the layout.
     */
    private boolean hasMoreManagement = false;
    private boolean hasMoreUser = false;
    /**
     * Set by a loader's constructor and cleared in its success callback; while set, getView shows
     * a spinner instead of the load-more label, so a rebind during a request keeps the spinner.
     */
    private boolean loadingManagement = false;
    private boolean loadingUser = false;
    /**
     * True from the first tap on the form button, which reveals the input, until onItemInserted or
     * resetReplyState clears it; getView uses it to restore the draft on rebind.
     */
    protected boolean isEditingReply = false;
    /**
     * Stops toggleReplyMode from calling publishResponse again while a submit reported through
     * onItemRemoved has not yet ended.
     */
    private boolean isSubmitting = false;
    /**
     * One dialog per adapter showing exactly one of three panels: spinner, success or failure.
     */
    private final Dialog resultDialog;
    private final View successView;
    private final View progressContainer;
    private final View failureView;
    /**
     * Screen width in pixels; every padding and size below is a fraction of it, e.g. 1080 px gives
     * 54 px for width / 20.
     */
    private final int screenWidth;
    /**
     * Told through onLoadFinished after the repository reports a successful submit.
     */
    private final CommentsCallback listener;

    /**
     * These fields are filled by injectCarouselAdapterTarget in the constructor and are null
     * before that call.
     */
    @Inject
    ShortLinkOpener deepLinkHandler;
    @Inject
    Retrofit retrofit;
    @Inject
    SharedPreferences preferences;
    @Inject
    ResponseCache sessionUtils;
    @Inject
    MerchantRepository presenter;

    /**
     * Host hook fired from onItemInserted for categories 810 and 811, and only when a listener was
     * given.
     */
    public interface CommentsCallback {
        void onLoadFinished();
    }

    public CommentsAdapter(Activity activity, int textViewResourceId, Review data, CommentsCallback listener) {
        // The base ArrayAdapter is handed the management list, but getCount and getItemAt below
        // compute rows from both lists themselves.
        super(activity, textViewResourceId, (ArrayList) data.getManagementComments());
        // Injection must happen before presenter is used further down and before any loader reads
        // retrofit or preferences.
        ActivityComponent appComponent = ServiceLocator.getSystemService(activity, ActivityComponent.class);
        appComponent.injectCarouselAdapterTarget(this);
        this.listener = listener;
        // Captured once, so a later rotation keeps the width from construction time.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.activity = activity;
        context = activity;
        this.reviewData = data;
        restaurantId = data.getIdValue();
        userComments = (ArrayList<Comment>) data.getComments();
        managementComments = (ArrayList<UserComment>) data.getManagementComments();
        // E.g. a count of 7 with 5 comments held gives true; a count of 0 gives false even when
        // the list is null.
        hasMoreUser = data.getCommentsCount() > 0 && (userComments == null || userComments.size() < data.getCommentsCount());
        hasMoreManagement = data.getManagementCommentsCount() > 0 && (managementComments == null || managementComments.size() < data.getManagementCommentsCount());
        // Same value that notifyDataSetChanged recomputes; e.g. 3 replies and no more on the
        // server give 4.
        itemCount = (managementComments != null ? managementComments.size() : 0) + 1 + (hasMoreManagement ? 1 : 0);

        // Built once with a translucent theme and no title; setCancelable(false) means back
        // presses do not close it, only the panel taps or the timed dismissals do.
        resultDialog = new Dialog(context, R.style.ZomatoTranslucentTheme);
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.setContentView(R.layout.resultdialog);
        resultDialog.setCancelable(false);
        successView = resultDialog.findViewById(R.id.Success);
        progressContainer = resultDialog.findViewById(R.id.progress_bar_container);
        failureView = resultDialog.findViewById(R.id.Failure);

        // The success and failure panels double as close buttons, so a tap dismisses the dialog
        // before the 500 ms timer does.
        successView.setOnClickListener(this::onSuccessClick);
        failureView.setOnClickListener(this::onFailureClick);
        // Taps on the spinner panel do nothing, so the dialog cannot be closed while a submit is
        // running.
        progressContainer.setOnClickListener(null);

        // From here on the repository's callbacks for categories 810 and 811 drive the dialog and
        // the reply state.
        presenter.addListener(this);
    }

    /**
     * Closing on success only dismisses the dialog; the reply state was already reset in
     * onItemInserted.
     */
    private void onSuccessClick(View v) {
        resultDialog.dismiss();
    }

    /**
     * Closing on failure keeps isEditingReply as it was, so the draft is still there for another
     * try.
     */
    private void onFailureClick(View v) {
        resultDialog.dismiss();
    }

    /**
     * Rereads both lists and recomputes the more-available flags from reviewData before the base
     * class asks the list to redraw, so getCount and getItemAt see merged pages; the loaders and
     * onItemChanged depend on this override.
     */
    @Override
    public void notifyDataSetChanged() {
        if (reviewData != null) {
            managementComments = (ArrayList<UserComment>) reviewData.getManagementComments();
            userComments = (ArrayList<Comment>) reviewData.getComments();
            hasMoreUser = reviewData.getCommentsCount() > 0 && (userComments == null || userComments.size() < reviewData.getCommentsCount());
            hasMoreManagement = reviewData.getManagementCommentsCount() > 0 && (managementComments == null || managementComments.size() < reviewData.getManagementCommentsCount());
            itemCount = (managementComments != null ? managementComments.size() : 0) + 1 + (hasMoreManagement ? 1 : 0);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is reused only if it has the comment layout's ids; the bare spinner footer made at
        // the end lacks them and forces a fresh inflate.
        View v = convertView;
        // if view type changed, we need to use a new view
        if (v == null || v.findViewById(R.id.comment_type_container) == null || v.findViewById(R.id.comments_date) == null) {
            v = View.inflate(context, R.layout.comments_snippet, null);
        }
        // Maps the position to either a real comment or a synthetic marker whose negative id
        // selects the branch below.
        Comment item = getItemAt(position);
        // Listeners are cleared first because a recycled row may still carry listeners bound to
        // another comment or row type.
        v.findViewById(R.id.complete_comment).setOnLongClickListener(null);
        v.findViewById(R.id.complete_comment).setOnClickListener(null);
        // Real comments: markers have negative ids and no user, so a user plus a positive id means
        // a comment to draw.
        if (item != null && item.getUser() != null && item.getCommentId() > 0) {
            v.findViewById(R.id.comment_type_container).setVisibility(View.GONE);
            v.findViewById(R.id.complete_comment).setVisibility(View.VISIBLE);
            v.findViewById(R.id.management_comment_type_container).setVisibility(View.GONE);
            v.findViewById(R.id.action_button).setVisibility(View.GONE);
            // Styles the trailing read-more label bold, 14-size and not underlined; its own
            // onClick is empty because the tap is handled by the whole row's click listener set
            // below.
            ClickableSpan readmore = new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setTextSize(context.getResources().getDimension(R.dimen.size14));
                    ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ds.setColor(context.getResources().getColor(R.color.zhl_darkest));
                }

                @Override
                public void onClick(View widget) {

                }
            };
            // The span covers the whole label so all of it takes the bold style.
            SpannableString readmoretext = new SpannableString(context.getString(R.string.read_more));
            readmoretext.setSpan(readmore, 0, readmoretext.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Text over 300 chars shows only the first 200 plus an ellipsis and the label, e.g. a
            // 450-char comment shows chars 0 to 199; long management text stays plain here and is
            // rendered as HTML only once expanded.
            if (item.getText() != null && item.getText().length() > 300) {
                ((TextView) v.findViewById(R.id.comments_text)).setEllipsize(TextUtils.TruncateAt.END);
                ((TextView) v.findViewById(R.id.comments_text)).setText(TextUtils.concat(item.getText().subSequence(0, 200), "...\n", readmoretext), TextView.BufferType.SPANNABLE);
            } else if ("management".equals(item.getUser().getType())) {
                ((TextView) v.findViewById(R.id.comments_text)).setText(Html.fromHtml(item.getText()));
                ((TextView) v.findViewById(R.id.comments_text)).setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                ((TextView) v.findViewById(R.id.comments_text)).setText(item.getText());
            }

            // Tapping anywhere on the row swaps in the full text via expandCommentText; the
            // expansion lasts until the row is rebound.
            v.findViewById(R.id.complete_comment).setOnClickListener(view -> expandCommentText(item, view));
            ((TextView) v.findViewById(R.id.comments_date)).setText(item.getFriendlyTime());
            ((TextView) v.findViewById(R.id.comments_user_name)).setText(item.getUser().getName());
            // Right padding of width / 20, 54 px on a 1080 px screen.
            v.findViewById(R.id.comments_text).setPadding(0, 0, screenWidth / 20, 0);
            // Management rows have no avatar and are inset by the row padding, not by the content
            // padding used for user rows.
            if (isManagementPosition(position)) {
                v.findViewById(R.id.comments_content).setPadding(0, 0, 0, 0);
                v.findViewById(R.id.complete_comment).setPadding(screenWidth / 20, screenWidth * 3 / 80, screenWidth / 20, screenWidth * 3 / 80);
                v.findViewById(R.id.comments_user_image_container).setVisibility(View.GONE);
                // Management replies show a fixed label in place of the author's name.
                if (item.getUser().getType().equals("management")) {
                    ((TextView) v.findViewById(R.id.comments_user_name)).setText(context.getString(R.string.management_response));
                }

                // Only replies built by getItemNew carry editable 1, so the action button and menu
                // appear only in the newer layout.
                if (useNewLayout && item.getUser().getType().equals("management") && item.getUser().getEditable() == 1) {
                    v.findViewById(R.id.action_button).setVisibility(View.VISIBLE);
                    // Narrows the text to 17/20 of the width, 918 px on a 1080 px screen, leaving
                    // room for the action button.
                    v.findViewById(R.id.comments_text).getLayoutParams().width = screenWidth * 17 / 20;
                    // Gives the row pressed feedback, since it now reacts to a long press; the
                    // enabled and wildcard states both fall back to white.
                    StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(context.getResources().getColor(R.color.selected_background)));
                    drawable.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(context.getResources().getColor(R.color.white)));
                    drawable.addState(StateSet.WILD_CARD, new ColorDrawable(context.getResources().getColor(R.color.white)));
                    drawable.setEnterFadeDuration(200);
                    drawable.setExitFadeDuration(200);
                    v.findViewById(R.id.complete_comment).setBackgroundDrawable(drawable);
                    // Long press and the action button open the same edit/delete menu for this
                    // reply.
                    v.findViewById(R.id.complete_comment).setOnLongClickListener(view -> onCommentLongClick(item, view));
                    v.findViewById(R.id.action_button).setOnClickListener(view -> onActionClick(item, view));
                } else {
                    // Resets the background and width a recycled editable row may have left, 9/10
                    // of the width, 972 px on 1080 px.
                    v.findViewById(R.id.complete_comment).setBackgroundResource(R.color.white);
                    v.findViewById(R.id.comments_text).getLayoutParams().width = screenWidth * 9 / 10;
                }

                // The legacy layout hides the separator under its last reply; in the newer layout
                // the check returns false, so the separator stays.
                if (this.isLastManagementPosition(position)) {
                    v.findViewById(R.id.comment_seperator).setVisibility(View.GONE);
                } else {
                    v.findViewById(R.id.comment_seperator).setVisibility(View.VISIBLE);
                }
                ((LinearLayout.LayoutParams) v.findViewById(R.id.comment_seperator).getLayoutParams()).setMargins(screenWidth / 20, 0, 0, 0);
            } else {
                // The last row of the whole list draws no separator beneath it.
                if (position == getCount() - 1) {
                    v.findViewById(R.id.comment_seperator).setVisibility(View.GONE);
                } else {
                    v.findViewById(R.id.comment_seperator).setVisibility(View.VISIBLE);
                    ((LinearLayout.LayoutParams) v.findViewById(R.id.comment_seperator).getLayoutParams()).setMargins(screenWidth / 20, 0, 0, 0);
                }
                // Vertical padding is width * 3 / 80, 40 px on a 1080 px screen after integer
                // division.
                v.findViewById(R.id.complete_comment).setPadding(screenWidth / 20, screenWidth * 3 / 80, screenWidth / 20, screenWidth * 3 / 80);
                v.findViewById(R.id.comments_content).setPadding(screenWidth / 20, 0, 0, 0);
                // User text is 3/5 of the width, 648 px on 1080 px, leaving room for the avatar.
                v.findViewById(R.id.comments_text).getLayoutParams().width = screenWidth * 3 / 5;
                v.findViewById(R.id.comments_user_image_container).setVisibility(View.VISIBLE);
                // Avatar is a square of width / 10, 108 px on 1080 px.
                v.findViewById(R.id.comments_user_image_container).setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 10, screenWidth / 10));
                v.findViewById(R.id.comments_user_image).setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 10, screenWidth / 10));
                ImageView userImage = v.findViewById(R.id.comments_user_image);
                ImageLoader.loadUrlTransformed(item.getUser().getProfileThumb(), userImage);
                // The verified badge is a square of width / 30, 36 px on 1080 px, and is hidden
                // again for unverified users on a recycled row.
                if (item.getUser().isVerified()) {
                    v.findViewById(R.id.comments_user_image_verified).setVisibility(View.VISIBLE);
                    ((FrameLayout.LayoutParams) v.findViewById(R.id.comments_user_image_verified).getLayoutParams()).width = screenWidth / 30;
                    ((FrameLayout.LayoutParams) v.findViewById(R.id.comments_user_image_verified).getLayoutParams()).height = screenWidth / 30;
                } else {
                    v.findViewById(R.id.comments_user_image_verified).setVisibility(View.GONE);
                }
                v.findViewById(R.id.complete_comment).setBackgroundResource(R.color.white);
                // Tapping the avatar opens that user's profile through the deep link handler.
                userImage.setOnClickListener(view -> openCommentDetails(item, view));
            }

        } else if (item != null && item.getCommentId() == -1) {
            // Management title row (-1): hides the comment body, reply form and load-more parts of
            // the shared layout and shows only the bold title bar.
            View header = v.findViewById(R.id.comment_type_container);
            TextView headerTextView = header.findViewById(R.id.header_or_add_text);
            v.findViewById(R.id.complete_comment).setVisibility(View.GONE);
            v.findViewById(R.id.comment_seperator).setVisibility(View.GONE);
            v.findViewById(R.id.management_comment_type_container).setVisibility(View.GONE);
            header.findViewById(R.id.loadmore_container).setVisibility(View.GONE);
            ((View) header).setVisibility(View.VISIBLE);
            headerTextView.setVisibility(View.VISIBLE);
            v.setBackgroundResource(R.color.white);
            ((View) header).setBackgroundResource(R.color.white);
            headerTextView.setBackgroundResource(R.color.zhl_dark);
            // The -1 and -2 arguments are MATCH_PARENT width and WRAP_CONTENT height.
            header.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            headerTextView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            ((LinearLayout.LayoutParams) header.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((LinearLayout.LayoutParams) headerTextView.getLayoutParams()).setMargins(0, 0, 0, 0);
            headerTextView.setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
            // Gravity flags are distinct bits, so their sum is the same as combining them with OR.
            headerTextView.setGravity(Gravity.TOP + Gravity.LEFT);
            headerTextView.setText(context.getString(R.string.management_response));
            headerTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.size14));
            headerTextView.setTextColor(context.getResources().getColor(R.color.font_color));
            headerTextView.setOnClickListener(null);
        } else if (item != null && item.getCommentId() == -2) {
            // Top load-more row (-2) for earlier management replies; appears only when
            // hasMoreManagement is true.
            View header = v.findViewById(R.id.comment_type_container);
            v.findViewById(R.id.complete_comment).setVisibility(View.GONE);
            v.findViewById(R.id.management_comment_type_container).setVisibility(View.GONE);
            v.findViewById(R.id.comment_seperator).setVisibility(View.GONE);
            ((View) header).setVisibility(View.VISIBLE);
            header.findViewById(R.id.header_or_add_text).setVisibility(View.GONE);
            header.findViewById(R.id.loadmore_container).setVisibility(View.VISIBLE);
            header.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, (float) 83));
            v.setBackgroundResource(R.color.white);
            ((View) header).setBackgroundResource(R.drawable.rounded_borders_top_colored);
            ((GradientDrawable) ((View) header).getBackground()).setColor(context.getResources().getColor(R.color.white));
            header.findViewById(R.id.loadmore_container).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, 0);
            ((TextView) header.findViewById(R.id.loadmore_text)).setText(context.getString(R.string.load_previous_comments));
            // Follows loadingManagement rather than the row's own state, so rebinding during a
            // request keeps the spinner.
            if (loadingManagement) {
                header.findViewById(R.id.loadmore_text).setVisibility(View.GONE);
                header.findViewById(R.id.loadmore_progress).setVisibility(View.VISIBLE);
            } else {
                header.findViewById(R.id.loadmore_text).setVisibility(View.VISIBLE);
                header.findViewById(R.id.loadmore_progress).setVisibility(View.GONE);
            }
            ((TextView) header.findViewById(R.id.loadmore_text)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD);
            // Tapping starts a fetch of the next page of management replies.
            header.findViewById(R.id.loadmore_container).setOnClickListener(this::loadMoreManagementComments);
        } else if (item != null && item.getCommentId() == -3) {
            // Reply form row (-3), present only in the newer layout; it shows a button labelled
            // add reply and, once editing, a text input and a publish label.
            View header = v.findViewById(R.id.management_comment_type_container);
            TextView headerTextView = header.findViewById(R.id.management_header_or_add_text);
            v.findViewById(R.id.comment_type_container).setVisibility(View.GONE);
            v.findViewById(R.id.complete_comment).setVisibility(View.GONE);
            v.findViewById(R.id.comment_seperator).setVisibility(View.GONE);
            ((View) header).setVisibility(View.VISIBLE);
            headerTextView.setVisibility(View.VISIBLE);
            header.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            ((LinearLayout.LayoutParams) headerTextView.getLayoutParams()).setMargins(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
            headerTextView.setPadding(0, 0, 0, 0);
            // Button height is width / 8, 135 px on a 1080 px screen; the input below is width /
            // 4, 270 px.
            headerTextView.getLayoutParams().height = screenWidth / 8;
            v.setBackgroundResource(R.color.white);
            ((LinearLayout.LayoutParams) header.getLayoutParams()).setMargins(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
            ((View) header).setBackgroundResource(R.color.white);
            headerTextView.setGravity(Gravity.CENTER);
            headerTextView.setText(context.getString(R.string.add_management_reply));
            EditText commentText = header.findViewById(R.id.management_comment);
            commentText.getLayoutParams().height = screenWidth / 4;
            commentText.setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
            ((LinearLayout.LayoutParams) header.findViewById(R.id.management_comment_scrollview).getLayoutParams()).setMargins(screenWidth / 40, 0, screenWidth / 40, 0);
            // Keeps draftText in step with the input on each edit; toggleReplyMode reads
            // draftText, not the EditText, when publishing.
            commentText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    draftText = s;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
            // Restores the editing state after the row is recycled or redrawn, e.g. after
            // onItemChanged calls notifyDataSetChanged on a failed submit.
            if (isEditingReply) {
                commentText.setVisibility(View.VISIBLE);
                commentText.setText(draftText);
                headerTextView.setText(R.string.publish);
                // Places the cursor after the restored text so typing continues at the end.
                commentText.setSelection(commentText.getText().toString().length());
                commentText.requestFocus();
            }

            // Hands the event to the input's own handling and returns false, so the listener does
            // not consume it.
            header.findViewById(R.id.management_comment).setOnTouchListener((view, motionEvent) -> onCommentTouch(view, motionEvent));
            // Remembers this form's views for submitReply, which may be called from outside the
            // list.
            managementHeaderText = headerTextView;
            managementCommentInput = commentText;
            // The same button first opens the input and on the next tap publishes.
            headerTextView.setOnClickListener(this::onReplyButtonClick);
        } else if (item != null && item.getCommentId() == -11) {
            // User section title row (-11), present when users' comments are held or more exist on
            // the server.
            View header = v.findViewById(R.id.comment_type_container);
            TextView headerTextView = header.findViewById(R.id.header_or_add_text);
            v.findViewById(R.id.complete_comment).setVisibility(View.GONE);
            v.findViewById(R.id.comment_seperator).setVisibility(View.GONE);
            v.findViewById(R.id.management_comment_type_container).setVisibility(View.GONE);
            ((View) header).setVisibility(View.VISIBLE);
            headerTextView.setVisibility(View.VISIBLE);
            header.findViewById(R.id.loadmore_container).setVisibility(View.GONE);
            v.setBackgroundResource(R.color.white);
            ((View) header).setBackgroundResource(R.color.white);
            headerTextView.setBackgroundResource(R.color.zhl_dark);
            header.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            headerTextView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            ((LinearLayout.LayoutParams) v.findViewById(R.id.comment_seperator).getLayoutParams()).setMargins(0, 0, 0, 0);
            ((LinearLayout.LayoutParams) header.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((LinearLayout.LayoutParams) headerTextView.getLayoutParams()).setMargins(0, 0, 0, 0);
            headerTextView.setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
            headerTextView.setGravity(Gravity.TOP + Gravity.LEFT);
            headerTextView.setText(context.getString(R.string.user_comments));
            headerTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.size14));
            headerTextView.setTextColor(context.getResources().getColor(R.color.font_color));
            headerTextView.setOnClickListener(null);
        } else if (item != null && item.getCommentId() == -12) {
            // Bottom load-more row (-12) for earlier user comments, width / 10 tall.
            View header = v.findViewById(R.id.comment_type_container);
            ((View) header).setVisibility(View.VISIBLE);
            v.findViewById(R.id.complete_comment).setVisibility(View.GONE);
            v.findViewById(R.id.management_comment_type_container).setVisibility(View.GONE);
            v.findViewById(R.id.comment_seperator).setVisibility(View.GONE);
            header.findViewById(R.id.header_or_add_text).setVisibility(View.GONE);
            header.findViewById(R.id.loadmore_container).setVisibility(View.VISIBLE);
            ((View) header).setBackgroundResource(R.color.white);
            v.setBackgroundResource(R.color.white);
            ((View) header).getLayoutParams().height = screenWidth / 10;
            ((LinearLayout.LayoutParams) ((View) header).getLayoutParams()).setMargins(0, 0, 0, 0);
            header.findViewById(R.id.loadmore_container).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
            ((TextView) header.findViewById(R.id.loadmore_text)).setText(context.getString(R.string.load_previous_comments));
            // Follows loadingUser, so a rebind during a request keeps the spinner.
            if (loadingUser) {
                header.findViewById(R.id.loadmore_text).setVisibility(View.GONE);
                header.findViewById(R.id.loadmore_progress).setVisibility(View.VISIBLE);
            } else {
                header.findViewById(R.id.loadmore_text).setVisibility(View.VISIBLE);
                header.findViewById(R.id.loadmore_progress).setVisibility(View.GONE);
            }
            // Tapping starts a fetch of the next page of user comments.
            header.findViewById(R.id.loadmore_container).setOnClickListener(this::loadMoreUserComments);
        } else {
            // Any other row, where getItemAt returned null for a position outside its computed
            // layout or an id matched no case, becomes a bare spinner footer width / 5 tall.
            LinearLayout footer = new LinearLayout(context);
            footer.setLayoutParams(new AbsListView.LayoutParams(-1, screenWidth / 5));
            footer.setPadding(0, 0, 0, screenWidth / 40);
            footer.setGravity(Gravity.CENTER);
            v.findViewById(R.id.management_comment_type_container).setVisibility(View.GONE);
            ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmallInverse);
            footer.addView(progress);
            progress.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            v = footer;

        }

        return v;
    }

    /**
     * Restores the full text of a comment truncated in getView; shorter comments were shown in
     * full, so nothing changes. HTML rendering applies only to management authors with a non-blank
     * type.
     */
    private static void expandCommentText(Comment item, View view) {
        if (item.getText().length() > 300) {
            User2 user = item.getUser();
            if (user != null && !StringUtils.isBlank(user.getType())) {
                if (user.getType().equals("management")) {
                    ((TextView) view.findViewById(R.id.comments_text)).setText(Html.fromHtml(item.getText()));
                    ((TextView) view.findViewById(R.id.comments_text)).setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    ((TextView) view.findViewById(R.id.comments_text)).setText(item.getText());
                }
            } else {
                ((TextView) view.findViewById(R.id.comments_text)).setText(item.getText());
            }
        }
    }

    /**
     * Returns false, leaving the long press unconsumed.
     */
    private boolean onCommentLongClick(Comment item, View view) {
        showCommentMenu(view, item);
        return false;
    }

    private void onActionClick(Comment item, View view) {
        showCommentMenu(view, item);
    }

    /**
     * Opens the author's profile by user id.
     */
    private void openCommentDetails(Comment item, View view) {
        deepLinkHandler.openUser(item.getUser().getUserId());
    }

    /**
     * The visible spinner doubles as an in-flight guard, so repeated taps on the same row start
     * one request.
     */
    private void loadMoreManagementComments(View view) {
        if (view.findViewById(R.id.loadmore_progress).getVisibility() != View.VISIBLE) {
            view.findViewById(R.id.loadmore_text).setVisibility(View.GONE);
            view.findViewById(R.id.loadmore_progress).setVisibility(View.VISIBLE);
            // The constructor marks loadingManagement and reads the offset; fetch must run before
            // enqueue, which sends the call it built.
            ManagementCommentsLoader managementCommentsLoader = new ManagementCommentsLoader();
            managementCommentsLoader.fetchManagementComments();
            managementCommentsLoader.enqueueManagementComments();
        }

    }

    /**
     * The touch is passed to the input itself; returning false lets the default handling go on.
     */
    private static boolean onCommentTouch(View view, MotionEvent motionEvent) {
        view.onTouchEvent(motionEvent);
        return false;
    }

    /**
     * Ignores the view; it acts on the views stored from the last bound form.
     */
    private void onReplyButtonClick(View view) {
        submitReply();
    }

    /**
     * Same guard as the management case: no second request while this row's spinner is shown.
     */
    private void loadMoreUserComments(View view) {
        if (view.findViewById(R.id.loadmore_progress).getVisibility() != View.VISIBLE) {
            view.findViewById(R.id.loadmore_text).setVisibility(View.GONE);
            view.findViewById(R.id.loadmore_progress).setVisibility(View.VISIBLE);
            // Constructor, fetch, then enqueue: the call must exist before it is sent.
            UserCommentsLoader userCommentsLoader = new UserCommentsLoader();
            userCommentsLoader.fetchUserComments();
            userCommentsLoader.enqueueUserComments();
        }
    }

    /**
     * Entry point for the form button and for callers outside the list; -1 means the form row was
     * never bound, 0 that the tap was handled.
     */
    public int submitReply() {
        return toggleReplyMode(managementHeaderText, managementCommentInput);
    }

    /**
     * First call opens the input; each later call, while editing, tries to publish the trimmed
     * draft.
     */
    private int toggleReplyMode(TextView headerTextView, EditText commentText) {
        if (headerTextView == null || commentText == null) return -1;
        // Entering edit mode: the label becomes publish, the input appears with focus and the
        // keyboard is forced open.
        if (!isEditingReply) {
            isEditingReply = true;
            headerTextView.setText(R.string.publish);
            commentText.setVisibility(View.VISIBLE);
            // Clears the draft held in memory; the watcher refills it as soon as the input
            // changes.
            draftText = "";
            commentText.setSelection(commentText.getText().toString().length());
            commentText.requestFocus();
            try {
                // Any failure opening the keyboard is only printed, so edit mode still starts.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(commentText, InputMethodManager.SHOW_FORCED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Whitespace-only drafts count as empty, e.g. three spaces show the empty-reply prompt
            // instead of publishing.
            if (draftText != null && draftText.toString().trim().length() > 0) {
                // isSubmitting is set by onItemRemoved, so a second tap during a running submit
                // does not publish twice.
                if (!isSubmitting) {
                    publishResponse(presenter, draftText.toString().trim(), restaurantId);
                }

                // The keyboard is hidden after any non-empty tap, whether or not a publish
                // started.
                AppUtils.hideKeyboard(activity.getCurrentFocus());
            } else {
                MessageUtils.showMessageResWithDuration(context, R.string.empty_write_response_prompt_message, -1);
            }
        }
        // The caller gets 0 whether the input was opened, a publish started or the prompt was
        // shown.
        return 0;
    }

    /**
     * Both counts must match the positions laid out by the matching getItem method, or rows past
     * the end come back null.
     */
    @Override
    public int getCount() {
        if (useNewLayout) {
            return countItemsNew();
        } else {
            return countItemsLegacy();
        }
    }

    /**
     * E.g. 2 replies with more on the server and 3 user comments with none more: 1 title + 1
     * load-more + 1 form + 1 user title + 3 users + 0 + 2 replies = 9.
     */
    private int countItemsNew() {
        int totalItems = 0;
        int managementSize = managementComments != null ? managementComments.size() : 0;

        // managementHeader
        totalItems += 1;
        // loadmore
        totalItems += hasMoreManagement ? 1 : 0;
        // managementForm
        totalItems += 1;

        // userHeader
        totalItems += userComments != null && userComments.size() > 0 || hasMoreUser ? 1 : 0;
        // userCount
        totalItems += userComments != null ? userComments.size() : 0;
        // bottomLoadMore
        totalItems += hasMoreUser ? 1 : 0;

        // managementCount
        totalItems += managementSize;
        return totalItems;
    }

    /**
     * No form row, and the management title only when replies are held; e.g. no more replies, 2
     * replies, 3 users with more: 0 + 1 + 2 + 1 + 3 + 1 = 8.
     */
    private int countItemsLegacy() {
        int totalItems = 0;
        int managementSize = managementComments != null ? managementComments.size() : 0;

        // loadmore
        totalItems += hasMoreManagement ? 1 : 0;
        // managementHeader
        totalItems += managementComments != null && !managementComments.isEmpty() ? 1 : 0;
        // managementCount
        totalItems += managementSize;

        // userHeader
        totalItems += userComments != null && userComments.size() > 0 || hasMoreUser ? 1 : 0;
        // userCount
        totalItems += userComments != null ? userComments.size() : 0;
        // bottomLoadMore
        totalItems += hasMoreUser ? 1 : 0;

        return totalItems;
    }

    /**
     * Chooses the layout mapping that matches getCount.
     */
    private Comment getItemAt(int position) {
        if (useNewLayout) {
            return getItemNew(position);
        } else {
            return getItemLegacy(position);
        }
    }

    /**
     * Despite its name, mgmtHeaderPos below ends as the position of the first reply, after the
     * title and optional load-more row.
     */
    private Comment getItemNew(int position) {
        int mgtCount = managementComments != null ? managementComments.size() : 0;

        // layout is managementHeader, [loadmore], [managementComments], managementForm, [userHeader, [loadMoreBottom], [userComments]]

        int mgmtHeaderPos = 0;
        // loadmore
        mgmtHeaderPos += hasMoreManagement ? 1 : 0;
        // managementHeader
        mgmtHeaderPos += 1;
        // managementForm
        int managementFormPos = mgmtHeaderPos + mgtCount;
        // E.g. more replies, 2 replies, 3 users, none more: first reply at 2, form at 4, user
        // title at 5, no bottom load-more, users from 6 to 8.
        int userCount = userComments != null ? userComments.size() : 0;
        // userHeader
        int userHeaderPos = userCount > 0 || hasMoreUser ? managementFormPos + 1 : -1;
        // loadMoreBottom
        int loadMoreBottomPos = hasMoreUser ? userHeaderPos + 1 : -1;
        //userStartPos
        int userStartPos = userHeaderPos + 1 + (hasMoreUser ? 1 : 0);

        // Position 0 is the management title, which the newer layout keeps even with no replies.
        if (position == 0) {
            Comment head = new Comment();
            head.setCommentId(-1);
            return head;
        } else if (position == mgmtHeaderPos - 1) {
            Comment head = new Comment();
            head.setCommentId(-2);
            return head;
        } else if (position == managementFormPos) {
            Comment head = new Comment();
            head.setCommentId(-3);
            return head;
        } else if (position == userHeaderPos) {
            Comment head = new Comment();
            head.setCommentId(-11);
            return head;
        } else if (position == loadMoreBottomPos) {
            Comment head = new Comment();
            head.setCommentId(-12);
            return head;
        } else {
            // Users are tried first; with no user section userStartPos is 0 and userCount is 0, so
            // the check fails and management is tried.
            int idxUser = position - userStartPos;
            if (idxUser < userCount && idxUser >= 0) {
                return userComments.get(idxUser);
            } else {
                // Replies start at mgmtHeaderPos, e.g. position 3 is reply index 1 in the example
                // above.
                int idxMgt = position - mgmtHeaderPos;
                if (idxMgt < mgtCount && idxMgt >= 0) {
                    // Replies are wrapped as Comments with type management, editable 1 and the
                    // reply's own id, which the edit and delete actions later receive.
                    Comment comment = new Comment();
                    User2 user = new User2();
                    user.setType("management");
                    user.setEditable(1);
                    UserComment mgtingcomment = managementComments.get(idxMgt);
                    user.setName(mgtingcomment.getUserName());
                    comment.setCommentId(mgtingcomment.getId());
                    comment.setUser(user);
                    comment.setText(mgtingcomment.getText());
                    return comment;
                }
            }
        }

        // Reached only when a position fits no row; the caller turns the null into a spinner
        // footer.
        AppUtils.logMessage("getItemAtPosition", position
                + ", " + (managementFormPos)
                + ", " + (userHeaderPos)
                + ", " + (loadMoreBottomPos)
                + ", " + (userStartPos)
                + ", " + userCount);
        return null;
    }

    /**
     * The title and load-more rows come before the replies here, as in the newer layout, but there
     * is no form and the section vanishes when empty.
     */
    private Comment getItemLegacy(int position) {
        int mgtCount = managementComments != null ? managementComments.size() : 0;

        // layout is managementHeader, [loadmore], [managementComments], [userHeader, [loadMoreBottom], [userComments]]

        int mgmtHeaderPos = 0;
        // loadmore
        mgmtHeaderPos += hasMoreManagement ? 1 : 0;
        // last management comment, -1 if there is no management section
        int lastManagementPos = mgmtHeaderPos + mgtCount;
        // With no management section the user title moves to position 0.
        if (mgtCount == 0 && !hasMoreManagement) {
            lastManagementPos = -1;
        }
        int userCount = userComments != null ? userComments.size() : 0;
        // userHeader
        int userHeaderPos = userCount > 0 || hasMoreUser ? lastManagementPos + 1 : -1;
        // loadMoreBottom
        int loadMoreBottomPos = hasMoreUser ? userHeaderPos + 1 : -1;
        //userStartPos
        int userStartPos = userHeaderPos + 1 + (hasMoreUser ? 1 : 0);

        // User rows are checked first because, without a management section, the user title sits
        // at position 0 and must win over the management title check.
        if (position == userHeaderPos) {
            Comment head = new Comment();
            head.setCommentId(-11);
            return head;
        } else if (position == loadMoreBottomPos) {
            Comment head = new Comment();
            head.setCommentId(-12);
            return head;
        } else if (position == 0) {
            // E.g. 2 replies and no more: position 0 is the title and replies sit at 1 and 2.
            Comment head = new Comment();
            head.setCommentId(-1);
            return head;
        } else if (position == mgmtHeaderPos) {
            // With no load-more row mgmtHeaderPos is 0 and was matched above, so this load-more
            // row appears only when hasMoreManagement is true.
            Comment head = new Comment();
            head.setCommentId(-2);
            return head;
        } else {
            int idxUser = position - userStartPos;
            if (idxUser < userCount && idxUser >= 0) {
                return userComments.get(idxUser);
            } else {
                // Replies start one past mgmtHeaderPos, e.g. with a load-more row, positions 2 and
                // up.
                int idxMgt = position - (mgmtHeaderPos + 1);
                if (idxMgt < mgtCount && idxMgt >= 0) {
                    // Legacy replies carry editable 0, so getView shows no menu, and their id is
                    // the author's user id, which must be positive for the row to render as a
                    // comment.
                    Comment comment = new Comment();
                    User2 user = new User2();
                    user.setType("management");
                    user.setEditable(0);
                    UserComment mgtingcomment = managementComments.get(idxMgt);
                    user.setName(mgtingcomment.getUserName());
                    comment.setCommentId(mgtingcomment.getUserId());
                    comment.setUser(user);
                    comment.setText(mgtingcomment.getText());
                    return comment;
                }
            }
        }

        // Logs the computed layout for a position that fits no row before returning null.
        AppUtils.logMessage("getItemAtPosition", position
                + ", " + (lastManagementPos)
                + ", " + (userHeaderPos)
                + ", " + (loadMoreBottomPos)
                + ", " + (userStartPos)
                + ", " + userCount);
        return null;
    }

    /**
     * Covers title, load-more and reply rows; e.g. 2 replies with more give positions below 4, and
     * in the legacy layout an empty reply list gives none.
     */
    private boolean isManagementPosition(int position) {
        if (useNewLayout) {
            return position < (managementComments != null ? managementComments.size() + 1 : 1) + (hasMoreManagement ? 1 : 0);
        } else {
            return position < ((managementComments != null && !managementComments.isEmpty()) ? managementComments.size() + 1 + (hasMoreManagement ? 1 : 0) : 0);
        }
    }

    /**
     * Legacy only: e.g. 2 replies with more make the total 4, so position 3 is the last reply.
     */
    private boolean isLastManagementPosition(int position) {
        if (useNewLayout) {
            return false;
        } else {
            return position + 1 == ((managementComments != null && !managementComments.isEmpty()) ? managementComments.size() + 1 + (hasMoreManagement ? 1 : 0) : 0);
        }
    }

    /**
     * Both menu entries act on the given comment; the item ids come from app resources.
     */
    public void showCommentMenu(View v, Comment comment) {
        PopupMenu menu = new PopupMenu(context, v);
        menu.getMenu().add(0, R.id.edit_comment, 0, R.string.edit);
        menu.getMenu().add(0, R.id.delete_comment, 0, R.string.Delete);
        menu.setOnMenuItemClickListener(item -> onMenuItemSelected(comment, item));
        menu.show();
    }

    /**
     * Returns true so the menu treats the selection as handled.
     */
    private boolean onMenuItemSelected(Comment comment, MenuItem item) {
        if (item.getItemId() == R.id.edit_comment) {
            editComment(presenter, reviewData, comment);
        } else if (item.getItemId() == R.id.delete_comment) {
            confirmDelete(comment.getCommentId());
        }
        return true;
    }

    /**
     * Delete runs only after the user confirms; cancel just closes the dialog.
     */
    private void confirmDelete(int commentId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(R.string.Delete);
        builder.setMessage(R.string.confirm_delete_response);
        builder.setPositiveButton(R.string.small_ok, (dialog, which) -> onDeleteConfirmed(commentId, dialog, which));
        builder.setNegativeButton(R.string.dialog_cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Passes restaurantId and the reply's id to the subclass; the outcome arrives through the
     * repository callbacks below.
     */
    private void onDeleteConfirmed(int commentId, DialogInterface dialog, int which) {
        deleteResponse(presenter, restaurantId, commentId);
    }

    /**
     * Treats this callback, for categories 810 and 811, as the start of a submit: further
     * publishes are blocked and the spinner dialog is shown.
     */
    @Override
    public void onItemRemoved(int category) {
        if (category == 810 || category == 811) {
            isSubmitting = true;
            showLoadingState();
        }
    }

    /**
     * A success for 810 or 811 leaves edit mode, so the next bind shows the plain add-reply
     * button, and notifies the host.
     */
    @Override
    public void onItemInserted(int category, Object oldValue, Object newValue) {
        if (category == 810 || category == 811) {
            isEditingReply = false;
            isSubmitting = false;
            showSuccessState();

            if (listener != null) {
                listener.onLoadFinished();
            }
        }
    }

    /**
     * A failure for 810 or 811 allows publishing again and redraws; isEditingReply stays true, so
     * the form comes back with its draft.
     */
    @Override
    public void onItemChanged(int category, Object oldValue, Object newValue) {
        if (category == 810 || category == 811) {
            isSubmitting = false;
            showFailureState();
            notifyDataSetChanged();
        }
    }

    /** Leaves reply editing, so the next bind shows the plain reply box again. */
    protected void resetReplyState() {
        isEditingReply = false;
        isSubmitting = false;
    }

    /**
     * Switches the shared dialog to its spinner panel.
     */
    protected void showLoadingState() {
        successView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
        // Adapters stay registered with the shared repository after their page is gone, so only a
        // live page shows the dialog (a destroyed one has no window token left).
        if (!resultDialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            resultDialog.show();
        }
    }

    /**
     * Shows the success panel and closes the dialog 500 ms later.
     */
    protected void showSuccessState() {
        successView.setVisibility(View.VISIBLE);
        failureView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
        handler.postDelayed(this::dismissSuccessDialog, 500);
    }

    private void dismissSuccessDialog() {
        resultDialog.dismiss();
    }

    /**
     * Shows the failure panel and closes the dialog 500 ms later.
     */
    protected void showFailureState() {
        successView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
        failureView.setVisibility(View.VISIBLE);
        handler.postDelayed(this::dismissFailureDialog, 500);
    }

    private void dismissFailureDialog() {
        resultDialog.dismiss();
    }

    /**
     * One loader per tap; it fetches the page of management replies that comes before those
     * already held.
     */
    private class ManagementCommentsLoader {

        /**
         * Copied from the adapter at construction, so the request uses the id current at tap time.
         */
        private final int restaurantId;
        /**
         * Starts as an empty list and is replaced by the server's page in onSuccess.
         */
        private ArrayList<UserComment> comments = new ArrayList<>();
        Call<ManagementCommentsResponse> call;
        /**
         * Number of replies already held, e.g. 5 held means the request starts at offset 5.
         */
        private int offset = 0;

        /**
         * Marks the load as running before any request exists, so a redraw in the meantime shows
         * the spinner.
         */
        public ManagementCommentsLoader() {
            loadingManagement = true;
            restaurantId = CommentsAdapter.this.restaurantId;
            offset += reviewData.getManagementComments() != null ? reviewData.getManagementComments().size() : 0;
        }

        /**
         * Asks for 5 replies from the current offset, with auth parameters read from preferences.
         */
        public Call<ManagementCommentsResponse> fetchManagementComments() {
            call = retrofit.create(ReviewService.class).fetchManagementComments(restaurantId, offset, 5, ResponseCache.getAuthParams(preferences));

            return call;
        }

        /**
         * Only the success path is handled here; the merge and redraw happen in that callback.
         */
        public void enqueueManagementComments() {
            call.enqueue(new ApiCallback<ManagementCommentsResponse>() {
                @Override
                public void onSuccess(ManagementCommentsResponse apiRes, Response<ManagementCommentsResponse> resp) {
                    // Cleared before anything else so the redraw below shows the label again.
                    loadingManagement = false;
                    // A null body skips the merge but still redraws.
                    if (comments != null && reviewData != null && apiRes != null) {
                        comments = apiRes.getManagementCommentsList();
                        if (reviewData.getManagementComments() != null) {
                            mergeManagementComments();
                        } else {
                            reviewData.setManagementComments(comments);
                        }
                    }
                    // Runs the override above, which rereads the lists and the more-available
                    // flag.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Fetched replies go in front of those held, e.g. held [c, d] plus fetched [a, b] gives
         * [a, b, c, d].
         */
        private void mergeManagementComments() {
            ArrayList<UserComment> newComments = new ArrayList<>();
            newComments.addAll(0, reviewData.getManagementComments());
            newComments.addAll(0, comments);
            reviewData.setManagementComments(newComments);
        }

    }

    /**
     * Same flow as the management loader, for user comments.
     */
    private class UserCommentsLoader {
        private int offset = 0;
        private Call<ReviewUserCommentsResponse> call;
        private ArrayList<Comment> newComments = new ArrayList<>();

        /**
         * Offset is the number of comments already held, read at tap time.
         */
        public UserCommentsLoader() {
            loadingUser = true;
            offset += reviewData.getComments() != null ? reviewData.getComments().size() : 0;
        }

        /**
         * Asks for 5 user comments from the offset, using the adapter's restaurantId.
         */
        public Call fetchUserComments() {
            call = retrofit.create(ReviewService.class).fetchReviewComments(restaurantId, offset, 5, ResponseCache.getAuthParams(preferences));

            return call;
        }

        /**
         * Only the success path is handled; the merge happens in that callback.
         */
        public void enqueueUserComments() {
            call.enqueue(new ApiCallback<ReviewUserCommentsResponse>() {
                @Override
                public void onSuccess(ReviewUserCommentsResponse root, Response<ReviewUserCommentsResponse> resp) {
                    // Cleared before the body check, so the flag drops even when the body is null.
                    loadingUser = false;
                    // Only a non-null body is merged and redrawn.
                    if (root != null) {
                        newComments = root.getUserCommentsList();
                        if (reviewData.getComments() != null) {
                            mergeUserComments();
                        } else {
                            reviewData.setComments(newComments);
                        }
                        notifyDataSetChanged();
                    }
                }
            });

        }

        /**
         * Fetched comments go in front of those held, e.g. held [c] plus fetched [a, b] gives [a,
         * b, c].
         */
        private void mergeUserComments() {
            ArrayList<Comment> comments = new ArrayList<>();
            comments.addAll(0, reviewData.getComments());
            comments.addAll(0, newComments);
            reviewData.setComments(comments);
        }
    }

    /**
     * Called after the user confirms deletion; the outcome should reach this adapter through the
     * repository callbacks.
     */
    protected abstract void deleteResponse(MerchantRepository presenter, int restaurantId, int commentId);

    /**
     * Called from the reply menu with the review and the chosen comment.
     */
    protected abstract void editComment(MerchantRepository presenter, Review reviewData, Comment item);

    /**
     * Called from toggleReplyMode with the trimmed draft and restaurantId once a non-empty reply
     * is submitted and no submit is running.
     */
    protected abstract void publishResponse(MerchantRepository presenter, String text, int commentId);
}
