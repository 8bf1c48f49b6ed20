/*
 * Keeps the like and comment counts and rebuilds the whole text from both each time either setter
 * runs. Every constructor calls update too, so a new view starts with empty text and hidden.
 */
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import com.application.zomatomerchant.R;
import com.zomato.ui.android.textviews.ZTextView;

/**
 * One line with a review's like and comment counts, e.g. "3 likes · 1 comment". A zero count is
 * left out; with both at zero the view is hidden.
 */
public class LikeAndCommentView extends ZTextView {

    private int numLikes = 0;
    private int numComments = 0;

    public LikeAndCommentView(Context context) {
        super(context);
        update();
    }

    public LikeAndCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        update();
    }

    public LikeAndCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        update();
    }

    public void setNumLikes(int numLikes) {
        this.numLikes = numLikes;
        update();
    }

    public void setNumComments(int numComments) {
        this.numComments = numComments;
        update();
    }

    /**
     * Likes come first, then comments; with 2 likes and 0 comments only the likes phrase is set,
     * and with both at 0 the text is empty and the view GONE.
     */
    private void update() {
        StringBuilder text = new StringBuilder();
        if (numLikes > 0) {
            // The count goes in twice: once to choose the plural form and once as the number to
            // format.
            text.append(getResources().getQuantityString(R.plurals.like_and_comment_likes, numLikes, numLikes));
        }
        if (numComments > 0) {
            // The separator goes in only when a likes phrase is already in the builder, so a lone
            // comments phrase has none.
            if (text.length() > 0) {
                text.append(getResources().getString(R.string.like_and_comment_separator));
            }
            text.append(getResources().getQuantityString(R.plurals.like_and_comment_comments, numComments, numComments));
        }
        setText(text);
        setVisibility(text.length() > 0 ? VISIBLE : GONE);
    }
}
