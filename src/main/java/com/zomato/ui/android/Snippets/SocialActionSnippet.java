/*
 * Action bar for a review with like, comment and report buttons, plus like and comment counts and
 * an impressions line. The like button's look is driven by which heart glyph the icon shows:
 * setLiked sets it directly, and the like click listeners toggle it through ViewUtils before
 * calling the caller. Counts go to a LikeAndCommentView, and the impressions container is hidden
 * for blank input. All child views are found once in initViews, which every constructor calls.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zomato.app.resources.HtmlTextUtils;
import com.zomato.callback.ClickListener;
import com.zomato.ui.android.CustomViews.LikeAndCommentView;
import com.zomato.ui.android.IconFonts.IconFont;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.animation.BounceListener;
import com.zomato.ui.android.textviews.ZTextView;
import com.zomato.ui.android.utils.ViewUtils;

public class SocialActionSnippet extends RelativeLayout
{

    /**
     * Its current text doubles as the liked state: setLiked compares it with the filled and empty
     * heart glyphs.
     */
    private IconFont likeIcon;
    private TextView likeText;
    private RelativeLayout likeContainer,likeLayout,reportLayout,commentLayout;
    private LikeAndCommentView likeAndCommentView;
    private ZTextView impressionCount;
    private View impressionsContainer;
    private LinearLayout actionLayout;

    public SocialActionSnippet(Context context)
    {
        super(context);
        initViews();
    }

    public SocialActionSnippet(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public SocialActionSnippet(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setLiked(boolean liked)
    {
        if(liked)
        {
            String likeChar = getResources().getString(R.string.iconfont_heart_filled);
            // Text and color change only when the glyph differs, so repeated calls with the same
            // state do nothing.
            if(!likeIcon.getText().toString().equals(likeChar))
            {
                likeIcon.setText(likeChar);
                likeText.setText(getResources().getString(R.string.social_snippet_liked));
                likeIcon.setTextColor(getResources().getColor(R.color.color_red));
            }
        }
        else
        {
            String likeChar = getResources().getString(R.string.iconfont_heart_empty);
            if(!likeIcon.getText().toString().equals(likeChar))
            {
                likeIcon.setText(likeChar);
                likeText.setText(getResources().getString(R.string.social_snippet_like));
                likeIcon.setTextColor(getResources().getColor(R.color.color_text_grey));
            }
        }
    }

    public void setOnLikeButtonClickListener(final ClickListener listener)
    {
        // This replaces any listener set earlier on the like area, including one from
        // setOnLikeTrackedClickListener; whichever setter runs last wins.
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The icon, text and container are toggled before the caller is notified; the true
                // argument is passed unchanged.
                ViewUtils.toggleLikeState(getContext(), likeIcon, likeText, likeContainer, true);
                listener.onClick(view);
            }
        });
    }

    public void setOnLikeTrackedClickListener(final ClickListener listener, final BounceListener bounceListener)
    {
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Same order as the plain like listener, with the bounce listener also handed to
                // ViewUtils.
                ViewUtils.toggleLikeStateWithListener(getContext(), likeIcon, likeText, likeContainer, true,bounceListener);
                listener.onClick(view);
            }
        });
    }

    public void setOnLikeAndCommentViewClickListener(final ClickListener listener)
    {

    }

    public void setOnReportButtonClickListener(final ClickListener listener)
    {
        reportLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                listener.onClick(view);
            }
        });
    }

    public void setOnCommentButtonClickListener(final ClickListener listener)
    {
        commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                listener.onClick(view);
            }
        });
    }

    public void setCounts(int likeCount, int commentCount, String impressionString)
    {
        // Counts are forwarded as given; no range checks happen here.
        likeAndCommentView.setNumLikes(likeCount);
        likeAndCommentView.setNumComments(commentCount);
        setImpressionText(impressionString);
    }

    public void setShareable(boolean shareable)
    {
        // The flag shows or hides only the comment layout.
        if(shareable)
            this.commentLayout.setVisibility(VISIBLE);
        else
            this.commentLayout.setVisibility(GONE);
    }

    private void setImpressionText(String impressionText)
    {
        // A non-blank string only sets the text and leaves the container's visibility as it is; a
        // blank one hides the container.
        if(!HtmlTextUtils.isBlank((CharSequence) impressionText))
            impressionCount.setText(impressionText);
        else
            impressionsContainer.setVisibility(GONE);
    }

    private void initViews()
    {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setBackgroundResource(R.color.color_white);

        // attachToRoot is true, so the inflated children sit directly under this RelativeLayout
        // for the lookups below.
        LayoutInflater.from(getContext()).inflate(R.layout.snippet_social_action, this, true);

        this.likeIcon = (IconFont) this.findViewById(R.id.social_snippet_like_icon);
        this.likeText = (TextView) this.findViewById(R.id.social_snippet_like_text);
        this.likeContainer = (RelativeLayout) this.findViewById(R.id.social_snippet_like_container);
        this.likeLayout = (RelativeLayout) this.findViewById(R.id.social_like_layout);
        this.reportLayout = (RelativeLayout) this.findViewById(R.id.social_report_layout);
        this.commentLayout = (RelativeLayout) this.findViewById(R.id.social_comment_layout);
        this.likeAndCommentView = (LikeAndCommentView)this.findViewById(R.id.like_and_comment_view);
        this.impressionCount = (ZTextView)this.findViewById(R.id.review_impression_count);
        this.impressionsContainer = this.findViewById(R.id.review_impressions_container);
        this.actionLayout = (LinearLayout) this.findViewById(R.id.social_action_layout);
    }

    /**
     * Returns the action layout's weight sum; if that call throws, the exception is printed and 3
     * is returned.
     */
    public float getWeightSum(){
        try{
            return actionLayout.getWeightSum();
        }catch (Exception e){
            e.printStackTrace();
            return 3;
        }
    }
}
