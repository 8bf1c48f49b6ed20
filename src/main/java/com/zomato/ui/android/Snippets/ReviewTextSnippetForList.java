/*
 * List version of the review card: the same Review drives time, rating, text, with-users and blog
 * link views, with photos shown in a row instead of a grid. bindReview first hides the
 * featured-photo container and caption, then passes the ValueCallback straight through refresh to
 * the text and with-user binders without storing it. Every binder tolerates a null review, and
 * most change visibility only when it differs, which suits recycled list rows. Link movement is
 * installed once at inflation. The truncation and photo-hiding flags last across binds and are
 * read by the binders.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.callback.ClickListener;
import com.zomato.callback.ImageClickListener;
import com.zomato.callback.ValueCallback;
import com.zomato.review.Review;
import com.zomato.ui.android.CollectionViews.ZPhotoRow;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.IconFonts.IconFont;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.textviews.ZTextView;
import com.zomato.ui.android.utils.NetworkUtils;

public class ReviewTextSnippetForList extends LinearLayout
{
    private ZPhotoRow photoRow;
    private ZTextView reviewTime, ratedText, reviewText, urbanSpoonRating,blogUrl,reviewWithUser,featuredPhotoCaption;
    private ZRatingView ratingView;
    private LinearLayout blogUrlContainer;
    private RoundedImageView featuredPhotoView;
    private IconFont featuredPhotoLikeIcon;
    private Review review;
    private FrameLayout featuredPhotoContainer;

    private boolean photosEnabled = true;
    private boolean truncateText = false;
    /**
     * Read by bindPhotos on every bind, so a row stays without photos until setPhotosHidden(false)
     * is called.
     */
    private boolean photosHidden = false;

    public ReviewTextSnippetForList(Context context)
    {
        super(context);
        initViews();
    }

    public ReviewTextSnippetForList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public ReviewTextSnippetForList(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        // In a layout editor preview the method returns before inflating, so all view fields stay
        // null in that mode.
        if(isInEditMode())
            return;

        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(VERTICAL);
        this.setBackgroundResource(R.color.color_white);

        LayoutInflater.from(getContext()).inflate(R.layout.snippets_review_text_for_list, this, true);

        this.reviewTime = (ZTextView) this.findViewById(R.id.review_snippet_review_time);
        this.reviewText = (ZTextView) this.findViewById(R.id.review_snippet_review_text);
        this.ratingView = (ZRatingView) this.findViewById(R.id.normal_rating_view);
        this.ratedText = (ZTextView) this.findViewById(R.id.copy_rated_text);
        this.urbanSpoonRating = (ZTextView) this.findViewById(R.id.urban_spoon_rating);
        this.blogUrlContainer=(LinearLayout) this.findViewById(R.id.blog_url_container);
        this.photoRow = (ZPhotoRow) this.findViewById(R.id.review_photos);
        this.blogUrl = (ZTextView) this.findViewById(R.id.blog_url);
        this.reviewWithUser = (ZTextView) this.findViewById(R.id.review_with_user);
        this.featuredPhotoCaption = (ZTextView) this.findViewById(R.id.featured_photo_caption);
        this.featuredPhotoView = (RoundedImageView)this.findViewById(R.id.featured_photo_view);
        // The corner radius comes from a dimension resource, converted to whole pixels by
        // getDimensionPixelOffset.
        this.featuredPhotoView.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));
        this.featuredPhotoContainer=(FrameLayout)this.findViewById(R.id.featured_photo_container);
        this.featuredPhotoLikeIcon=(IconFont)this.findViewById(R.id.featured_photo_like_icon);
        // Both movement methods are set once here, so spans on either text view stay tappable
        // across all later binds.
        reviewText.setMovementMethod(LinkMovementMethod.getInstance());
        reviewWithUser.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void bindReview(Review r, ValueCallback options)
    {
        // The featured container and caption are hidden on every bind, and nothing in this class
        // makes them visible again.
        if(featuredPhotoContainer.getVisibility()!= GONE)
            featuredPhotoContainer.setVisibility(GONE);

        if(featuredPhotoCaption.getVisibility()!= GONE)
            featuredPhotoCaption.setVisibility(GONE);

        this.review = r;
        // The callback is handed down for this bind only; nothing keeps it afterwards.
        refresh(options);
    }

    public void setReviewTextClickListener(final ClickListener listener)
    {
        this.reviewText.setTouchFeedbackEnabled(true);
        this.reviewText.setOnClickListener(new OnClickListener()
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
        this.photoRow.setOnImageClickListener(listener);
    }

    public void setOnFullPostClick(final ClickListener listener)
    {
        this.blogUrl.setTouchFeedbackEnabled(true);
        this.blogUrl.setOnClickListener(new OnClickListener()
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

    public void setPhotosHidden(boolean hidden)
    {
        photosHidden = hidden;
        // Visibility changes at once. Unhiding shows the row even when the current review has no
        // photos, until the next bind re-evaluates it.
        this.photoRow.setVisibility((hidden) ? View.GONE : View.VISIBLE);
    }

    public void setPhotosEnabled(boolean enabled)
    {
        this.photosEnabled = enabled;
        this.photoRow.setShowLike(enabled);
    }

    private void refresh(ValueCallback options)
    {
        // The time view is made visible first; a null review leaves its previous text in place.
        bindReviewTime();
        bindRating();

        bindPhotos();
        setReviewText(options);
        // The review is passed explicitly along with this bind's callback.
        bindReviewWithUser(review, options);
        bindBlogUrl();
    }

    private void bindReviewTime()
    {

        if(this.reviewTime.getVisibility() != VISIBLE)
            this.reviewTime.setVisibility(VISIBLE);

        if(review != null)
        {
            if(!"".equals(review.getReviewLastUpdatedTimeFriendly()))
            {
                this.reviewTime.setText(this.review.getReviewLastUpdatedTimeFriendly());
            }
            else
            {
                this.reviewTime.setText(this.review.getReviewTime());
            }
        }

    }


    private void bindReviewWithUser(Review r, ValueCallback options)
    {
        if(r != null && r.getWithStructs() != null && r.getWithStructs().size() != 0)
        {
            if(this.reviewWithUser.getVisibility()!= VISIBLE)
                this.reviewWithUser.setVisibility(View.VISIBLE);

            // The arguments match the grid snippet's with-users binder; "" and 0 are passed
            // unchanged.
            SpannableStringBuilder stringBuilder=NetworkUtils.buildWithUsersText(r.getWithStructs(), getContext(), "",r.getIdValue(), options, 0);
            this.reviewWithUser.setText(stringBuilder, TextView.BufferType.SPANNABLE);
        }
        else
        {
            if(this.reviewWithUser.getVisibility() != GONE)
                this.reviewWithUser.setVisibility(View.GONE);
        }
    }

    private void bindBlogUrl()
    {
        // A null review, a null URL or a whitespace-only URL hides the blog row.
        if(review != null && review.getExternalUrl() != null && review.getExternalUrl().trim().length() > 0)
            this.blogUrlContainer.setVisibility(VISIBLE);
        else
            this.blogUrlContainer.setVisibility(GONE);
    }

    private void bindPhotos()
    {
        // photosHidden wins over any photos the review has, so hidden rows never show the photo
        // row.
        if((!photosHidden) && (review != null && review.getPhotos() != null && review.getPhotos().size() != 0))
        {
            if(this.photoRow.getVisibility() != VISIBLE)
            {
                this.photoRow.setVisibility(VISIBLE);
            }

            // The full list is passed together with its size.
            photoRow.setPhotos(review.getPhotos(),review.getPhotos().size());
        }
        else
        {
            if(this.photoRow.getVisibility() != GONE)
            {
                this.photoRow.setVisibility(GONE);
            }
        }
    }

    private void setReviewText(ValueCallback options)
    {
        try{
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // True only for a positive rating and passed to buildTaggedText. Here it does not
            // decide link handling, because the movement method is already set.
            boolean tagsReviews = (review.getRating() > 0) ? true : false;

            String text = "";
            // The text comes from the review's own getTruncatedText. No 400-character cut or
            // line-break collapsing happens in this class.
            if(truncateText){
                text = review.getTruncatedText();
            }
            else
                text = review.getReviewText();

            // All three branches make the same call with the same arguments, so the text keeps its
            // line breaks whatever the rating.
            if (review.getRating() > 0)
            {
                sb.append(NetworkUtils.buildTaggedText(text, review.getTagStructs(), tagsReviews, options, getContext() ));
            }

            else if(review.getUrbanspoonStatus() > 0)
            {
                sb.append(NetworkUtils.buildTaggedText(text, review.getTagStructs(), tagsReviews, options, getContext() ));
            }

            else
            {
                sb.append(NetworkUtils.buildTaggedText(text, review.getTagStructs(), tagsReviews, options, getContext() ));
            }

            reviewText.setText(sb, TextView.BufferType.SPANNABLE);

            if(this.reviewText.getVisibility() != VISIBLE)
                this.reviewText.setVisibility(VISIBLE);

        }
        catch (Exception e)
        {
            // A null review throws at getRating and lands here, so the text view keeps its
            // previous content.
            e.printStackTrace();

        }
    }


    /**
     * Unlike the grid version, each branch hides the other rating style so recycled rows don't
     * show both. A review with neither rating nor status hides both.
     */
    private void bindRating()
    {
        if(review != null && review.getRating() > 0)
        {
            if(this.ratingView.getVisibility() != VISIBLE)
            {

                this.ratingView.setVisibility(VISIBLE);
            }

            if(this.ratedText.getVisibility() != VISIBLE)
                this.ratedText.setVisibility(VISIBLE);

            // Hiding the urbanspoon view keeps a recycled row that last showed a status from also
            // showing it next to the rating.
            if(this.urbanSpoonRating.getVisibility() == VISIBLE)
                this.urbanSpoonRating.setVisibility(GONE);

            this.ratingView.setRating(review.getRating());
            this.ratingView.setBackgroundColor(review.getRatingColor());

        }
        else if(review != null && review.getUrbanspoonStatus() > 0)
        {
            if(this.urbanSpoonRating.getVisibility() != VISIBLE)
                this.urbanSpoonRating.setVisibility(VISIBLE);

            if(this.ratingView.getVisibility() == VISIBLE)
                this.ratingView.setVisibility(GONE);

            if(this.ratedText.getVisibility() == VISIBLE)
                this.ratedText.setVisibility(GONE);

            // 1 = positive, 2 = negative
            switch (review.getUrbanspoonStatus())
            {
                // Statuses other than 1 or 2 show the view but keep whatever text it held before.
                case 1:
                    this.urbanSpoonRating.setText(getResources().getString(R.string.positive));
                    break;
                case 2:
                    this.urbanSpoonRating.setText(getResources().getString(R.string.negative));
                    break;
            }
            // Color.parseColor throws IllegalArgumentException when "#" plus the rating color is
            // not a valid color string.
            this.urbanSpoonRating.setTextColor(Color.parseColor("#" + review.getRatingColor()));

        }
        else
        {
            if(this.ratingView.getVisibility() != GONE)
                this.ratingView.setVisibility(GONE);

            if(this.ratedText.getVisibility() != GONE)
                this.ratedText.setVisibility(GONE);

            if(this.urbanSpoonRating.getVisibility() != GONE)
                this.urbanSpoonRating.setVisibility(GONE);
        }
    }
}
