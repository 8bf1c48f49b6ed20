/*
 * Builds a horizontal row by inflating its layout into itself, then fills it from a User2 through
 * setUser. Follow state, follow visibility and the two click listeners are set separately. Each
 * constructor runs initViews first, so the child fields are assigned before any setter can be
 * called. setUser sets the follow icon's look but not whether it shows; only setFollowEnabled does
 * that.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.application.zomatomerchant.R;
import com.zomato.app.entities.User2;
import com.zomato.callback.ClickListener;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.zomato.ui.android.imageloader.ImageLoadHelper;
import com.zomato.ui.android.textviews.ZTextView;
import com.zomato.ui.android.utils.ViewUtils;

/**
 * The author row of a review: photo, name, a line of counts (reviews and followers, or blog posts
 * for a blog post) and a follow button.
 */
public class UserSnippet extends LinearLayout {

    private ZImageView imageView;
    private ZTextView nameView;
    private ZTextView subtitleView;
    private IconFont followButton;

    public UserSnippet(Context context) {
        super(context);
        initViews();
    }

    public UserSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserSnippet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.padding_side);
        // Padding goes on the left, top and right only; the bottom gets none.
        setPadding(padding, padding, padding, 0);
        // attachToRoot is true, so the layout's children are added to this LinearLayout and the
        // findViewById calls below find them among its own children.
        LayoutInflater.from(getContext()).inflate(R.layout.snippet_user, this, true);
        imageView = (ZImageView) findViewById(R.id.user_snippet_image);
        nameView = (ZTextView) findViewById(R.id.user_snippet_name);
        subtitleView = (ZTextView) findViewById(R.id.user_snippet_subtitle);
        followButton = (IconFont) findViewById(R.id.user_snippet_follow);
    }

    /**
     * Shows the user's name, photo and counts; a blog-post author shows the blog post count in
     * place of reviews and followers. The follow icon follows the user's followed state.
     */
    public void setUser(User2 user, boolean isBlogPost) {
        nameView.setText(user.getName());
        // A blog post formats one number, the blog post count; otherwise two numbers are
        // formatted, reviews then followers, in that order for the string's placeholders.
        if (isBlogPost) {
            subtitleView.setText(getResources().getString(R.string.user_snippet_blog_posts, user.getBlogPostCount()));
        } else {
            subtitleView.setText(getResources().getString(R.string.user_snippet_reviews_followers,
                    user.getReviewCount(), user.getFollowerCount()));
        }
        ImageLoadHelper.displayImage(imageView, null, user.getProfileThumb());
        // setUser ends by setting the icon from the user's followed state; setFollow can be called
        // alone later to change only the icon without binding the user again.
        setFollow(user.isFollowed());
    }

    public void setFollowEnabled(boolean enabled) {
        // GONE takes the button out of the layout, not just out of sight.
        followButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setFollow(boolean isFollowed) {
        ViewUtils.setFollowIcon(isFollowed, getContext(), followButton);
    }

    /**
     * The whole row becomes the click target; the listener must be non-null, since it is called
     * without a check on each tap.
     */
    public void setOnSnippetClickListener(final ClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view is passed on as given, which is this row.
                listener.onClick(view);
            }
        });
    }

    /**
     * The follow icon gets its own listener, so a tap on it goes to this listener and not to the
     * row's.
     */
    public void setOnFollowButtonClickListener(final ClickListener listener) {
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
    }
}
