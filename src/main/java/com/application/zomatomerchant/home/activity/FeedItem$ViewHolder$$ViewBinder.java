/*
 * Binds the views of one feed item layout to the fields of a FeedItem.ViewHolder for ButterKnife,
 * and clears them again. bind looks up each field's view by resource id in the given source and
 * stores it in the target, and unbind sets the same fields back to null. Every lookup is required,
 * so the source layout must contain every id listed here, whatever kind of feed item it shows. The
 * fields hold views only between a bind call and the next unbind.
 */
package com.application.zomatomerchant.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

// Referenced from butterknife
public class FeedItem$ViewHolder$$ViewBinder<T extends FeedItem.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder hides how views are searched inside source, for example within the item's root
     * view, so one binder serves any source kind the finder supports. The type bound T also lets
     * the binder fill subclasses of ViewHolder.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if the id is absent from source and uses the description string
        // to name the field in the message. A layout that lacks any of these ids therefore fails
        // here at bind time, not later as a null field.
        target.feed_photo_review_details = (View) finder.findRequiredView(source, R.id.feed_photo_review_details, "field 'feed_photo_review_details'");
        target.feed_follow_details = (View) finder.findRequiredView(source, R.id.feed_follow_details, "field 'feed_follow_details'");
        target.feed_rate_details = (View) finder.findRequiredView(source, R.id.feed_rate_details, "field 'feed_rate_details'");
        // The four detail sections are stored with only a View cast and no castView, so these
        // fields take the view exactly as found.
        target.feed_photo_snippet_root = (View) finder.findRequiredView(source, R.id.feed_photo_snippet_root, "field 'feed_photo_snippet_root'");
        // From here on each lookup is wrapped in castView, which returns the found view typed as
        // the field's declared type. The id and the description are passed again so that a failure
        // can name the field.
        target.summaryContainer = finder.castView((View) finder
                .findRequiredView(source, R.id.feed_summary_container, "field 'summaryContainer'"), R.id.feed_summary_container, "field 'summaryContainer'");
        // Only the line breaks differ from the neighbouring lines; the call is the same as for
        // every other field.
        target.userImageContainer = finder.castView(
                (View) finder.findRequiredView(source, R.id.feed_user_image_container, "field 'userImageContainer'"),
                R.id.feed_user_image_container, "field 'userImageContainer'");
        target.userImage = finder.castView((View) finder.findRequiredView(source, R.id.feed_user_image, "field 'userImage'"), R.id.feed_user_image, "field 'userImage'");
        target.summary = finder.castView((View) finder.findRequiredView(source, R.id.feed_summary, "field 'summary'"), R.id.feed_summary, "field 'summary'");
        target.time = finder.castView((View) finder.findRequiredView(source, R.id.feed_time, "field 'time'"), R.id.feed_time, "field 'time'");
        target.photo = finder.castView((View) finder.findRequiredView(source, R.id.feed_photo, "field 'photo'"), R.id.feed_photo, "field 'photo'");
        target.photoCaption = finder.castView((View) finder.findRequiredView(source, R.id.feed_photo_caption, "field 'photoCaption'"), R.id.feed_photo_caption, "field 'photoCaption'");
        // The review, comment and read-more views are required as well, even for items that carry
        // no review text.
        target.review = finder.castView((View) finder.findRequiredView(source, R.id.feed_review, "field 'review'"), R.id.feed_review, "field 'review'");
        target.comment = finder.castView((View) finder.findRequiredView(source, R.id.feed_comment_text, "field 'comment'"), R.id.feed_comment_text, "field 'comment'");
        target.readMore = finder.castView((View) finder.findRequiredView(source, R.id.feed_readmore, "field 'readMore'"), R.id.feed_readmore, "field 'readMore'");
        target.resImage = finder.castView((View) finder.findRequiredView(source, R.id.feed_restaurant_image, "field 'resImage'"), R.id.feed_restaurant_image, "field 'resImage'");
        target.resName = finder.castView((View) finder.findRequiredView(source, R.id.feed_restaurant_name, "field 'resName'"), R.id.feed_restaurant_name, "field 'resName'");
        target.resRating = finder.castView((View) finder.findRequiredView(source, R.id.feed_restaurant_rating, "field 'resRating'"), R.id.feed_restaurant_rating, "field 'resRating'");
        target.resAddress = finder.castView((View) finder.findRequiredView(source, R.id.feed_restaurant_address, "field 'resAddress'"), R.id.feed_restaurant_address, "field 'resAddress'");
        // The check-in views form their own group, and like all the rest they must exist in every
        // layout bound with this class.
        target.checkInMap = finder.castView((View) finder.findRequiredView(source, R.id.feed_check_in_map, "field 'checkInMap'"), R.id.feed_check_in_map, "field 'checkInMap'");
        target.checkInPhoto = finder.castView((View) finder.findRequiredView(source, R.id.feed_check_in_restaurant_image, "field 'checkInPhoto'"), R.id.feed_check_in_restaurant_image, "field 'checkInPhoto'");
        target.checkInCaption = finder.castView((View) finder.findRequiredView(source, R.id.feed_check_in_restaurant_name, "field 'checkInCaption'"), R.id.feed_check_in_restaurant_name, "field 'checkInCaption'");
        target.checkInTag = finder.castView((View) finder.findRequiredView(source, R.id.feed_check_in_label, "field 'checkInTag'"), R.id.feed_check_in_label, "field 'checkInTag'");
        // Lookup goes by id alone, so a field's id need not follow the feed_ naming of its
        // neighbours, as comments_text shows.
        target.likesCommentsContainer = finder.castView((View) finder.findRequiredView(source, R.id.feed_likes_comments_container, "field 'likesCommentsContainer'"), R.id.feed_likes_comments_container, "field 'likesCommentsContainer'");
        target.commentText = finder.castView((View) finder.findRequiredView(source, R.id.comments_text, "field 'commentText'"), R.id.comments_text, "field 'commentText'");
        target.likeText = finder.castView((View) finder.findRequiredView(source, R.id.feed_user_photo_verified, "field 'likeText'"), R.id.feed_user_photo_verified, "field 'likeText'");
        target.commentsButton = finder.castView((View) finder.findRequiredView(source, R.id.feed_photo_comments_button, "field 'commentsButton'"), R.id.feed_photo_comments_button, "field 'commentsButton'");
        target.likesButton = finder.castView((View) finder.findRequiredView(source, R.id.feed_likes_button, "field 'likesButton'"), R.id.feed_likes_button, "field 'likesButton'");
        target.likeIcon = finder.castView((View) finder.findRequiredView(source, R.id.feed_like_icon, "field 'likeIcon'"), R.id.feed_like_icon, "field 'likeIcon'");
        target.photoMoreText = finder.castView((View) finder.findRequiredView(source, R.id.feed_photo_more_text, "field 'photoMoreText'"), R.id.feed_photo_more_text, "field 'photoMoreText'");
        // Each photo slot has its own field, and all five ids are required even when an item shows
        // fewer photos.
        target.photoSecond = finder.castView((View) finder.findRequiredView(source, R.id.feed_photo_second, "field 'photoSecond'"), R.id.feed_photo_second, "field 'photoSecond'");
        target.photoThird = finder.castView((View) finder.findRequiredView(source, R.id.feed_photo_third, "field 'photoThird'"), R.id.feed_photo_third, "field 'photoThird'");
        target.photoFourth = finder.castView((View) finder.findRequiredView(source, R.id.feed_photo_fourth, "field 'photoFourth'"), R.id.feed_photo_fourth, "field 'photoFourth'");
        target.photoFifth = finder.castView((View) finder.findRequiredView(source, R.id.feed_photo_fifth, "field 'photoFifth'"), R.id.feed_photo_fifth, "field 'photoFifth'");
        // There is one like icon per photo slot plus one for the check-in photo, matching the five
        // photo fields above.
        target.likeIconOnPhoto = finder.castView((View) finder.findRequiredView(source, R.id.feed_like_icon_on_photo, "field 'likeIconOnPhoto'"), R.id.feed_like_icon_on_photo, "field 'likeIconOnPhoto'");
        target.likeIconOnSecondPhoto = finder.castView((View) finder.findRequiredView(source, R.id.feed_like_icon_on_second_photo, "field 'likeIconOnSecondPhoto'"), R.id.feed_like_icon_on_second_photo, "field 'likeIconOnSecondPhoto'");
        target.likeIconOnThirdPhoto = finder.castView((View) finder.findRequiredView(source, R.id.feed_like_icon_on_third_photo, "field 'likeIconOnThirdPhoto'"), R.id.feed_like_icon_on_third_photo, "field 'likeIconOnThirdPhoto'");
        target.likeIconOnFourthPhoto = finder.castView((View) finder.findRequiredView(source, R.id.feed_like_icon_on_fourth_photo, "field 'likeIconOnFourthPhoto'"), R.id.feed_like_icon_on_fourth_photo, "field 'likeIconOnFourthPhoto'");
        target.likeIconOnFifthPhoto = finder.castView((View) finder.findRequiredView(source, R.id.feed_like_icon_on_fifth_photo, "field 'likeIconOnFifthPhoto'"), R.id.feed_like_icon_on_fifth_photo, "field 'likeIconOnFifthPhoto'");
        target.likeIconOnCheckinPhoto = finder.castView((View) finder.findRequiredView(source, R.id.feed_like_icon_on_photo_checkin, "field 'likeIconOnCheckinPhoto'"), R.id.feed_like_icon_on_photo_checkin, "field 'likeIconOnCheckinPhoto'");
        // The three snippet containers are bound last. If any earlier lookup throws, these and the
        // other later fields stay unset while the earlier ones keep their views.
        target.feedSocialSnippet = finder.castView((View) finder.findRequiredView(source, R.id.feed_social_snippet, "field 'feedSocialSnippet'"), R.id.feed_social_snippet, "field 'feedSocialSnippet'");
        target.feedRestaurantSnippet = finder.castView((View) finder.findRequiredView(source, R.id.feed_restaurant_snippet, "field 'feedRestaurantSnippet'"), R.id.feed_restaurant_snippet, "field 'feedRestaurantSnippet'");
        target.feedReviewTextSnippet = finder.castView((View) finder.findRequiredView(source, R.id.feed_review_text_snippet, "field 'feedReviewTextSnippet'"), R.id.feed_review_text_snippet, "field 'feedReviewTextSnippet'");
    }

    /**
     * Drops every view reference that bind stored, so the holder no longer keeps the item's views
     * alive. Any use of these fields before the next bind sees null.
     */
    @Override
    public void unbind(T target) {
        // Fields are cleared in the same order bind sets them, which makes it easy to check that
        // none is skipped when a field is added to bind.
        target.feed_photo_review_details = null;
        target.feed_follow_details = null;
        target.feed_rate_details = null;
        target.feed_photo_snippet_root = null;
        target.summaryContainer = null;
        target.userImageContainer = null;
        target.userImage = null;
        target.summary = null;
        target.time = null;
        target.photo = null;
        target.photoCaption = null;
        target.review = null;
        target.comment = null;
        target.readMore = null;
        target.resImage = null;
        target.resName = null;
        target.resRating = null;
        target.resAddress = null;
        target.checkInMap = null;
        target.checkInPhoto = null;
        target.checkInCaption = null;
        target.checkInTag = null;
        target.likesCommentsContainer = null;
        target.commentText = null;
        target.likeText = null;
        target.commentsButton = null;
        target.likesButton = null;
        target.likeIcon = null;
        target.photoMoreText = null;
        // Only the holder's fields are nulled; the views themselves and their hierarchy are left
        // untouched.
        target.photoSecond = null;
        target.photoThird = null;
        target.photoFourth = null;
        target.photoFifth = null;
        target.likeIconOnPhoto = null;
        target.likeIconOnSecondPhoto = null;
        target.likeIconOnThirdPhoto = null;
        target.likeIconOnFourthPhoto = null;
        target.likeIconOnFifthPhoto = null;
        target.likeIconOnCheckinPhoto = null;
        // The last three lines match the last three lookups in bind; each new binding there needs
        // a matching line here.
        target.feedSocialSnippet = null;
        target.feedRestaurantSnippet = null;
        target.feedReviewTextSnippet = null;
    }
}
