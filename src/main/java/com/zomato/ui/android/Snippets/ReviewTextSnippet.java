/*
 * Custom vertical layout that inflates a review card and fills it from one Review, showing its
 * time, rating, text, photos in a grid, a with-users line and a blog link row. bindReview stores
 * the review and the ValueCallback, then refresh runs six binders in a fixed order. Each binder
 * sets the visibility of the views it owns, so the same instance can be bound again to another
 * review. Click listeners and the truncation flag are set separately, and the flag is read only
 * while binding, so set it before calling bindReview. The callback goes to NetworkUtils when the
 * tag and with-user spans are built.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zomato.callback.ClickListener;
import com.zomato.callback.ImageClickListener;
import com.zomato.callback.ValueCallback;
import com.zomato.review.Photo;
import com.zomato.review.Review;
import com.zomato.ui.android.CollectionViews.PhotoItem;
import com.zomato.ui.android.CollectionViews.ZPhotoGrid;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.textviews.ZTextView;
import com.zomato.ui.android.utils.NetworkUtils;

import java.util.ArrayList;

public class ReviewTextSnippet extends LinearLayout
{
    private ZPhotoGrid photoGrid;
    private ZTextView reviewTime, ratedText, reviewText, urbanSpoonRating,blogUrl,reviewWithUser;
    private ZRatingView ratingView;
    private LinearLayout blogUrlContainer;
    private Review review;
    private boolean photosEnabled = true;
    /**
     * Read only by bindReviewText, so a change takes effect at the next bindReview and not at
     * once.
     */
    private boolean truncateText = false;

    /**
     * Kept from the last bindReview so the text binder and the with-users binder can pass it to
     * NetworkUtils while building spans.
     */
    private ValueCallback options;

    public ReviewTextSnippet(Context context)
    {
        super(context);
        // Each constructor inflates and looks up the child views, so every view field is set
        // before any binder or listener setter runs.
        initViews();
    }

    public ReviewTextSnippet(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public ReviewTextSnippet(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        // These layout params can be replaced by a parent that adds the view with its own params.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(VERTICAL);
        this.setBackgroundResource(R.color.color_white);

        // attachToRoot is true, so the layout's children are added directly under this
        // LinearLayout, where the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.snippets_review_text, this, true);

        this.reviewTime = (ZTextView) this.findViewById(R.id.review_snippet_review_time);
        this.reviewText = (ZTextView) this.findViewById(R.id.review_snippet_review_text);
        this.ratingView = (ZRatingView) this.findViewById(R.id.normal_rating_view);
        this.ratedText = (ZTextView) this.findViewById(R.id.copy_rated_text);
        this.urbanSpoonRating = (ZTextView) this.findViewById(R.id.urban_spoon_rating);
        this.blogUrlContainer=(LinearLayout) this.findViewById(R.id.blog_url_container);
        this.photoGrid = (ZPhotoGrid) this.findViewById(R.id.review_photos);
        this.blogUrl = (ZTextView) this.findViewById(R.id.blog_url);
        this.reviewWithUser = (ZTextView) this.findViewById(R.id.review_with_user);
    }

    /**
     * r must be non-null: bindReviewTime, bindRating and bindBlogUrl call its getters without a
     * null check and would throw.
     */
    public void bindReview(Review r, ValueCallback options)
    {
        this.options = options;
        this.review = r;
        refresh();
    }

    public void setReviewTextClickListener(final ClickListener listener)
    {
        // The anonymous listener forwards the clicked view to the caller's ClickListener.
        this.reviewText.setTouchFeedbackEnabled(true);
        this.reviewText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onClick(view);
            }
        });
    }

    public void setOnReviewImageClickListeners(final ImageClickListener listener)
    {
        this.photoGrid.setOnImageClickListener(listener);
    }

    public void setOnFullPostClick(final ClickListener listener)
    {
        this.blogUrl.setTouchFeedbackEnabled(true);
        this.blogUrl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onClick(view);
            }
        });
    }

    public void setTruncateText(boolean truncateText)
    {
        this.truncateText = truncateText;
    }

    public Review getReview()
    {
        return review;
    }

    public void setPhotosEnabled(boolean enabled)
    {
        this.photosEnabled = enabled;
        // Only the grid's like display changes here; items already bound are not rebuilt.
        this.photoGrid.setShowLike(enabled);
    }

    /**
     * Binding runs synchronously on the calling thread and ends when bindBlogUrl returns.
     */
    private void refresh()
    {
        bindReviewTime();
        bindRating();
        bindReviewText();
        bindPhotos();
        bindReviewWithUser();
        bindBlogUrl();
    }

    private void bindReviewTime()
    {

        this.reviewTime.setVisibility(VISIBLE);

        // The friendly time wins unless it equals "". A null friendly value does not equal "", so
        // setText receives null rather than the raw time.
        if(!"".equals(review.getReviewLastUpdatedTimeFriendly()))
        {
            this.reviewTime.setText(this.review.getReviewLastUpdatedTimeFriendly());
        }
        else
        {
            this.reviewTime.setText(this.review.getReviewTime());
        }

    }


    private void bindReviewWithUser()
    {
        // The row is shown only for a non-empty list; a null or empty list hides it.
        if(review != null && review.getWithStructs() != null && review.getWithStructs().size() != 0)
        {
            this.reviewWithUser.setVisibility(View.VISIBLE);
            // The review id and the stored callback let the built spans act on this review; "" and
            // 0 are passed unchanged.
            SpannableStringBuilder stringBuilder=NetworkUtils.buildWithUsersText(this.review.getWithStructs(), getContext(), "", this.review.getIdValue(), options, 0);
            this.reviewWithUser.setText(stringBuilder, TextView.BufferType.SPANNABLE);
            // Without LinkMovementMethod the clickable spans in the with-users text would not
            // react to taps.
            this.reviewWithUser.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            this.reviewWithUser.setVisibility(View.GONE);
        }
    }

    private void bindBlogUrl()
    {
        // A whitespace-only URL counts as empty: "   " trims to length 0, so the row is hidden.
        // Only the container's visibility changes; the blogUrl text is not set here.
        if(review.getExternalUrl() != null && review.getExternalUrl().trim().length() > 0)
            this.blogUrlContainer.setVisibility(VISIBLE);
        else
            this.blogUrlContainer.setVisibility(GONE);
    }

    private void bindPhotos()
    {
        // A review with no photos, or a null or empty list, hides the grid.
        if(review != null && review.getPhotos() != null && review.getPhotos().size() != 0)
        {
            if(this.photoGrid.getVisibility() != VISIBLE)
            {
                this.photoGrid.setVisibility(VISIBLE);
            }

            ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
            for(Photo p : review.getPhotos())
            {
                // Each Photo is wrapped in a PhotoItem with an empty string as the second
                // argument.
                photoItems.add(new PhotoItem(p, ""));
            }

            // A new list is built on every bind and handed to the grid.
            this.photoGrid.setItems(photoItems);
        }
        else
        {
            if(this.photoGrid.getVisibility() != GONE)
            {
                this.photoGrid.setVisibility(GONE);
            }
        }
    }

    private void bindReviewText()
    {

        try
        {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            String text;
            // True only for a positive rating; it is passed to buildTaggedText and decides whether
            // links become tappable.
            boolean tagsReviews = (review.getRating() > 0) ? true : false;

            text = review.getReviewText();

            if(truncateText)
            {
                // Text longer than 400 characters is cut to its first 400 plus "...", so a
                // 450-character review becomes 403 characters. Runs of CR/LF then collapse to one
                // space, e.g. "a\r\n\nb" becomes "a b". Text of exactly 400 characters is kept
                // whole.
                text = (((text.length() > 400) ? review.getReviewText().substring(0, 400) + "..." : text).replaceAll("[\r\n]+", " "));
            }


            // Rated reviews keep their line breaks unless truncation already removed them. Both
            // other branches always collapse CR/LF runs to single spaces.
            if (review.getRating() > 0)
            {
                sb.append(NetworkUtils.buildTaggedText(text, review.getTagStructs(), tagsReviews, options, getContext() ));
            }

            else if(review.getUrbanspoonStatus() > 0)
            {
                sb.append(NetworkUtils.buildTaggedText(text.replaceAll("[\r\n]+", " "), review.getTagStructs(), tagsReviews, options, getContext() ));
            }

            else
            {
                sb.append(NetworkUtils.buildTaggedText(text.replaceAll("[\r\n]+", " "), review.getTagStructs(), tagsReviews, options, getContext() ));
            }

            reviewText.setText(sb, TextView.BufferType.SPANNABLE);
            this.reviewText.setVisibility(VISIBLE);

            // Tags in the text can be tapped only for rated reviews, because the movement method
            // is installed only then.
            if (tagsReviews)
                reviewText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        catch (Exception e)
        {
            // Any exception, such as a null review text at the length check, is printed. The text
            // view keeps its earlier content and visibility.
            e.printStackTrace();
        }


    }


    /**
     * All rating views are hidden first, so a reused snippet shows only the rating of the bound
     * review.
     */
    private void bindRating()
    {
        this.ratingView.setVisibility(GONE);
        this.ratedText.setVisibility(GONE);
        this.urbanSpoonRating.setVisibility(GONE);

        // A positive rating takes precedence, so the urbanspoon status is consulted only when the
        // rating is 0 or below.
        if(review.getRating() > 0)
        {
            if(this.ratingView.getVisibility() != VISIBLE)
            {

                this.ratingView.setVisibility(VISIBLE);
            }

            if(this.ratedText.getVisibility() != VISIBLE)
                this.ratedText.setVisibility(VISIBLE);

            this.ratingView.setRating(review.getRating());
            // The rating color is passed to setBackgroundColor unchanged.
            this.ratingView.setBackgroundColor(review.getRatingColor());

        }
        else if(review.getUrbanspoonStatus() > 0)
        {
            if(this.urbanSpoonRating.getVisibility() != VISIBLE)
                this.urbanSpoonRating.setVisibility(VISIBLE);

            // 1 = positive, 2 = negative
            switch (review.getUrbanspoonStatus())
            {
                // A status other than 1 or 2 shows the view but leaves its text unchanged.
                case 1:
                    this.urbanSpoonRating.setText(getResources().getString(R.string.positive));
                    break;
                case 2:
                    this.urbanSpoonRating.setText(getResources().getString(R.string.negative));
                    break;
            }
            // The color is prefixed with "#" before parsing. Color.parseColor throws
            // IllegalArgumentException when the result is not a valid color string.
            this.urbanSpoonRating.setTextColor(Color.parseColor("#" + review.getRatingColor()));




        }
    }



}
