/*
 * Adapts the shared CommentsAdapter for feedback reviews. Each row gets a single-line management
 * reply box in place of the header. Adding, editing and deleting replies go through the
 * repository's addWlaReply, editWlaReply and deleteWlaReply. getView lets the base class build the
 * row, hides the header, sets up the reply box, then hides the box again when the review already
 * has management comments. Pressing Done in the box clicks the hidden header view, and callbacks
 * carrying request id 463 drive the success, failure and reset states.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.home.review.CommentsAdapter;
import com.zomato.review.Comment;
import com.zomato.review.Review;
import com.zomato.ui.android.EditTexts.ZEditText;

public class BakeFeedbackCommentsAdapter extends CommentsAdapter {

    private final Activity activity;
    private final Context context;
    private final Review review;
    private final CommentsCallback listener;

    /**
     * Filled in pixels by the generated binder during the constructor's ButterKnife.bind, and used
     * as horizontal padding in the edit dialog.
     */
    int keyline;

    public BakeFeedbackCommentsAdapter(Activity activity, int resource, Review review, CommentsCallback listener) {
        super(activity, resource, review, listener);
        this.activity = activity;
        this.context = activity;
        this.review = review;
        this.listener = listener;
        // Binding against the activity here only resolves the keyline resource; no views are
        // looked up.
        ButterKnife.bind(this, activity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        // A null row from the base class is returned as is, since every helper below needs a view.
        if (view == null) {
            return null;
        }
        // Order matters: setupManagementComment makes the box visible, so the hide check must run
        // after it to win when the review already has replies.
        hideManagementHeader(view);
        setupManagementComment(view);
        hideManagementCommentIfPresent(view);
        return view;
    }

    private void hideManagementHeader(View view) {
        final View header = ButterKnife.findById(view, R.id.management_header_or_add_text);
        if (header != null) {
            final int visibility = header.getVisibility();
            // Only a visible header is changed; one already GONE or INVISIBLE keeps its state.
            if (visibility == View.VISIBLE) {
                header.setVisibility(View.GONE);
            }
        }
    }

    private void hideManagementCommentIfPresent(View view) {
        final EditText managementComment = ButterKnife.findById(view, R.id.management_comment);
        // Without a review the count cannot be checked, so the reply box stays visible.
        if (managementComment != null && review != null) {
            final int managementCommentsCount = review.getManagementCommentsCount();
            if (managementCommentsCount > 0) {
                managementComment.setVisibility(View.GONE);
            }
        }
    }

    private void setupManagementComment(final View view) {
        final EditText managementComment = ButterKnife.findById(view, R.id.management_comment);
        if (managementComment != null) {
            // The inherited isEditingReply flag is set whenever a row with a reply box is bound.
            isEditingReply = true;
            managementComment.setVisibility(View.VISIBLE);
            // Single-line mode makes Enter trigger the keyboard action instead of adding a
            // newline, which is how IME_ACTION_DONE reaches the listener below.
            managementComment.setSingleLine();
            // The lambda captures the row view so that the Done handler can find that same row's
            // header.
            managementComment.setOnEditorActionListener((v, actionId, event) ->
                    onEditorAction(view, v, actionId, event));
        }
    }

    /**
     * Returning true consumes Done; other actions return false so that their default handling
     * still runs.
     */
    private boolean onEditorAction(View view, TextView v, int actionId, KeyEvent event) {
        // action done
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            clickManagementHeader(view);
            return true;
        } else {
            return false;
        }
    }

    private void clickManagementHeader(View view) {
        if (view == null) {
            return;
        }
        final View managementHeader = ButterKnife.findById(view, R.id.management_header_or_add_text);
        if (managementHeader != null) {
            // performClick runs the header's click listener even while the header is GONE, so the
            // row's header action serves as the submit trigger.
            managementHeader.performClick();
        }
    }

    @Override
    protected void publishResponse(final MerchantRepository merchantRepository,
                                   final String reviewComment,
                                   final int reviewPosition) {
        // Replaces the base publish step: the reply text goes to addWlaReply, keyed by the
        // reviewPosition the caller passes in.
        merchantRepository.addWlaReply(reviewPosition, reviewComment);
    }

    @Override
    public void onItemRemoved(final int requestId) {
        super.onItemRemoved(requestId);
        // Only request id 463 switches this adapter to its failure state; other ids get the base
        // handling alone.
        if (requestId == 463) {
            showFailureState();
        }
    }

    @Override
    public void onItemInserted(final int requestId, Object param2, Object param3) {
        super.onItemInserted(requestId, param2, param3);
        if (requestId == 463) {
            showSuccessState();
            // After success the listener is told that loading finished; a null listener is
            // skipped.
            if (listener != null) {
                listener.onLoadFinished();
            }
        }
    }

    @Override
    public void onItemChanged(final int requestId, Object param2, Object param3) {
        super.onItemChanged(requestId, param2, param3);
        if (requestId == 463) {
            // Reply state is reset before notifyDataSetChanged, so the rebuilt rows are drawn from
            // the reset state.
            resetReplyState();
            notifyDataSetChanged();
        }
    }

    @Override
    protected void deleteResponse(final MerchantRepository merchantRepository,
                                  final int reviewId, final int commentId) {
        // Deletion sends only the review id and the comment id to deleteWlaReply.
        merchantRepository.deleteWlaReply(reviewId, commentId);
    }

    @Override
    protected void editComment(final MerchantRepository merchantRepository,
                               final Review review, final Comment comment) {
        // The dialog uses the adapter's context, which is the activity passed to the constructor.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.edit);
        final EditText editText = new ZEditText(context);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        editText.setLayoutParams(params);
        // Pads left and right by keyline pixels, with no vertical padding.
        editText.setPadding(keyline, 0, keyline, 0);
        editText.setHint(R.string.add_management_reply);
        // Prefilled with the existing comment text, so the user edits the reply rather than
        // retyping it.
        editText.setText(comment.getText());
        dialog.setView(editText);
        // Save reads the field when tapped, not when the dialog is built; the null cancel listener
        // just closes the dialog.
        dialog.setPositiveButton(R.string.save_changes, (dialogInterface, i) ->
                saveReply(merchantRepository, review, comment, editText, dialogInterface, i));
        dialog.setNegativeButton(R.string.dialog_cancel, null);
        dialog.show();
    }

    /**
     * Sends the edited text with the review id and the comment id. No emptiness check is made
     * here, so an empty field is sent as an empty reply.
     */
    private static void saveReply(final MerchantRepository merchantRepository,
                                  final Review review,
                                  final Comment comment,
                                  final EditText editText,
                                  DialogInterface dialogInterface,
                                  int i) {
        final String replyText = editText.getText().toString();
        merchantRepository.editWlaReply(review.getIdValue(), comment.getCommentId(), replyText);
    }
}
