/*
 * Shows the options of one FaqQuestion as an expandable list. Each option is a group, and its
 * single child shows that same option's message and an optional action button. Group rows pick a
 * trailing indicator icon. Child rows make links in the message tappable and wire any button-type
 * action to start the intent from FeedHolderActivity.getReviewsIntent. Both row kinds reuse
 * convertView, so each row resets its icon or its visibility on every bind.
 */
package com.application.zomatomerchant.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.home.FaqAction;
import com.application.zomatomerchant.data.home.FaqQuestion;
import com.application.zomatomerchant.home.activity.FeedHolderActivity;
import com.application.zomatomerchant.home.util.FaqUtils;

public class FaqExpandableAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private FaqQuestion question;

    public FaqExpandableAdapter(Activity activity, FaqQuestion question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public int getGroupCount() {
        // A question with null options gives an empty list instead of failing.
        if (question.getOptions() != null) {
            return question.getOptions().size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (question.getOptions()  != null) {
            // Every option has exactly one child, which is the same option object shown in
            // expanded form; childPosition is ignored throughout.
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getFaqGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getFaqChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids reuse the group position, which stays distinct because each group has exactly
        // one child.
        return groupPosition;
    }

    public FaqQuestion getFaqGroup(int groupPosition) {
        // Reads options without a null check, so it relies on being called only for positions
        // below getGroupCount.
        return question.getOptions().get(groupPosition);
    }

    public FaqQuestion getFaqChild(int groupPosition, int childPosition) {
        return question.getOptions().get(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is given; a new row is inflated with no parent, so its
        // root layout params are ignored.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.layout_item_faq_title, null);
        }

        // Shadows the field: from here on, question means the option for this group, not the
        // parent question.
        FaqQuestion question = getFaqGroup(groupPosition);

        TextView tvAnswerTitle = (TextView)convertView.findViewById(R.id.tv_answer_title);
        // An option that has sub-options or actions gets the open-next icon whatever its expanded
        // state; only an option with neither switches between the expanded and collapsed icons.
        if ((question.getOptions() != null && question.getOptions().size() > 0) ||
                (question.getActions() != null && question.getActions().size() > 0)) {
            tvAnswerTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.faq_indicator_open_next), null);
        } else {
            if (isExpanded) {
                tvAnswerTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.faq_indicator_expanded), null);
            } else {
                tvAnswerTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.faq_indicator_collapsed), null);
            }
        }

        tvAnswerTitle.setText(question.getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        FaqQuestion question = getFaqChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.layout_item_faq_expanded, null);
        }


        TextView tvSubTitle = (TextView) convertView
                .findViewById(R.id.tv_message);

        // A null or empty message hides the text view. Otherwise the movement method must be set
        // so that the clickable spans from linkifyPolicies respond to taps.
        if (!TextUtils.isEmpty(question.getMessage())) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setMovementMethod(LinkMovementMethod.getInstance());
            tvSubTitle.setText(FaqUtils.linkifyPolicies(activity, question.getMessage()));
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }

        LinearLayout llActionButton = (LinearLayout) convertView.findViewById(R.id.ll_action_button);

        // A recycled view may keep the button state it had before, so the row is hidden until an
        // action matches.
        llActionButton.setVisibility(View.GONE);
        if (question.getActions() != null && question.getActions().size() > 0) {
            // If several actions are of button type, the last one wins, because each overwrites
            // the same button's text and listener.
            for (FaqAction action : question.getActions()) {

                // The enum value is on the left, so an action with a null type simply fails to
                // match.
                if (FaqUtils.ActionType.ACTION_BUTTON.getValue().equals(action.getActionType())) {
                    llActionButton.setVisibility(View.VISIBLE);

                    Button actionButton = (Button) llActionButton.findViewById(R.id.action_button);
                    actionButton.setText(action.getActionCta());
                    actionButton.setOnClickListener(view -> openFeedHolder(view));
                }
            }
        }

        return convertView;
    }

    private void openFeedHolder(View view) {
        this.activity.startActivity(FeedHolderActivity.getReviewsIntent(activity));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children only display content; the action button inside handles its own clicks.
        return false;
    }

}
