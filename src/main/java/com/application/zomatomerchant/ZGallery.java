/*
 * Shows a full-screen, swipeable gallery of photos whose ids come from the launching intent:
 * either one id ("single_photo") or a list plus a starting position. onCreate loads each photo's
 * details from RefCountedCache into photoDetails, which shares its indices with photoIds and
 * photoLoaded. It also sizes the overlay views as fractions of the screen width and installs a
 * pager that builds one PhotoViewFragment2 per id. Each page selection or repository callback runs
 * showPhoto, which redraws the overlay for that index (like state, counts, caption, author line)
 * and then bindPhotoInfo. The activity listens to MerchantRepository from onCreate to onDestroy;
 * the share, delete, caption and profile actions all act on the pager's current item.
 */
package com.application.zomatomerchant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.ZPhotoDetails;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.utils.ImageLoader;
import com.application.zomatomerchant.utils.LikeIcon;
import com.application.zomatomerchant.utils.NoSwipeViewPager;
import com.application.zomatomerchant.utils.PhiFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that hosts the photo pager and its overlay. It also acts as the repository's change
 * listener, so list events arriving after a delete or a caption edit redraw or close this screen.
 */
public class ZGallery extends PhiFragmentActivity implements ListChangeListener {

    private static final String TAG = ZGallery.class.getSimpleName();
    /**
     * Taken from the "enableDelete" extra. showPhoto shows the delete icon only when this flag is
     * set and canDeletePhoto also agrees.
     */
    boolean enableDelete = false;
    private boolean singlePhoto = false;
    /**
     * Both colour state lists stay null if loading them throws in onCreate. showPhoto then falls
     * back to the plain redColor and whiteColor ints.
     */
    private ColorStateList likedColors = null;
    private ColorStateList defaultColors = null;
    /**
     * Injected by component.injectZGallery. It receives delete requests and delivers the
     * onItemChanged and onItemInserted callbacks.
     */
    MerchantRepository photoPresenter;
    SharedPreferences prefs;
    ShortLinkOpener deepLinkRouter;
    /**
     * Width of the default display in pixels. It is the unit from which applyLayoutSizes derives
     * every padding, margin and icon size.
     */
    private int screenWidth;
    private NoSwipeViewPager photoPager;
    /**
     * Only the page the pager opens on. Everything after onCreate reads
     * photoPager.getCurrentItem() instead.
     */
    private int currentPosition;
    /**
     * Indexed in step with photoIds. An entry may be null when the cache had nothing for that id;
     * showPhoto hides the overlay for such entries.
     */
    private ArrayList<ZPhotoDetails> photoDetails;
    private ArrayList<String> photoIds;
    /**
     * One flag per id. It stays false until loadPhotoDetails gets a non-null result for that
     * position.
     */
    private Boolean[] photoLoaded;
    private int photoCount;
    private int redColor = 0;
    private int whiteColor = 0;
    /**
     * When equal to "zpush", a back press rebuilds or raises the home screen instead of just
     * finishing.
     */
    private String source = "";
    private boolean skipBackHandling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must run before anything reads photoPresenter, prefs or deepLinkRouter, which
        // are all used later in this method and in the callbacks.
        super.onCreate(savedInstanceState);
        ActivityComponent component = ServiceLocator.getSystemService(this, ActivityComponent.class);
        component.injectZGallery(this);
        setVisibleContentView(R.layout.gallery_activity);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        photoDetails = new ArrayList<>();
        // The launching intent must carry extras, because every setting below is read from this
        // bundle.
        source = extras.getString("source", "");
        singlePhoto = extras.getBoolean("single_photo", false);
        // In single mode the "photo_id" extra is a single string. In list mode the same key holds
        // a string ArrayList.
        if (singlePhoto) {
            currentPosition = 0;
            photoCount = 1;
            String photoId = extras.getString("photo_id");
            photoIds = new ArrayList<>();
            photoIds.add(photoId);

            for (int i = 0; i < photoCount; i++) {
                // Whatever the cache returns, null included, is appended, so photoDetails keeps
                // the same length and order as photoIds.
                ZPhotoDetails photoDetails1 = (ZPhotoDetails)RefCountedCache.acquire(null, "photo_details", photoIds.get(i), true);
                photoDetails.add(photoDetails1);
            }


        } else {
            // The starting position must be a valid index into the id list, because it is handed
            // straight to the pager.
            currentPosition = extras.getInt("position");
            photoIds = extras.getStringArrayList("photo_id");
            photoCount = photoIds.size();
            for (int i = 0; i < photoCount; i++) {
                ZPhotoDetails photoDetails1 = (ZPhotoDetails)RefCountedCache.acquire(null, "photo_details", photoIds.get(i), true);

                photoDetails.add(photoDetails1);
            }
        }

        // Boolean array elements start as null, so the loop sets each one to false explicitly.
        photoLoaded = new Boolean[photoIds.size()];
        for (int i = 0; i < photoIds.size(); i++) {
            photoLoaded[i] = false;
        }

        // Runs after screenWidth is known. It also wires the likes and comments tap handler.
        applyLayoutSizes();
        findViewById(R.id.write_caption).setOnClickListener(v -> editCaption(v));
        findViewById(R.id.share_icon).setOnClickListener(v -> sharePhoto(v));
        findViewById(R.id.delete_icon).setOnClickListener(v -> confirmDelete(v));

        // The pager's custom view type allows swiping to be turned on or off; it is enabled just
        // below.
        photoPager = (NoSwipeViewPager) findViewById(R.id.gallery_view_pager);
        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        photoPager.setAdapter(photoPagerAdapter);
        // Keeps two pages on each side of the current one alive, so nearby fragments are not
        // rebuilt on every swipe.
        photoPager.setOffscreenPageLimit(2);
        photoPager.setSwipeable(true);
        // The page-change listener is attached only afterwards, so this initial jump does not
        // itself call showPhoto.
        photoPager.setCurrentItem(currentPosition);

        redColor = getResources().getColor(R.color.z_red_feedback);
        whiteColor = getResources().getColor(R.color.white);
        // A failure here is recorded and otherwise ignored; showPhoto handles the resulting null
        // colour lists.
        try {
            defaultColors = getResources().getColorStateList(R.color.z_white_no_trans_font_color);
            likedColors = getResources().getColorStateList(R.color.z_red_feedback);
        } catch (Exception e) {
            AppUtils.recordException(e);
        }

        ((TextView) findViewById(R.id.caption_text)).setShadowLayer(getResources().getDimension(R.dimen.height1), getResources().getDimension(R.dimen.height1), getResources().getDimension(R.dimen.height1), getResources().getColor(R.color.z_darker));
        ((TextView) findViewById(R.id.gallery_likes_comments)).setShadowLayer(getResources().getDimension(R.dimen.height1), getResources().getDimension(R.dimen.height1), getResources().getDimension(R.dimen.height1), getResources().getColor(R.color.z_darker));
        ((TextView) findViewById(R.id.gallery_likes_comments)).setShadowLayer(getResources().getDimension(R.dimen.height1), getResources().getDimension(R.dimen.height1), getResources().getDimension(R.dimen.height1), getResources().getColor(R.color.z_darker));

        // Each page selection redraws the overlay for the newly selected index.
        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showPhoto(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        enableDelete = extras.getBoolean("enableDelete", false);
        // Registered only after the pager exists, because the callbacks read photoPager. onDestroy
        // removes the listener.
        photoPresenter.addListener(this);


    }

    /**
     * Opens the tagging screen for the current photo with request code 507. The photo's restaurant
     * must be non-null, because its id is read.
     */
    private void editCaption(View v) {
        Intent editIntent = new Intent(getApplicationContext(), ZPhotoTagging.class);
        editIntent.putExtra("res_id", photoDetails.get(photoPager.getCurrentItem()).getRestaurant().getId());
        editIntent.putExtra("photoId", photoDetails.get(photoPager.getCurrentItem()).getId());
        editIntent.putExtra("photo", photoDetails.get(photoPager.getCurrentItem()));
        startActivityForResult(editIntent, 507);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);

    }

    /**
     * Builds a plain-text share message for the current photo and lets the user pick a target app
     * from a chooser.
     */
    private void sharePhoto(View v) {
        Restaurant restaurant = photoDetails.get(photoPager.getCurrentItem()).getRestaurant();
        String photoId = photoDetails.get(photoPager.getCurrentItem()).getId();
        String shareAddText = "";
        String description = "";

        // A restaurant only counts when its id is positive; otherwise the description stays empty.
        if (restaurant != null && restaurant.getId() > 0) {
            description = restaurant.getResName() + ", " + restaurant.getLocality();
        } else {
            description = "";
        }

        String shortUrl = " http://short-link.example/pv/" + photoId;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // A description of two characters or fewer after trimming gives an empty share text. For
        // example, an absent restaurant gives "" of length 0, so nothing is shared; "Cafe, Area"
        // passes and is formatted into the string resource with the short link appended.
        shareAddText = description.trim().length() <= 2 ? "" : getResources().getString(R.string.share_other_photo_restaurant, description) + shortUrl;

        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareAddText);


        PackageManager packageManager = getPackageManager();
        // Looks up which activities can handle a plain-text send before the chooser is started.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(shareIntent, 0);
        if (activities.size() > 0) {
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.toast_share_longpress)));
        } else {
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.toast_share_longpress)));
        }

    }

    /**
     * Asks for confirmation first. The positive button runs deletePhoto and the negative button
     * only dismisses the dialog.
     */
    private void confirmDelete(View v) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.delete_photo));
        builder.setMessage(getResources().getString(R.string.delete_confirmation));


        builder.setPositiveButton(getResources().getString(R.string.Delete), (dialogInterface, i) -> deletePhoto(dialogInterface, i));
        builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), (dialogInterface, i) -> dismissDialog(dialogInterface, i));

        builder.create().show();
    }

    /**
     * Asks the repository to delete the current photo. The id comes from its details when that id
     * is set, and otherwise from photoIds at the same index. The outcome arrives later through the
     * listener callbacks.
     */
    private void deletePhoto(DialogInterface dialogInterface, int i) {

        if (photoDetails.get(photoPager.getCurrentItem()).getId() != null) {
            photoPresenter.deletePhoto(photoDetails.get(photoPager.getCurrentItem()).getId());
        } else {
            photoPresenter.deletePhoto(photoIds.get(photoPager.getCurrentItem()));
        }
        dialogInterface.dismiss();

    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }


    /**
     * Reads the stored "uid" (0 when absent) and logs it. Returns false until both the pager and
     * the details list exist.
     */
    private boolean canDeletePhoto() {
        int userId = prefs.getInt("uid", 0);
        AppUtils.logMessage("ZGallery", "User Id: " + userId);
        if (photoPager != null && photoDetails != null) {
            return isPhotoRemovable(userId, photoDetails.get(photoPager.getCurrentItem()));
        }
        return false;
    }

    /**
     * True only when the photo has both a restaurant and a user and is itself flagged removable.
     */
    private boolean isPhotoRemovable(int userId, ZPhotoDetails photo) {
        return photo.getRestaurant() != null && photo.getUser() != null && photo.isRemovable();
    }


    /**
     * Applies only to photos flagged as owner-uploaded. With a user attached, it compares the
     * user's id with the stored "uid"; with only a restaurant, it uses the restaurant's
     * isUserPrimary. Every other case returns false.
     */
    private boolean isUploadedByUser() {
        ZPhotoDetails photo = photoDetails.get(photoPager.getCurrentItem());
        if (photo != null) {
            if (photo.isOwnerUploaded()) {
                if (photo.getUser() != null) {
                    return photo.getUser().getId() == prefs.getInt("uid", 0);
                } else if (photo.getRestaurant() != null) {
                    return photo.getRestaurant().isUserPrimary();
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // openCaptionEditor sets this flag and it is cleared when the editor returns. While it is
        // set, a back press is swallowed once and the flag is cleared.
        if (skipBackHandling) {
            skipBackHandling = false;
            return;
        }
        // Opened with source "zpush": back goes to the home screen rather than to whatever lies
        // below in the stack.
        if (source.equals("zpush")) {


            Intent upIntent = new Intent(getApplicationContext(), HomeSalt.class);
            // True when this activity is not running in the app's own task. The home screen is
            // then started with its parent stack synthesised.
            if (androidx.core.app.NavUtils.shouldUpRecreateTask(this, upIntent)) {
                androidx.core.app.TaskStackBuilder.create((Context) this)
                        .addNextIntentWithParentStack(upIntent).startActivities();
            } else {
                // Otherwise CLEAR_TOP with SINGLE_TOP reuses an existing home instance above which
                // this screen is removed, and this activity finishes.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(upIntent);
                finish();
            }

        } else {
            super.onBackPressed();

        }
        // The slide-out transition applies to every path except the swallowed press, which returns
        // earlier.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    protected void onDestroy() {
        // Unregisters first, so repository callbacks stop before the adapter is detached and the
        // pager's views are removed.
        photoPresenter.removeListener(this);
        photoPager.setAdapter(null);
        photoPager.removeAllViewsInLayout();
        super.onDestroy();

    }

    private void applyLayoutSizes() {

        findViewById(R.id.caption_text).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        findViewById(R.id.write_caption).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        findViewById(R.id.like_button).setPadding(0, 0, screenWidth / 20, 0);
        // The like button is one tenth of the screen tall and four tenths wide, for example 108 by
        // 432 pixels on a 1080 px screen.
        findViewById(R.id.like_button).getLayoutParams().height = screenWidth / 10;
        findViewById(R.id.like_button).getLayoutParams().width = 4 * screenWidth / 10;
        findViewById(R.id.like_icon).getLayoutParams().width = screenWidth / 10;
        ((LinearLayout.LayoutParams) findViewById(R.id.like_icon).getLayoutParams()).setMargins(screenWidth / 20, screenWidth / 80, screenWidth / 160, screenWidth / 80);
        findViewById(R.id.share_icon).getLayoutParams().width = screenWidth / 10;
        ((LinearLayout.LayoutParams) findViewById(R.id.share_icon).getLayoutParams()).setMargins(0, screenWidth / 80, screenWidth / 160, screenWidth / 80);
        findViewById(R.id.delete_icon).getLayoutParams().width = screenWidth / 10;
        ((LinearLayout.LayoutParams) findViewById(R.id.delete_icon).getLayoutParams()).setMargins(0, screenWidth / 80, screenWidth / 160, screenWidth / 80);
        // Replaces the wider horizontal padding set above with an even screenWidth/80 on all four
        // sides.
        findViewById(R.id.write_caption).setPadding(screenWidth / 80, screenWidth / 80, screenWidth / 80, screenWidth / 80);
        ((LinearLayout.LayoutParams) findViewById(R.id.write_caption).getLayoutParams()).setMargins(screenWidth / 80, screenWidth / 80, screenWidth / 80, screenWidth / 80);
        findViewById(R.id.user_image).getLayoutParams().height = screenWidth / 10;
        findViewById(R.id.user_image).getLayoutParams().width = screenWidth / 10;
        ((ImageView) findViewById(R.id.user_image)).setBackgroundResource(R.drawable.circle_cornered_zhl_dark);
        ((RelativeLayout.LayoutParams) findViewById(R.id.bottom_text_container).getLayoutParams()).rightMargin = screenWidth / 20;

        // The brand image is 70% of the height48 dimension tall, and its width keeps the launcher
        // icon's aspect ratio. For example, height48 = 48 px gives a height of 33 (from 33.6), and
        // a square icon also gives a width of 33.
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_launcher);
        ((FrameLayout.LayoutParams) findViewById(R.id.zomato_image).getLayoutParams()).height = (int) (70F * getResources().getDimension(R.dimen.height48) / 100F);
        ((FrameLayout.LayoutParams) findViewById(R.id.zomato_image).getLayoutParams()).width = (int) ((double) drawable.getIntrinsicWidth() / (double) drawable.getIntrinsicHeight() * (double) (70F * getResources().getDimension(R.dimen.height48) / 100F));
        ((FrameLayout.LayoutParams) findViewById(R.id.user_image_verified).getLayoutParams()).width = screenWidth / 30;
        ((FrameLayout.LayoutParams) findViewById(R.id.user_image_verified).getLayoutParams()).height = screenWidth / 30;

        ((RelativeLayout.LayoutParams) findViewById(R.id.gallery_image_info_container).getLayoutParams()).rightMargin = screenWidth / 40;

        // The header's top margin defaults to screenWidth/40. When the platform exposes a status
        // bar height, that value is used instead so the header sits below the status bar.
        int top = screenWidth / 40;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            top = getResources().getDimensionPixelSize(resourceId);
        }
        ((LinearLayout.LayoutParams) findViewById(R.id.photo_header_container).getLayoutParams()).setMargins(screenWidth / 40, top, screenWidth / 40, 0);

        ((RelativeLayout.LayoutParams) findViewById(R.id.gallery_image_info_container).getLayoutParams()).setMargins(screenWidth / 40, 0, screenWidth / 40, 0);
        // Wired here rather than in onCreate; taps open the likes and comments screen for the
        // current photo.
        findViewById(R.id.gallery_likes_comments).setOnClickListener(v -> openLikesComments(v));
    }

    /**
     * Does nothing while the current photo has no details or no id yet.
     */
    private void openLikesComments(View v) {

        if (photoDetails.get(photoPager.getCurrentItem()) == null || photoDetails.get(photoPager.getCurrentItem()).getId() == null) {
            return;
        }
        int[] locationArray = new int[2];
        v.getLocationOnScreen(locationArray);
        Intent intent = new Intent(getApplicationContext(), GalleryPhotoCommentsLikesActivity.class);
        // Passes the horizontal centre of the tapped view. For example, a view whose left edge is
        // at 100 px and which measures 200 px wide gives 200.
        intent.putExtra("tagButtonLocationX", locationArray[0] + (v.getMeasuredWidth() / 2));
        intent.putExtra("zphoto", photoDetails.get(photoPager.getCurrentItem()).getId());
        intent.putExtra("parentPagerPostion", photoPager.getCurrentItem());
        startActivity(intent);
    }


    /**
     * Re-reads one position from the cache. A null slot is filled only when the cache now returns
     * an object, and an object already in the list is kept rather than replaced.
     */
    public void loadPhotoDetails(int position) {
        ZPhotoDetails photoDetails1 = (ZPhotoDetails) RefCountedCache.acquire(null, "photo_details", photoIds.get(position), true);
        if (photoDetails1 != null) {
            photoLoaded[position] = true;

            if (photoDetails.get(position) == null) {
                photoDetails.remove(position);
                photoDetails.add(position, photoDetails1);
            }
            // Redraws only when the loaded position is the visible page; off-screen pages are
            // drawn when they are selected.
            if (photoPager.getCurrentItem() == position) {
                showPhoto(position);
            }
        }
    }

    /**
     * Redraws the overlay for index i. With no details for that index, the whole root view is
     * hidden and nothing else is touched.
     */
    private void showPhoto(int i) {
        View photoView = findViewById(R.id.zgallery_root);

        ZPhotoDetails photoDetails1 = photoDetails.get(i);
        if (photoDetails1 == null) {

            AppUtils.logMessage(TAG, "null");
            photoView.setVisibility(View.GONE);
            return;
        }
        // The delete icon needs both the intent flag and a removable photo.
        findViewById(R.id.delete_icon).setVisibility(enableDelete && canDeletePhoto() ? View.VISIBLE : View.GONE);
        ((LikeIcon) findViewById(R.id.like_icon)).setPhoto(photoDetails.get(photoPager.getCurrentItem()));
        ((LikeIcon) findViewById(R.id.like_icon)).setType(848);
        AppUtils.logMessage(TAG, photoDetails.get(i).getId());
        photoView.setVisibility(View.VISIBLE);
        ZPhotoDetails photoDetailsToBind = photoDetails.get(i);
        // While a like request is running, a progress view replaces the like icon, so the user
        // sees the request has not finished.
        if (photoDetailsToBind.isLikeRunning()) {
            photoView.findViewById(R.id.like_icon).setVisibility(View.GONE);
            photoView.findViewById(R.id.like_progress).setVisibility(View.VISIBLE);
        } else {
            photoView.findViewById(R.id.like_icon).setVisibility(View.VISIBLE);
            photoView.findViewById(R.id.like_progress).setVisibility(View.GONE);
        }

        // A liked photo shows in the red state list and an unliked one in the white one. The plain
        // colour ints are used when the state lists failed to load.
        if (photoDetailsToBind.isLikedByUser()) {
            if (likedColors != null) {
                ((TextView) photoView.findViewById(R.id.like_icon)).setTextColor(likedColors);
            } else {
                ((TextView) photoView.findViewById(R.id.like_icon)).setTextColor(redColor);
            }
        } else {
            if (defaultColors != null) {
                ((TextView) photoView.findViewById(R.id.like_icon)).setTextColor(defaultColors);
            } else {
                ((TextView) photoView.findViewById(R.id.like_icon)).setTextColor(whiteColor);
            }
        }

        final int commentsCount = photoDetailsToBind.getCommentsCount();
        // The singular string is used only when the count is exactly 1. For example, 0 gives "0"
        // followed by the plural string, and 1 gives "1" followed by the singular one.
        String commentsString = commentsCount + " " + (commentsCount == 1 ? getResources().getString(R.string.Comment) : getResources().getString(R.string.Comments));
        final int likesCount = photoDetailsToBind.getLikesCount();

        ((TextView) photoView.findViewById(R.id.gallery_likes_comments)).setText(likesCount + " " + (likesCount == 1 ? getResources().getString(R.string.like_fc) : getResources().getString(R.string.Likes_photo)) + "\n" + commentsString);

        ((TextView) photoView.findViewById(R.id.caption_text)).setText(photoDetailsToBind.getCaption());


        // The click handler is set again on every redraw. It goes through openCaptionEditor, which
        // arms the back-press flag.
        photoView.findViewById(R.id.write_caption).setOnClickListener(view -> openCaptionEditor((View) view));

        // Expects getCaption to return a non-null string; an empty caption hides the caption view.
        if (photoDetailsToBind.getCaption().equals("")) {
            photoView.findViewById(R.id.caption_text).setVisibility(View.GONE);
        } else {
            photoView.findViewById(R.id.caption_text).setVisibility(View.VISIBLE);
        }


        // The write/edit caption control appears only on the user's own uploads, and its label
        // depends on whether a caption already exists.
        if (isUploadedByUser()) {
            if (photoDetailsToBind.getCaption().equals("")) {
                photoView.findViewById(R.id.write_caption).setVisibility(View.VISIBLE);
                ((TextView) photoView.findViewById(R.id.write_caption)).setText(getResources().getString(R.string.write_a_caption_all_small));
            } else {
                photoView.findViewById(R.id.write_caption).setVisibility(View.VISIBLE);
                ((TextView) photoView.findViewById(R.id.write_caption)).setText(getResources().getString(R.string.edit_caption));
            }
        } else {
            photoView.findViewById(R.id.write_caption).setVisibility(View.GONE);
        }

        // Fills the author, time and attribution line for the same index.
        bindPhotoInfo(i);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the caption editor's request code clears the back-press flag.
        if (requestCode == 507) {
            skipBackHandling = false;
        }
    }

    /**
     * Sets the flag before launching, so the first back press that reaches this activity
     * afterwards is consumed, unless the editor's result clears the flag first.
     */
    private void openCaptionEditor(View v) {
        skipBackHandling = true;
        Intent editIntent = new Intent(getApplicationContext(), ZPhotoTagging.class);
        editIntent.putExtra("res_id", photoDetails.get(photoPager.getCurrentItem()).getRestaurant().getId());
        editIntent.putExtra("photoId", photoDetails.get(photoPager.getCurrentItem()).getId());
        editIntent.putExtra("photo", photoDetails.get(photoPager.getCurrentItem()));
        startActivityForResult(editIntent, 507);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }

    /**
     * Hides the header and footer only when both are visible; any other mix makes both visible.
     * INVISIBLE keeps their layout space, so the image does not shift.
     */
    public void togglePhotoChrome() {
        if (findViewById(R.id.photo_header_container_parent).getVisibility() == View.VISIBLE && findViewById(R.id.photo_footer_container).getVisibility() == View.VISIBLE) {
            findViewById(R.id.photo_header_container_parent).setVisibility(View.INVISIBLE);
            findViewById(R.id.photo_footer_container).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.photo_header_container_parent).setVisibility(View.VISIBLE);
            findViewById(R.id.photo_footer_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A timestamp of 0 shows no time. A user with a positive id gets the profile-image branch;
     * otherwise the brand image and a "by ... for restaurant" line are shown.
     */
    private void bindPhotoInfo(final int i) {
        ((TextView) findViewById(R.id.gallery_image_time_stamp)).setText(photoDetails.get(i).getTimestamp() != 0L ? AppUtils.getRelativeTime(photoDetails.get(i).getTimestamp(), this) : "");
        if (photoDetails.get(i).getUser() != null && photoDetails.get(i).getUser().getId() > 0) {
            findViewById(R.id.user_image).setVisibility(View.VISIBLE);
            findViewById(R.id.zomato_image).setVisibility(View.GONE);
            String userName = photoDetails.get(i).getUser() != null && photoDetails.get(i).getUser().get_name() != null ? photoDetails.get(i).getUser().get_name() : "";

            // Falls back to 0 when there is no user or the id is 0; profile taps and the thumbnail
            // load use this value.
            final int userId = photoDetails.get(i).getUser() != null && photoDetails.get(i).getUser().getId() != 0 ? photoDetails.get(i).getUser().getId() : 0;
            // The span covers the whole user name, so tapping any part of it opens that user's
            // profile; it is drawn bold white without an underline.
            SpannableString ss = new SpannableString(userName);
            ClickableSpan cs = new ClickableSpan() {

                @Override
                public void onClick(View view) {
                    openUserProfile(userId);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                    ds.setColor(getResources().getColor(R.color.white));
                }

            };
            ss.setSpan(cs, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (userId > 0) {
                ImageView imageHolder = (ImageView) findViewById(R.id.user_image);
                imageHolder.setOnClickListener(view -> onUserImageClicked(userId, view));
                ImageLoader.loadUrlTransformed(photoDetails.get(i).getUser().get_thumb_image(), imageHolder);
            }
            if (photoDetails.get(i) != null) {
                // Picks one of four texts: tagged users plus a restaurant name, tagged users only,
                // a restaurant name only, or just the user name. A restaurant name counts only
                // when it has non-space characters.
                if (photoDetails.get(i).getTagWithMap() != null && !photoDetails.get(i).getTagWithMap().isEmpty() && photoDetails.get(i).getRestaurant() != null && photoDetails.get(i).getRestaurant().getResName() != null && photoDetails.get(i).getRestaurant().getResName().trim().length() > 0) {
                    SpannableStringBuilder captionWithUrls = AppUtils.buildUserNamesText(photoDetails.get(i).getTagWithMap(), this, deepLinkRouter);
                    // Formats the tagged-user text and the restaurant name into one resource
                    // string. linkifyUserNames then adds the user links to that plain result.
                    String completeString = getResources().getString(R.string.gallery_caption_with_at, captionWithUrls, photoDetails.get(i).getRestaurant().getResName());
                    SpannableStringBuilder finalText = AppUtils.linkifyUserNames(photoDetails.get(i).getTagWithMap(), completeString, deepLinkRouter);
                    photoDetails.get(i).getRestaurant().getId();
                    ClickableSpan rcs = new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            ds.setTypeface(Typeface.DEFAULT_BOLD);
                            ds.setColor(getResources().getColor(R.color.white));
                        }

                        @Override
                        public void onClick(View view) {
                        }
                    };
                    // Styles the first occurrence of the restaurant name in the combined string.
                    finalText.setSpan(rcs, completeString.indexOf(photoDetails.get(i).getRestaurant().getResName()), completeString.indexOf(photoDetails.get(i).getRestaurant().getResName()) + photoDetails.get(i).getRestaurant().getResName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss, " ", finalText), TextView.BufferType.SPANNABLE);

                } else if (photoDetails.get(i).getTagWithMap() != null && !photoDetails.get(i).getTagWithMap().isEmpty()) {
                    SpannableStringBuilder captionWithUrls = AppUtils.buildUserNamesText(photoDetails.get(i).getTagWithMap(), this, deepLinkRouter);


                    ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss, " ", captionWithUrls), TextView.BufferType.SPANNABLE);

                } else if (photoDetails.get(i).getRestaurant() != null && photoDetails.get(i).getRestaurant().getResName() != null && photoDetails.get(i).getRestaurant().getResName().trim().length() > 0) {
                    // Without tags, the restaurant name alone is formatted into the "at" resource
                    // string and styled the same way.
                    String completeString = getResources().getString(R.string.gallery_caption_at, photoDetails.get(i).getRestaurant().getResName());
                    SpannableString finalText = new SpannableString(completeString);
                    ClickableSpan rcs = new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            ds.setTypeface(Typeface.DEFAULT_BOLD);
                            ds.setColor(getResources().getColor(R.color.white));
                        }

                        @Override
                        public void onClick(View view) {
                        }
                    };
                    finalText.setSpan(rcs, completeString.indexOf(photoDetails.get(i).getRestaurant().getResName()), completeString.indexOf(photoDetails.get(i).getRestaurant().getResName()) + photoDetails.get(i).getRestaurant().getResName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss, " ", finalText), TextView.BufferType.SPANNABLE);

                } else {
                    ((TextView) findViewById(R.id.gallery_image_info)).setText(ss, TextView.BufferType.SPANNABLE);
                }
            }
        } else {
            findViewById(R.id.user_image).setVisibility(View.GONE);
            findViewById(R.id.user_image_verified).setVisibility(View.GONE);
            findViewById(R.id.zomato_image).setVisibility(View.VISIBLE);

            // Empty when the photo has no restaurant name; the info line is then cleared.
            String captionString = photoDetails.get(i).getRestaurant() != null && photoDetails.get(i).getRestaurant().getResName() != null ? getResources().getString(R.string.by_zomato_for_small, photoDetails.get(i).getRestaurant().getResName()) : "";
            if (!captionString.equals("")) {
                SpannableString ss1 = new SpannableString(captionString);
                ClickableSpan rcs = new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setTypeface(Typeface.DEFAULT_BOLD);
                        ds.setColor(getResources().getColor(R.color.white));
                    }

                    @Override
                    public void onClick(View view) {
                    }
                };
                ss1.setSpan(rcs, captionString.indexOf(photoDetails.get(i).getRestaurant().getResName()), captionString.indexOf(photoDetails.get(i).getRestaurant().getResName()) + photoDetails.get(i).getRestaurant().getResName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                ClickableSpan zomatoSpan = new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setTypeface(Typeface.DEFAULT_BOLD);
                        ds.setColor(getResources().getColor(R.color.white));
                    }

                    @Override
                    public void onClick(View view) {
                    }
                };
                // Also styles the first occurrence of the brand string resource inside the
                // formatted caption.
                ss1.setSpan(zomatoSpan, captionString.indexOf(getResources().getString(R.string.zomato)), captionString.indexOf(getResources().getString(R.string.zomato)) + getResources().getString(R.string.zomato).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                ((TextView) findViewById(R.id.gallery_image_info)).setText(ss1, TextView.BufferType.SPANNABLE);
                enableLinkMovement((TextView) findViewById(R.id.gallery_image_info));

            } else {

                ((TextView) findViewById(R.id.gallery_image_info)).setText("");
            }

        }

        // Runs for every branch. Without a LinkMovementMethod, the ClickableSpans above would not
        // react to taps.
        enableLinkMovement((TextView) findViewById(R.id.gallery_image_info));
    }


    private void onUserImageClicked(int userId, View v) {
        openUserProfile(userId);

    }

    /**
     * Profile navigation goes through the injected link router, using the numeric user id.
     */
    public void openUserProfile(int userId) {
        deepLinkRouter.openUser(userId);
    }


    /**
     * List id 801 redraws the current page. List id 402 shows the no-internet message. Other ids
     * are ignored, as is any call made before the pager exists.
     */
    @Override
    public void onItemChanged(int listId, Object oldObject, Object newObject) {
        if (listId == 801) {
            if (photoPager != null) {
                showPhoto(photoPager.getCurrentItem());
            }
        } else if (listId == 402) {
            if (photoPager != null) {
                Toast.makeText(this, getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onItemRemoved(int i) {

    }


    /**
     * List id 801 redraws the current page. List id 402 returns result 507 and closes the screen.
     * List id 403 carries the new caption text in object1.
     */
    @Override
    public void onItemInserted(int listId, Object object1, Object objecct2) {
        if (listId == 801) {
            if (photoPager != null) {
                showPhoto(photoPager.getCurrentItem());
            }
        } else if (listId == 402) {
            if (photoPager != null) {
                setResult(507);
                finish();
            }
        } else if (listId == 403) {
            if (object1 != null && ((TextView) findViewById(R.id.caption_text)) != null) {
                String caption = String.valueOf(object1);
                int currentPhotoIndex = photoPager.getCurrentItem();
                // Notifying the adapter rebuilds the pages, because getItemPosition reports every
                // page as changed.
                photoPager.getAdapter().notifyDataSetChanged();
                // Guards against an index beyond the list before the caption is written into the
                // cached details object and the overlay is redrawn.
                if (photoDetails.size() > currentPhotoIndex) {
                    photoDetails.get(currentPhotoIndex).setCaption(caption);
                    showPhoto(currentPhotoIndex);
                }
            }
        }
    }


    /**
     * State-saving fragment adapter with one page per id. Pages are looked up by index into
     * photoIds, so that list must not change length without a notify.
     */
    private class PhotoPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public PhotoPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // Each page receives its photo id and index; the fragment works out what to show from
            // those arguments.
            androidx.fragment.app.Fragment fragment = new PhotoViewFragment2();
            Bundle args = new Bundle();
            args.putString("photo_id", photoIds.get(position));
            args.putInt("imagePosition", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Reports zero pages while the id list is null.
            if (photoIds != null) {
                return photoIds.size();
            }
            return 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are rebuilt whenever the data set changes
            return -2;
        }
    }

    /**
     * Installs LinkMovementMethod only when the view has no such method yet and its links are
     * clickable, so repeated calls do not replace it.
     */
    private void enableLinkMovement(TextView view) {
        MovementMethod m = view.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (view.getLinksClickable()) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }
}
