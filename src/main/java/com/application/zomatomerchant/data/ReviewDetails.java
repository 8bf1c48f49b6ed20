/*
 * Carries one review's content, counts, author, restaurant and several state flags, and turns its
 * text into styled Android text prefixed with the rating. getRatedTextPrefixedOnGivenText builds
 * the prefix. Three no-op ClickableSpans serve only to restyle the rating glyph, the "Rated" word
 * and a hidden gap. getReviewObject copies most scalar fields and the rating into a new Review
 * object. Both text builders and getReviewObject read ratingDetails, so it must be set before they
 * are called.
 */
package com.application.zomatomerchant.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.zomato.review.RejectionReason2;
import com.zomato.review.Review;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewDetails implements Serializable {
    private int reviewId;
    private String reviewTimeFriendly;
    private String reviewText;
    private String reviewTime;
    private RatingObject ratingDetails;


    private int likesCount;


    private ArrayList<ZTag> taggedList;
    private ArrayList<ZTag> withStructList;
    private ArrayList<ZComment> comments;
    private ArrayList<ZComment> managementComments;

    private int managementCommentsCount;
    private ArrayList<Integer> commentUniqueUsersList;
    private boolean likedByBrowser;
    private long timeStamp;
    private boolean deletedFlag = false;


    private boolean isLikeRunning = false, isImportantFlag = false, isImportantRunning = false;
    private ArrayList<ZPhotoDetails> photos = new ArrayList<ZPhotoDetails>();
    private User user;
    private int photosCount;
    private int commentsCount;
    private int allCommentsCount;

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    /**
     * Flips the current approval state. Calling it twice restores the original value.
     */
    public void toggleApproved() {
        this.approved = !approved;
    }

    private boolean approved;


    private Restaurant restaurant;

    public long getTimestamp() {
        return timeStamp;
    }

    public void setTimestamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getReviewId() {
        return reviewId;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public String getReviewTimeFriendly() {
        return reviewTimeFriendly;
    }

    public void setReviewTimeFriendly(String reviewTimeFriendly) {
        this.reviewTimeFriendly = reviewTimeFriendly;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getReviewText()
    {
        return reviewText;
    }

    public void setReviewText(String reviewText)
    {
        this.reviewText = reviewText;
    }

    public Editable getReviewTextSpannable(Context context)
    {
        return getRatedTextPrefixedOnGivenText(context, reviewText);
    }

    /**
     * Keeps at most the first 500 characters before adding the prefix. A 1200-character review is
     * cut to 500, while a 300-character review is used whole. reviewText must be non-null here.
     */
    public Editable getReviewTextSpannableCroppedAt500Characters(Context context)
    {
        return getRatedTextPrefixedOnGivenText(context, reviewText.substring(0, Math.min(reviewText.length(), 500)));
    }

    private Editable getRatedTextPrefixedOnGivenText(Context context, String text)
    {
        // The rating is doubled and truncated to an int before the glyph lookup, so 3.5 gives 7
        // and 3.7 gives 7 as well. Spaces on both sides keep the glyph apart from the words around
        // it.
        final String ratingAsChar = " " + AppUtils.getBoxDrawingChar((int)(ratingDetails.getRating() * 2.0)) + " ";
        // The localized template receives the padded glyph as its argument. The spans below find
        // their ranges by searching the formatted result rather than assuming fixed offsets.
        String ratedString = context.getString(R.string.rated_review , ratingAsChar);
        String rated = context.getString(R.string.Rated);
        Editable reviewSpannedText = new SpannableStringBuilder();
        Spannable spanRatedBits = new SpannableString(ratedString);
        // two placeholder characters drawn with the empty font to leave a gap before the text
        Spannable spanRatedGap = new SpannableString("\u2554\u2554");

        // The span is applied only if the glyph text occurs in the formatted string. If it does
        // not, the prefix is shown without rating styling instead of failing on a bad range.
        if (ratedString.contains(ratingAsChar)) spanRatedBits.setSpan(getRatingSpan(context, ratingDetails.getRatingColor()), ratedString.indexOf(ratingAsChar), ratedString.indexOf(ratingAsChar) + ratingAsChar.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Bolds the first occurrence of the separate "Rated" string, again only when it appears in
        // the formatted template.
        if (ratedString.contains(rated)) spanRatedBits.setSpan(getBoldSpan(context), ratedString.indexOf(rated), ratedString.indexOf(rated) + rated.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The range 0 to 2 covers exactly the two placeholder characters.
        spanRatedGap.setSpan(getEmptySpan(context), 0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        reviewSpannedText.append(spanRatedBits);
        reviewSpannedText.append(spanRatedGap);
        reviewSpannedText.append("  ");
        // Each run of carriage returns and line feeds becomes one space, so "good\r\n\nfood" shows
        // as "good food" on a single line after the prefix.
        reviewSpannedText.append(text.replaceAll("[\r\n]+", " "));

        return reviewSpannedText;
    }

    /**
     * The ClickableSpan is used for its updateDrawState hook. onClick is empty, and the underline
     * that ClickableSpan draws by default is turned off.
     */
    private ClickableSpan getRatingSpan(final Context context, final String ratingColor)
    {
        return new ClickableSpan()
        {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // The color string is given a "#" prefix, so it must be hex digits without one.
                // For example, "FF0000" becomes "#FF0000". Color.parseColor throws
                // IllegalArgumentException for anything it cannot parse.
                int x=Color.parseColor("#"+ratingColor);
                ds.setColor(x);

                Typeface tf= AppUtils.loadTypeface(context, "fonts/ratingz.ttf");
                ds.setTypeface(tf);
                ds.setTextSize(context.getResources().getDimension(R.dimen.size16));
            }

            @Override
            public void onClick(View v) {
            }
        };
    }

    private ClickableSpan getBoldSpan(final Context context)
    {
        return new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setTextSize(context.getResources().getDimension(R.dimen.size14));
                ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ds.setColor(context.getResources().getColor
                        (R.color.font_color));
            }

            @Override
            public void onClick(View widget) {
            }
        };
    }

    /**
     * Draws its text in the transparent1 color with the empty font at size14, so the placeholder
     * characters take up width on the line without showing.
     */
    private ClickableSpan getEmptySpan(final Context context)
    {
        return new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setTextSize(context.getResources().getDimension(R.dimen.size14));

                Typeface tf= AppUtils.loadTypeface(context, "fonts/empty.ttf");
                ds.setTypeface(tf);
                ds.setColor(context.getResources().getColor
                        (R.color.transparent1));
            }

            @Override
            public void onClick(View widget) {
            }
        };
    }

    public boolean isLikedByBrowser() {
        return likedByBrowser;
    }

    public void setLikedByBrowser(boolean likedByBrowser) {
        this.likedByBrowser = likedByBrowser;
    }

    public ArrayList<ZPhotoDetails> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<ZPhotoDetails> photos) {
        this.photos = photos;
    }

    /**
     * Delegates to ZPhotoDetails.idsFromList over the current photos list, which starts empty
     * rather than null.
     */
    public ArrayList<String> getPhotoIds() {
        return ZPhotoDetails.idsFromList(photos);
    }

    public int getCommentsCount() {
        return commentsCount;
    }



    public int getAllCommentsCount() {
        return allCommentsCount;
    }

    public void setAllCommentsCount(int allCommentsCount) {
        this.allCommentsCount = allCommentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getPhotosCount() {
        return photosCount;
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    public RatingObject getRatingDetails() {
        return ratingDetails;
    }

    public void setRatingDetails(RatingObject ratingDetails) {
        this.ratingDetails = ratingDetails;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Sets deletedFlag, which starts false. getDeletedFlag reads it back.
     */
    public void setDeletedFalg(boolean deletedFalg) {
        this.deletedFlag = deletedFalg;
    }

    public boolean getDeletedFlag() {
        return deletedFlag;
    }

    public ArrayList<ZTag> getWithStructList() {
        return withStructList;
    }

    public void setWithStructList(ArrayList<ZTag> withStructList) {
        this.withStructList = withStructList;
    }

    public ArrayList<ZTag> getTaggedList() {
        return taggedList;
    }

    public void setTaggedList(ArrayList<ZTag> taggedList) {
        this.taggedList = taggedList;
    }

    public int getManagementCommentsCount() {
        return managementCommentsCount;
    }

    public void setManagementCommentsCount(int managementCommentsCount) {
        this.managementCommentsCount = managementCommentsCount;
    }

    public ArrayList<Integer> getCommentedUsersList() {
        return commentUniqueUsersList;
    }

    public void setCommentedUsersList(ArrayList<Integer> commentUniqueUsersList) {
        this.commentUniqueUsersList = commentUniqueUsersList;
    }

    public boolean isLikeRunning() {
        return isLikeRunning;
    }

    public void setLikeRunning(boolean likeRunning) {
        isLikeRunning = likeRunning;
    }


    public boolean isImportantRunning() {
        return isImportantRunning;
    }

    public void setImportantRunning(boolean importantRunning) {
        isImportantRunning = importantRunning;
    }

    public void setIsImportantFlag(boolean importantFlag) {
        isImportantFlag = importantFlag;
    }

    public boolean isImportant() {
        return isImportantFlag;
    }


    /**
     * Returns the same user field as getUser.
     */
    public User getuser() {
        return user;
    }

    ArrayList<RejectionReason2> reportReviewReasons;

    public ArrayList<ZComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<ZComment> comments) {
        this.comments = comments;
    }

    public ArrayList<ZComment> getManagementComments() {
        return managementComments;
    }

    public void setManagementComments(ArrayList<ZComment> managementComments) {
        this.managementComments = managementComments;
    }


    /**
     * Builds a new Review from this object's fields on each call. approved is sent as 1 for true
     * and 0 for false, and the rating value, text and color come from ratingDetails. setHidden is
     * given the isLikeRunning flag.
     */
    public Review getReviewObject() {
        Review review = new Review();
        review.setIdValue(reviewId);
        review.setLikes(likesCount);
        review.setPhotoCount(photosCount);
        review.setCommentsCount(commentsCount);
        review.setManagementCommentsCount(managementCommentsCount);
        review.setTimestamp(timeStamp);
        review.setReviewText(reviewText);
        review.setReviewTimeFriendly(reviewTimeFriendly);
        review.setReviewTime(reviewTime);
        review.setLikedByUser(likedByBrowser);
        review.setHidden(isLikeRunning);
        review.setApprovedFlag(approved ? 1 : 0);
        review.setRating(ratingDetails.getRating());
        review.setRatingText(ratingDetails.getRatingText());
        review.setRatingColor(ratingDetails.getRatingColor());
        review.setAllCommentsCount(allCommentsCount);
        return review;
    }

    public ArrayList<RejectionReason2> getReportReviewReasons() {
        return reportReviewReasons;
    }

    public void setReportReviewReasons(ArrayList<RejectionReason2> reportReviewReasons) {
        this.reportReviewReasons = reportReviewReasons;
    }

}
