/*
 * Shows a popup for one photo passed in the launching intent, with two panels that can be
 * switched: the photo's comments and the users who liked it. onCreate injects dependencies, reads
 * preferences and extras, and resolves the photo. applyLayoutParams then sizes the views as
 * fractions of the screen width and calls populateViews, which fills the headers, wires the
 * listeners, starts one comments page and one likes page on the thread pool, and scales the popup
 * in with a spring. Older comment pages are prepended into the photo's own comment list through a
 * "load previous" list header, while further like pages are appended through a footer that loads
 * on scroll. The fields commentsLoading and likesLoading gate the header taps and the scroll
 * trigger, and Back first returns from likes to comments, otherwise scaling the popup out and
 * finishing.
 */
package com.application.zomatomerchant;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.User;
import com.application.zomatomerchant.data.ZComment;
import com.application.zomatomerchant.data.ZPhotoDetails;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.IconView;
import com.application.zomatomerchant.utils.ImageLoader;
import com.application.zomatomerchant.utils.PhiActivity;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.Locale;

public class GalleryPhotoCommentsLikesActivity extends PhiActivity {

	/**
	 * Display size in pixels, read once in onCreate. Nearly every margin, padding and height in
	 * this class is a fraction of screenWidth; on a 1080 px wide screen, for example, screenWidth
	 * / 10 makes the header rows 108 px tall and screenWidth / 40 gives 27 px margins.
	 */
	private int screenWidth;
	private int screenHeight;
	private ListView commentsListView;
	private LikesAdapter likesAdapter;
	private CommentsAdapter commentsAdapter;
	private ZPhotoDetails photo;
	private int parentPagerPosition;
	/**
	 * Id of the signed-in user from the "uid" preference, or 0 when that preference is absent.
	 * Other methods re-read the preference directly instead of using this field.
	 */
	private int userId;
	private final String className = this.getClass().getName();
	/**
	 * prefs, requestBuilder, jsonFetcher and photoDeepLinker are filled by
	 * injectGalleryPhotoComments in onCreate and are null before that call.
	 */
	SharedPreferences prefs;
	MerchantRepository requestBuilder;
	ResponseCache jsonFetcher;
	ShortLinkOpener photoDeepLinker;
	protected int pageSize = 20;
	private final int initialPageSize = 20;
	/**
	 * A single footer row with a small progress bar and a retry text, reused for the likes list.
	 * It is attached only while fewer likes are loaded than likesCount, and removed once the two
	 * numbers are equal.
	 */
	protected View footerView;
	private boolean loadingComments = false;
	/**
	 * Every liked user loaded so far. LoadLikesTask replaces the list on a successful fetch and
	 * LoadMoreLikesTask appends to it; it stays null until the first fetch succeeds.
	 */
	protected ArrayList<User> likedUsers;
	/**
	 * 1 while a likes request is in flight and 0 otherwise. The scroll listener starts the next
	 * page only when this is 0.
	 */
	private int likesLoading = 0;
	/**
	 * Set to 1 by loadComments and cleared in LoadMoreCommentsTask.onPostExecute. Taps on the
	 * "load previous" header are ignored while it is 1.
	 */
	private int commentsLoading = 0;
	/**
	 * Totals copied from the photo in onCreate, not counts of loaded rows. Comparing them with
	 * list sizes decides whether a footer or header for more data is still needed.
	 */
	protected int likesCount;
	protected int commentsCount;
	private boolean canLoadMore = true;
	/**
	 * X position of the button that opened the popup, taken from the extras. applyLayoutParams
	 * shifts it so the arrow centres on that button, and the animations use the shifted value plus
	 * screenWidth / 40 as their pivot.
	 */
	private int tagButtonLocationX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to happen before the preference read below, because prefs is only set by
		// the component.
		ActivityComponent component = ServiceLocator.getSystemService(this,ActivityComponent.class);
		component.injectGalleryPhotoComments(this);

		userId = prefs.getInt("uid", 0);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// The content layout must be in place before applyLayoutParams looks up its views by id.
		setContentLayout(R.layout.gallery_comments_likes);
		// Both extras are optional, and a missing key leaves the field at 0.
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras.containsKey("tagButtonLocationX"))
				tagButtonLocationX = extras.getInt("tagButtonLocationX");
			if (extras.containsKey("parentPagerPostion"))
				parentPagerPosition = extras.getInt("parentPagerPostion");
		}

		// The photo arrives as a JSON string under "zphoto". A String extra is Serializable, so
		// this check only tests that the extra is present.
		if (getIntent().getSerializableExtra("zphoto") != null) {
			String photoJson = getIntent().getStringExtra("zphoto");
			if (photoJson != null) {
				// The JSON text is passed to RefCountedCache.acquire with the "photo_details" key,
				// and the result is cast to ZPhotoDetails.
				this.photo = (ZPhotoDetails) RefCountedCache.acquire(photo, "photo_details",photoJson, true);
			} else {
				// Without a photo, onBackPressed is invoked, but onCreate still runs to its end.
				// populateViews then returns early because photo is null.
				onBackPressed();
			}
			if (this.photo != null) {
				AppUtils.logMessage("DBug",photo.getCommentsCount()+"");
			}
		} else {
			onBackPressed();
		}
		// When there is no photo, both counts stay at 0.
		if (photo != null) {
			likesCount = photo.getLikesCount();
			commentsCount = photo.getCommentsCount();
		}
		LayoutInflater layoutInflater = getLayoutInflater();
		// The footer is inflated without a parent and sized from the screen width. Its rows are
		// screenWidth * 3 / 20 tall, which is 162 px at 1080 px wide, with 54 px of side padding.
		footerView = layoutInflater.inflate(R.layout.footer, null);
		footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
		footerView.findViewById(R.id.footer_progress_bar).setVisibility(View.GONE);
		footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
		footerView.setPadding((int) (screenWidth / 20), 0,(int) (screenWidth / 20), 0);
		footerView.findViewById(R.id.footer_progress_bar_small).getLayoutParams().height = (int) (screenWidth * 3 / 20);
		footerView.findViewById(R.id.footer_retry_text).getLayoutParams().height = (int) (screenWidth * 3 / 20);
		footerView.findViewById(R.id.footer_text).getLayoutParams().height = (int) (screenWidth * 3 / 20);
		((TextView) footerView.findViewById(R.id.footer_text)).setGravity(Gravity.CENTER);
		// This runs after footerView is built because the likes task it starts, through
		// populateViews, attaches that footer.
		applyLayoutParams();
		LinearLayout dummy_view = new LinearLayout(this.getApplicationContext());
		dummy_view.setLayoutParams(new AbsListView.LayoutParams(0, 0));
		dummy_view.setVisibility(View.GONE);
	}

	private void applyLayoutParams() {

		int statusBarHeight = 0;
		// getIdentifier returns 0 when the platform has no such dimen, and in that case the height
		// stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height","dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		FrameLayout.LayoutParams commentsPopupLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.gallery_comments_likes_root).getLayoutParams();
		// The popup root gets a margin of 1/40 of the width on the left, top and right, and 1/10
		// at the bottom; at 1080 px that is 27 px and 108 px.
		commentsPopupLayoutParams.setMargins(screenWidth / 40, screenWidth / 40,screenWidth / 40,
				(int) (screenWidth / 10));
		// tagButtonLocationX is changed in place here, so this method must run only once; a second
		// call would shift the arrow again.
		tagButtonLocationX -= (screenWidth / 40);
		// inJustDecodeBounds makes the decoder fill outWidth without allocating pixels.
		// Subtracting half of the arrow's width centres the arrow under the button; for example, a
		// button at 500 px with a 40 px arrow on a 1080 px screen gives 500 − 27 − 20 = 453 px.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),
				R.drawable.gallery_popup_arrow, options);
		tagButtonLocationX -= options.outWidth / 2;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.arrow_down).getLayoutParams();
		layoutParams.leftMargin = tagButtonLocationX;
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) findViewById(R.id.like_icon_zgallery).getLayoutParams();
		layoutParams2.setMargins(screenWidth / 20, 0, screenWidth / 40, 0);
		// The comments header, the like icon and both like-count labels share one row height of
		// screenWidth / 10.
		findViewById(R.id.comment_popup_header).getLayoutParams().height = (int) (screenWidth / 10);
		findViewById(R.id.like_icon_zgallery).getLayoutParams().height = (int) (screenWidth / 10);
		findViewById(R.id.gallery_likes_header_count).getLayoutParams().height = (int) (screenWidth / 10);
		findViewById(R.id.gallery_likes_header_counter).getLayoutParams().height = (int) (screenWidth / 10);
		findViewById(R.id.gallery_likes_header).setPadding((int) (screenWidth / 20), 0,(int) (screenWidth / 20), 0);
		((RelativeLayout.LayoutParams) findViewById(R.id.like_icon_zgallery_container).getLayoutParams()).setMargins(0,(int) (screenWidth / 60), 0, (int) (screenWidth / 60));
		findViewById(R.id.gallery_likes_list).setPadding(0, 0, 0,
				(int) (screenWidth / 80));
		findViewById(R.id.zphoto_list).setPadding(0, 0, 0,
				(int) (screenWidth / 80));
		((RelativeLayout.LayoutParams) findViewById(R.id.comment_popup_header).getLayoutParams()).setMargins(0, (int) (screenWidth / 60), 0, (int) (screenWidth / 60));
		((RelativeLayout.LayoutParams) findViewById(R.id.gallery_likes_header).getLayoutParams()).setMargins(0, (int) (screenWidth / 60), 0, (int) (screenWidth / 60));
		// populateViews is called only after all sizing is done, so the first layout pass and the
		// scale-in pivot already use these values.
		populateViews();
	}

	private void populateViews() {
		// With no photo, nothing is bound, no request starts and the popup is never scaled in.
		if (photo == null) {
			return;
		}

		// set click listeners
		findViewById(R.id.gallery_comments_likes_root_view).setOnClickListener(
				this::onRootViewClicked);
		// These listeners do nothing, but setting them makes the containers clickable. Taps inside
		// a container are consumed there and never reach the root's close listener.
		findViewById(R.id.gallery_comments_container).setOnClickListener(
				GalleryPhotoCommentsLikesActivity::onCommentsContainerClicked);

		findViewById(R.id.gallery_likes_container).setOnClickListener(
				GalleryPhotoCommentsLikesActivity::onLikesContainerClicked);

		// load header
		if (photo.getCommentsCount() == 1) {
			((TextView) findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.one_comment, 1));
		} else if (photo.getCommentsCount() > 1) {
			((TextView) findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.n_comments, photo.getCommentsCount()));
		} else {
			((TextView) findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.n_comments,0));

		}


		// The likes header becomes clickable only when at least one like exists. With 0 likes no
		// listener is set here, so this header cannot open the likes panel.
		if (photo.getLikesCount() == 1) {
			findViewById(R.id.like_count_container).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.gallery_likes_header_count)).setText(getResources().getString(R.string.one_like_camel_case,1));
			((TextView) findViewById(R.id.gallery_likes_header_counter)).setText(getResources().getString(R.string.one_like_camel_case,1));

			findViewById(R.id.gallery_comment_content_header).setOnClickListener(this::showLikesFromHeader);

		} else if (photo.getLikesCount() > 1) {
			findViewById(R.id.like_count_container).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.gallery_likes_header_count)).setText(getResources().getString(R.string.n_likes_camel_case,photo.getLikesCount()));
			((TextView) findViewById(R.id.gallery_likes_header_counter)).setText(getResources().getString(R.string.n_likes_camel_case,photo.getLikesCount()));

			findViewById(R.id.gallery_comment_content_header).setOnClickListener(this::showLikesFromCount);


		} else {
			findViewById(R.id.like_count_container).setVisibility(View.GONE);
			((TextView) findViewById(R.id.gallery_likes_header_count)).setText(getResources().getString(R.string.n_likes_camel_case, 0));
			((TextView) findViewById(R.id.gallery_likes_header_counter)).setText(getResources().getString(R.string.n_likes_camel_case, 0));
		}
		// The likes header switches between the two panels in either direction.
		findViewById(R.id.gallery_likes_header).setOnClickListener(this::toggleCommentsLikes);
		// end load header

		// start load likes
		View likesEmptyView = findViewById(R.id.gallery_likes_no_data_retry_container);
		// The retry container is a square of screenWidth / 7, which is 154 px at 1080 px wide.
		likesEmptyView.getLayoutParams().height = (int) (screenWidth / 7);
		likesEmptyView.getLayoutParams().width = (int) (screenWidth / 7);
		likesEmptyView.setOnClickListener(this::retryLoadLikes);

		// load comments
		loadComments(photo.getId());
		// end load comments

		//start load likes
		(new GalleryPhotoCommentsLikesActivity.LoadLikesTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,photo.getId());
		//end load likes

		commentsListView = (ListView) findViewById(R.id.zphoto_list);
		// A row holding only a small spinner is set as the list's empty view for while the adapter
		// has no rows.
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ListView.LayoutParams( ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.zhl));
		ProgressBar pb = new ProgressBar(this.getApplicationContext(), null,
				android.R.attr.progressBarStyleSmallInverse);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
		pb.setLayoutParams(layoutParams);
		layout.addView(pb);
		commentsListView.setEmptyView(layout);
		if (commentsListView != null) {
			AppUtils.logMessage("PHOTO", "initiate empty list");
			// The adapter holds the photo's own comment list object, which may be null; getCount
			// returns 0 in that case.
			commentsAdapter = new CommentsAdapter(getApplicationContext(),R.layout.comments_snippet, photo.getComments());
			// The "load previous" header is added only when some comments are present and fewer
			// than the total. For example, 3 of 12 loaded adds the header, while 12 of 12 does
			// not. The tag lookup prevents a second header.
			if (photo.getComments() != null && !photo.getComments().isEmpty() && commentsListView.findViewWithTag("load_more_header") == null) {
				if (photo.getComments().size() < photo.getCommentsCount()) {
					LinearLayout layout2 = new LinearLayout(getApplicationContext());
					layout2.setTag("load_more_header");
					layout2.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, (int) (screenWidth / 10)));
					layout2.setGravity(Gravity.CENTER_VERTICAL);
					layout2.setBackgroundColor(getResources().getColor(R.color.zhl));
					layout2.setPadding((int) (screenWidth / 20), 0, 0, 0);
					IconView load_more_comments_image = new IconView(getApplicationContext());
					load_more_comments_image.setLayoutParams(new ListView.LayoutParams((int) (screenWidth / 10), ListView.LayoutParams.WRAP_CONTENT));
					load_more_comments_image.setGravity(Gravity.CENTER);
					load_more_comments_image.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.size14));
					load_more_comments_image.setText("e");
					load_more_comments_image.setTextColor(getResources().getColor(R.color.zdhl3));
					load_more_comments_image.setTag("load_image");
					layout2.addView(load_more_comments_image);
					TextView load_more_comments = new TextView(getApplicationContext());
					load_more_comments.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, ListView.LayoutParams.WRAP_CONTENT));
					load_more_comments.setText(getResources().getString(R.string.load_previous_comments));
					load_more_comments.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.size14));
					load_more_comments.setTextColor(getResources().getColor(R.color.zdhl3));
					load_more_comments.setPadding((int) (screenWidth / 20), 0,0, 0);
					load_more_comments.setTag("text_view");
					layout2.addView(load_more_comments);
					layout2.setOnClickListener(this::showLoadingFooter);
					// The header is added before setAdapter, so the ListView wraps the adapter in
					// a HeaderViewListAdapter, which LoadMoreCommentsTask checks for. Passing
					// false keeps the header from being selected as a list item, and its own click
					// listener handles taps.
					commentsListView.addHeaderView(layout2, null, false);
				} else {
					int commentsFetched = photo.getComments().size();
					int totalComments = photo.getCommentsCount();
				}
			}
		}
		commentsListView.setAdapter(commentsAdapter);
		// The pivot x adds back the 1/40 margin removed in applyLayoutParams, and the pivot y sits
		// one bottom margin above the screen's bottom edge. At 1080 × 1920, for example, the y
		// pivot is 1920 − 108 = 1812.
		animateScaleIn(findViewById(R.id.gallery_comments_likes_root),
				tagButtonLocationX + (screenWidth / 40), (screenHeight - (screenWidth / 10)));
	}

	private void onRootViewClicked(View v) {
		GalleryPhotoCommentsLikesActivity.this.onBackPressed();
	}

	/**
	 * This handler and the next are empty; they exist only so the containers take clicks.
	 */
	private static void onCommentsContainerClicked(View v) {
	}

	private static void onLikesContainerClicked(View v) {
	}

	/**
	 * showLikesFromHeader and showLikesFromCount do the same thing: they hide the comments panel
	 * and show the likes panel.
	 */
	private void showLikesFromHeader(View v) {
		findViewById(R.id.gallery_comments_container).setVisibility(View.GONE);
		findViewById(R.id.gallery_likes_container).setVisibility(View.VISIBLE);
	}

	private void showLikesFromCount(View v) {
		findViewById(R.id.gallery_comments_container).setVisibility(View.GONE);
		findViewById(R.id.gallery_likes_container).setVisibility(View.VISIBLE);
	}

	/**
	 * Whichever panel is hidden becomes visible and the other is hidden.
	 */
	private void toggleCommentsLikes(View v) {
		if (findViewById(R.id.gallery_comments_container).getVisibility() != View.VISIBLE) {
			findViewById(R.id.gallery_comments_container).setVisibility(View.VISIBLE);
			findViewById(R.id.gallery_likes_container).setVisibility(View.GONE);
		} else {
			findViewById(R.id.gallery_comments_container).setVisibility(View.GONE);
			findViewById(R.id.gallery_likes_container).setVisibility(	View.VISIBLE);
		}
	}

	/**
	 * Starts a fresh first-page likes request, which replaces likedUsers when it succeeds.
	 */
	private void retryLoadLikes(View v) {
		findViewById(R.id.empty_view).setVisibility(View.GONE);
		findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
		(new GalleryPhotoCommentsLikesActivity.LoadLikesTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,photo.getId());
	}

	/**
	 * The view must be a LinearLayout with children tagged "text_view" and "load_image". The icon
	 * is swapped for a spinner and the text is re-added after it, and
	 * LoadMoreCommentsTask.onPostExecute restores the icon later.
	 */
	private void showLoadingFooter(View view) {
		// This has the same guard as showLoadingIndicator and also waits for any comments load
		// already running, so repeated taps do not start duplicate comment requests.
		if (view.findViewWithTag("progress") == null && commentsLoading == 0) {
			ProgressBar pb = new ProgressBar(getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
			pb.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 10,LinearLayout.LayoutParams.WRAP_CONTENT));
			pb.setTag("progress");
			TextView headerText = (TextView) view.findViewWithTag("text_view");
			View loadImage = view.findViewWithTag("load_image");
			((LinearLayout) view).removeView(headerText);
			((LinearLayout) view).removeView(loadImage);
			headerText.setText(getResources().getString(R.string.loading_comments));
			((LinearLayout) view).addView(pb);
			((LinearLayout) view).addView(headerText);
			loadComments(photo.getId());
		}
	}

	/**
	 * Fetches the first page of likes and builds the likes list. It asks for start 0 and count 2,
	 * while LoadMoreLikesTask later asks for 20 at a time starting from the current list size.
	 */
	private class LoadLikesTask extends AsyncTask<String, Void, Void> {
		String photoId;
		ArrayList<User> loadedLikes;

		@Override
		protected Void doInBackground(String... params) {
			// The flag is set from the background thread as well as by the scroll listener.
			likesLoading = 1;
			photoId = params[0];
			String commentsUrl = AppUtils.baseUrl
					+ "get_photo_likes.json?photo_id=" + params[0]
					+ "&browser_id=" + prefs.getInt("uid", 0)
					+ "&start=0" + "&count=2" +
					AppUtils.getQueryString(getApplicationContext());
			AppUtils.logMessage("thanksOrLikes", commentsUrl);
			loadedLikes = (ArrayList<User>) jsonFetcher.requestHttp(commentsUrl, "likes_list", 86400);
			// On failure requestHttp's null result leaves likedUsers as it was, so the result of
			// an earlier successful fetch is still shown.
			if (loadedLikes != null) {
				likedUsers = loadedLikes;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			likesLoading = 0;
			// A null or empty result hides the list and shows the empty view, whose container is
			// wired to retryLoadLikes.
			if (likedUsers == null || likedUsers.isEmpty()) {
				findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
				((ListView) findViewById(R.id.gallery_likes_list)).setVisibility(View.GONE);
				findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
				ListView listView = ((ListView) findViewById(R.id.gallery_likes_list));
				// Each new adapter holds likedUsers itself, so the rows that LoadMoreLikesTask
				// appends appear after notifyDataSetChanged.
				likesAdapter = new GalleryPhotoCommentsLikesActivity.LikesAdapter(GalleryPhotoCommentsLikesActivity.this, R.layout.user_snippet,	likedUsers);
				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(likesAdapter);
				// For example, 2 users loaded out of 15 adds the footer. The footer-count check
				// keeps a retry from adding it twice.
				if (likedUsers.size() < likesCount && listView.getFooterViewsCount() == 0) {
					footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
					listView.addFooterView(footerView);
				}
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView listView,int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,	int visibleItemCount, int totalItemCount) {
						// The last row is fully in view when firstVisibleItem == totalItemCount −
						// visibleItemCount, and the footer counts as a row. With 2 users plus the
						// footer all visible, that is 0 == 3 − 3, so the next page loads. While
						// the retry text shows, automatic loading stays off.
						if ((!likedUsers.isEmpty()) && likesLoading == 0 && firstVisibleItem == totalItemCount	- visibleItemCount && footerView.findViewById(R.id.footer_retry_text).getVisibility() == View.GONE && likedUsers.size() < likesCount) {
							// The flag is set on the UI thread before the task starts, so the
							// scroll callbacks that follow cannot start a second page.
							likesLoading = 1;
							loadLikes(photoId);
						}
					}
				});
				footerView.findViewById(R.id.footer_retry_text).setOnClickListener(v -> retryLoadMore(v));
			}
		}

		/**
		 * Swaps the retry text back to the spinner and asks again for the page after the current
		 * list size.
		 */
		private void retryLoadMore(View v) {
			footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
			footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
			loadLikes(photoId);
		}
	}

	/**
	 * Opens the given user id through photoDeepLinker.openUser. Avatar and like-row taps call it
	 * only with ids greater than 0.
	 */
	public void loadPhoto(int uid) {
		photoDeepLinker.openUser(uid);
	}

	/**
	 * Requests 20 comments starting at the current list size, or at 0 when the list is null; with
	 * 3 comments loaded, for example, start is 3. The photo must be non-null. The flag is set here
	 * on the UI thread, so taps made before doInBackground runs are already ignored.
	 */
	public void loadComments(final String photoId) {
		String params[] = { photoId,((photo.getComments() == null) ? 0 : photo.getComments().size()) + "", "20" };
		commentsLoading = 1;
		(new LoadMoreCommentsTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	private class LoadMoreCommentsTask extends AsyncTask<String, Void, Boolean> {

		String photoId;
		int start;
		int count;
		ArrayList<ZComment> fetchedComments;

		@Override
		protected Boolean doInBackground(String... params) {
			commentsLoading = 1;
			ArrayList<ZComment> moreComments;
			photoId = params[0];
			// start and count come back from the string parameters that loadComments built.
			start = Integer.parseInt(params[1]);
			count = Integer.parseInt(params[2]);
			String commentsUrl = AppUtils.baseUrl
					+ "photocomments.json?" + "&photo_id=" + photoId
					+ "&start=" + start + "&count=" + count +
					AppUtils.getQueryString(getApplicationContext());
			AppUtils.logMessage("load more comments", commentsUrl);
			// This task only fetches the page here. onPostExecute adds it to the photo's comment
			// list on the UI thread and then hands that list to the adapter.
			moreComments = (ArrayList<ZComment>) jsonFetcher.requestHttp(commentsUrl, "comments", -1);
			if (moreComments != null) {
				fetchedComments = moreComments;
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The flag is cleared even when the request failed, so the header can be tapped again.
			commentsLoading = 0;
			CommentsAdapter adapter = null;
			if (result) {
				ArrayList<ZComment> existingComments = photo.getComments();
				if (existingComments != null) {
					// The new page is inserted at index 0, above the comments already shown. For
					// example, [c4, c5] plus a fetched page [c1, c2, c3] becomes [c1, c2, c3, c4,
					// c5], keeping the page's own order.
					existingComments.addAll(0, fetchedComments);
					photo.setComments(existingComments);
				} else {
					photo.setComments(fetchedComments);
				}
					// When a header is attached, getAdapter returns the HeaderViewListAdapter
					// wrapper, so it is unwrapped to reach the CommentsAdapter whose list field
					// must be replaced.
					if (commentsListView.getAdapter() instanceof HeaderViewListAdapter) {
						adapter = ((CommentsAdapter) ((HeaderViewListAdapter) commentsListView.getAdapter()).getWrappedAdapter());
					} else {
						adapter = ((CommentsAdapter) commentsListView.getAdapter());
					}
				adapter.setComments(photo.getComments());
				adapter.notifyDataSetChanged();
			}
			// There are three outcomes: if no header exists, one is added when more comments
			// remain; if a header exists and every comment is loaded, it is removed; otherwise the
			// header is reset from its loading state.
			if (commentsListView.findViewWithTag("load_more_header") == null) {
				if (photo.getComments() != null && photo.getComments().size() < photo.getCommentsCount() && commentsListView.findViewWithTag("load_more_header") == null) {
					LinearLayout layout2 = new LinearLayout(getApplicationContext());
					layout2.setTag("load_more_header");
					layout2.setLayoutParams(new ListView.LayoutParams( ListView.LayoutParams.MATCH_PARENT,(int) (screenWidth / 10)));
					layout2.setGravity(Gravity.CENTER_VERTICAL);
					layout2.setBackgroundColor(getResources().getColor(R.color.zhl));
					layout2.setPadding((int) (screenWidth / 20), 0, 0, 0);
					IconView loadImage = new IconView(getApplicationContext());
					loadImage.setLayoutParams(new ListView.LayoutParams((int) (screenWidth / 10), ViewGroup.LayoutParams.WRAP_CONTENT));
					loadImage.setGravity(Gravity.CENTER);
					loadImage.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimension(
									R.dimen.size14));
					loadImage.setText("e");
					loadImage.setTextColor(getResources().getColor(R.color.zdhl3));
					loadImage.setTag("load_image");
					layout2.addView(loadImage);
					TextView text = new TextView(getApplicationContext());
					text.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					text.setText(getResources().getString(
							R.string.load_previous_comments));
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.size14));
					text.setTextColor(getResources().getColor(R.color.zdhl3));
					text.setPadding((int) (screenWidth / 20), 0, 0, 0);
					text.setTag("text_view");
					layout2.addView(text);
					// Headers built here use showLoadingIndicator, which follows the same steps as
					// showLoadingFooter.
					layout2.setOnClickListener(view -> showLoadingIndicator(view));
					// Any exception from refreshing the adapter or adding the header is recorded
					// through AppUtils.recordException instead of escaping onPostExecute.
					try {
						commentsAdapter.notifyDataSetChanged();
						commentsListView.addHeaderView(layout2,null, false);
					} catch (Exception e) {
						AppUtils.recordException(e);
					}
				} else {
					AppUtils.logMessage("ZGALLERY", "loadmore not found");
				}
			} else if (photo != null && photo.getComments().size() == photo.getCommentsCount()) {
				View oldHeader = commentsListView.findViewWithTag("load_more_header");
				// Notifying the adapter after removal makes the list redraw without the header
				// row.
				commentsListView.removeHeaderView(oldHeader);
				if (commentsListView.getAdapter() instanceof HeaderViewListAdapter) {
					((CommentsAdapter) ((HeaderViewListAdapter) commentsListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
				} else {
					((CommentsAdapter) commentsListView.getAdapter()).notifyDataSetChanged();
				}
			} else {
				// After a page succeeds with comments still remaining, or after a failed request,
				// the spinner is removed. A fresh icon and the text are then re-added in their
				// original icon-then-text order, so the header can be tapped again.
				View existingHeader = commentsListView.findViewWithTag("load_more_header");
				View progressBar = existingHeader.findViewWithTag("progress");
				IconView loadImage;
				loadImage = new IconView(getApplicationContext());
				loadImage.setLayoutParams(new ListView.LayoutParams(screenWidth / 10, ViewGroup.LayoutParams.WRAP_CONTENT));
				loadImage.setGravity(Gravity.CENTER);
				loadImage.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(
								R.dimen.size14));
				loadImage.setText("e");
				loadImage.setTextColor(getResources().getColor(R.color.zdhl3));
				loadImage.setTag("load_image");
				TextView header = (TextView) existingHeader.findViewWithTag("text_view");
				header.setText(getResources().getString(R.string.load_previous_comments));
				header.setTextColor(getResources().getColor(R.color.zdhl3));
				((LinearLayout) existingHeader).removeView(progressBar);
				((LinearLayout) existingHeader).removeView(header);
				((LinearLayout) existingHeader).addView(loadImage);
				((LinearLayout) existingHeader).addView(header);
			}
		}

		/**
		 * Used by headers created after a load. It mirrors showLoadingFooter: the spinner replaces
		 * the icon, the text changes to "loading", and the next page is requested.
		 */
		private void showLoadingIndicator(View view) {
			// A child tagged "progress" means a load started from this header is still running.
			// Further taps, and taps while any comments load runs, are ignored so only one
			// request runs.
			if (view.findViewWithTag("progress") == null && commentsLoading == 0) {
				ProgressBar pb = new ProgressBar(getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
				pb.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 10,LinearLayout.LayoutParams.WRAP_CONTENT));
				pb.setTag("progress");
				TextView existingHeader = (TextView) view.findViewWithTag("text_view");
				View loadImage = view.findViewWithTag("load_image");
				((LinearLayout) view).removeView(existingHeader);
				((LinearLayout) view).removeView(loadImage);
				existingHeader.setText(getResources().getString(R.string.loading_comments));
				((LinearLayout) view).addView(pb);
				((LinearLayout) view).addView(existingHeader);
				loadComments(photo.getId());
			}
		}

	}

	/**
	 * Keeps its own comments field, separate from the list passed to ArrayAdapter, and getCount
	 * and getView read only that field. setComments can therefore swap the data, as long as
	 * notifyDataSetChanged follows.
	 */
	public class CommentsAdapter extends ArrayAdapter<ZComment> {

		private ArrayList<ZComment> comments;

		public CommentsAdapter(Context context, int textViewResourceId,
				ArrayList<ZComment> comments) {
			super(context, textViewResourceId, comments);
			this.comments = comments;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			// A recycled view without a comments_date child is replaced by a fresh inflation, so
			// the lookups below always find their ids.
			if (v == null || (v.findViewById(R.id.comments_date) == null)) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.comments_snippet, null);

			}
			ZComment comment = comments.get(pos);
			// Comments with id -1 or -2 are hidden with GONE but still take up a list position.
			if (comment.getCommentId() == -1) {
				v.setVisibility(View.GONE);

			} else if (comment.getCommentId() == -2) {
				v.setVisibility(View.GONE);
			} else if (comment.getUser() != null) {
				v.setVisibility(View.VISIBLE);
				v.setPadding((int) (screenWidth / 20),(int) (screenWidth / 40), (int) (screenWidth / 20),(int) (screenWidth / 40));
				v.findViewById(R.id.comments_content).setPadding( (int) (screenWidth / 20), 0, 0, 0);
				v.findViewById(R.id.comments_user_image_container).setLayoutParams(new LinearLayout.LayoutParams( (int) (screenWidth / 10),(int) (screenWidth / 10)));
				v.findViewById(R.id.comments_user_image).setLayoutParams(new FrameLayout.LayoutParams( (int) (screenWidth / 10),(int) (screenWidth / 10)));
				// The text passes through replaceUidTags with the comment's tag map and is set as
				// SPANNABLE, so any spans in the result are kept.
				CharSequence commentWithLinks = AppUtils.replaceUidTags(comment.getCommentText(),comment.getCommentTagMap(),GalleryPhotoCommentsLikesActivity.this,true);
				((TextView) v.findViewById(R.id.comments_text)).setText(commentWithLinks,TextView.BufferType.SPANNABLE);
				((TextView) v.findViewById(R.id.comments_date)).setText(AppUtils.getRelativeTime(comment.getTimeStamp(),getApplicationContext()));
				((TextView) v.findViewById(R.id.comments_user_name)).setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth * 9 / 20), (int) (screenWidth / 20)));
				((TextView) v.findViewById(R.id.comments_user_name)).setText(comment.getUser().get_name());
				ImageView userImageView = (ImageView) v.findViewById(R.id.comments_user_image);
				v.findViewById(R.id.comment_seperator).setVisibility(View.GONE);
				// In the first branch only the comment's author sees the action button. In the
				// second, either the photo's owner or the comment's author does. Both branches
				// compare against the "uid" preference.
				boolean show = false;
				if (photo.isZomatoPhoto()) {
					int commentedByUserId = photo.getComments().get(pos).getUser().getId();
					if (commentedByUserId == prefs.getInt("uid", 0)) {
						show = true;
					}
				} else {
					if (photo.getUser() != null && photo.getUser().getId() == prefs.getInt("uid", 0)) {
						show = true;
					} else if (photo.getComments().get(pos) != null && photo.getComments().get(pos).getUser().getId() == prefs.getInt("uid", 0)) {
						show = true;
					}
				}
				if (show) {
					v.findViewById(R.id.action_button).setVisibility(View.VISIBLE);
					v.findViewById(R.id.actions_icon).setVisibility(View.VISIBLE);
				} else {
					v.findViewById(R.id.action_button).setVisibility(View.GONE);
					v.findViewById(R.id.complete_comment).setClickable(false);
					v.findViewById(R.id.complete_comment).setLongClickable(false);
				}
				ImageLoader.loadUrlTransformed(comment.getUser().get_thumb_image(),userImageView);
				// Tapping the avatar opens the comment author through loadPhoto.
				userImageView.setOnClickListener(view -> onCommentAvatarClicked(comment,view));
				((TextView) v.findViewById(R.id.comments_text)).getLayoutParams().width = (int) (screenWidth * 7 / 10);
				((TextView) v.findViewById(R.id.comments_text)).setPadding(0, 0, (int) (screenWidth / 20), 0);
				// The verified badge is screenWidth / 30 square, which is 36 px at 1080 px wide.
				if (comment.getUser().isVerifiedUser()) {
					v.findViewById(R.id.comments_user_image_verified).setVisibility(View.VISIBLE);
					((FrameLayout.LayoutParams) v.findViewById(R.id.comments_user_image_verified).getLayoutParams()).width = (int) (screenWidth / 30);
					((FrameLayout.LayoutParams) v.findViewById(R.id.comments_user_image_verified).getLayoutParams()).height = (int) (screenWidth / 30);
				} else {
					v.findViewById(R.id.comments_user_image_verified).setVisibility(View.GONE);
				}
			}
			return v;
		}

		/**
		 * Ids of 0 or below are ignored.
		 */
		private void onCommentAvatarClicked(ZComment comment, View view) {
			int uid = comment.getUser().getId();
			if (uid > 0) {
				loadPhoto(uid);
			}
		}

		@Override
		public int getCount() {
			if (comments == null) {
				return 0;
			} else {
				return comments.size();

			}
		}

		/**
		 * Only the reference is replaced; callers must call notifyDataSetChanged afterwards for
		 * the list to redraw.
		 */
		public void setComments(ArrayList<ZComment> comments) {
			this.comments = comments;
		}

	}

	public class LikesAdapter extends ArrayAdapter<User> {

		private ArrayList<User> users;

		public LikesAdapter(Context context, int textViewResourceId,
				ArrayList<User> users) {
			super(context, textViewResourceId, users);
			this.users = users;
		}

		@Override
		public int getCount() {
			if (users == null) {
				return 0;
			} else {
				return users.size();
			}
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			// The row's user is read before any view is inflated.
			User userDetails = users.get(pos);

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.user_snippet, null);
			}
			// Rows whose user is null or has an id of 0 or below are hidden, with a log entry, and
			// get no click listener.
			if (userDetails != null && userDetails.getId() > 0) {
				v.findViewById(R.id.user_details).setPadding(
						(int) (screenWidth / 20),
						(int) (screenWidth / 40),
						(int) (screenWidth / 20),
						(int) (screenWidth / 40));
				ImageView userDpImage = (ImageView) v.findViewById(R.id.user_image);
				TextView userName = (TextView) v.findViewById(R.id.user_name);
				TextView userReviews = (TextView) v.findViewById(R.id.user_review_count);
				TextView userFollowers = (TextView) v.findViewById(R.id.user_followers_count);
				userDpImage.setLayoutParams(new FrameLayout.LayoutParams( (int) (screenWidth / 10),(int) (screenWidth / 10)));

				v.findViewById(R.id.user_info_container).setPadding((int) (screenWidth / 40), 0, 0, 0);
				// The info column takes 58% of the width, which is 626 px at 1080 px wide.
				v.findViewById(R.id.user_info_container).getLayoutParams().width = (int) (screenWidth * 58 / 100);
				v.findViewById(R.id.user_image_verified).getLayoutParams().width = (int) (screenWidth / 30);
				v.findViewById(R.id.user_image_verified).getLayoutParams().height = (int) (screenWidth / 30);
				v.findViewById(R.id.user_follow_button).setVisibility(View.GONE);
				userName.setText(userDetails.get_name());
				userReviews.setText(Integer.valueOf(userDetails.getReviews_count()).toString());
				userFollowers.setText(Integer.valueOf(userDetails.getFollowers_count()).toString());
				// A count of exactly 1 uses the singular label. Every other count, 0 included,
				// uses the plural label lower-cased in the default locale.
				if (userDetails.getReviews_count() == 1) {
					((TextView) v.findViewById(R.id.user_review)).setText(" "+ getResources().getString(R.string.review_small)+ ",");
				} else {
					((TextView) v.findViewById(R.id.user_review)).setText(" "+ getResources().getString(R.string.Reviews).toLowerCase(Locale.getDefault()) + ",");
				}
				if (userDetails.getFollowers_count() == 1) {
					((TextView) v.findViewById(R.id.user_followers)).setText(" "+ getResources().getString(R.string.follower));
				} else {
					((TextView) v.findViewById(R.id.user_followers)).setText(" "+ getResources().getString(R.string.Followers).toLowerCase(Locale.getDefault()));
				}

				if (userDetails.isVerifiedUser()) {
					((FrameLayout.LayoutParams) v.findViewById(R.id.user_image_verified).getLayoutParams()).width = screenWidth / 30;
					((FrameLayout.LayoutParams) v.findViewById(R.id.user_image_verified).getLayoutParams()).height = screenWidth / 30;
					v.findViewById(R.id.user_image_verified).setVisibility(View.VISIBLE);
				} else {
					v.findViewById(R.id.user_image_verified).setVisibility(View.GONE);
				}
				ImageLoader.loadUrlTransformed(userDetails.get_thumb_image(),userDpImage);

				// Tapping anywhere on the row opens that user through loadPhoto.
				v.setOnClickListener(view -> onUserClicked(userDetails, view));
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
				AppUtils.logMessage("user Results: ", "user data empty @ position " + pos);
			}
			return v;
		}

		private void onUserClicked(User user, View v) {
			int uid = user.getId();
			if (uid > 0) {
				loadPhoto(uid);
			}
		}
	}

	/**
	 * This method has no guard of its own. The scroll listener sets likesLoading before calling
	 * it, while retryLoadMore calls it directly.
	 */
	public void loadLikes(final String photoId) {

		(new GalleryPhotoCommentsLikesActivity.LoadMoreLikesTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,photoId);
	}

	@Override
	public void onBackPressed() {
		// Back from the likes panel returns to the comments panel instead of closing.
		if (findViewById(R.id.gallery_likes_container).getVisibility() == View.VISIBLE) {
			findViewById(R.id.gallery_likes_container).setVisibility(View.GONE);
			findViewById(R.id.gallery_comments_container).setVisibility(View.VISIBLE);
		} else {
			AppUtils.hideKeyboard(getCurrentFocus());
			// 0 is Activity.RESULT_CANCELED. The activity finishes only when the scale-out
			// animation ends.
			setResult(0);
			animateScaleOut(findViewById(R.id.gallery_comments_likes_root),	tagButtonLocationX + (screenWidth / 40), (screenHeight - (screenWidth / 10)));
		}
	}

	/**
	 * Fetches the next page of 20 likes, starting at likedUsers.size(). Callers reach it only
	 * after a non-empty first page, so likedUsers is not null here.
	 */
	private class LoadMoreLikesTask extends AsyncTask<String, Void, Void> {
		ArrayList<User> newLikes;
		ArrayList<User> loadedLikes;
		@Override
		protected Void doInBackground(String... params) {
			likesLoading = 1;
			String commentsUrl = AppUtils.baseUrl + "get_photo_likes.json?photo_id=" + params[0] + "&browser_id=" + prefs.getInt("uid", 0) + "&start=" + likedUsers.size() + "&count=20"+ AppUtils.getQueryString(getApplicationContext());
			AppUtils.logMessage("thanksOrLikesMore", commentsUrl);
			loadedLikes = (ArrayList<User>) jsonFetcher.requestHttp(commentsUrl, "likes_list", 86400);
			if (loadedLikes != null) {
				newLikes = loadedLikes;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			likesLoading = 0;
			ListView listView = (ListView) findViewById(R.id.gallery_likes_list);

			// An empty or failed page turns the footer spinner into the retry text. The scroll
			// listener then stops loading until that text is tapped.
			if (newLikes != null && !newLikes.isEmpty()) {
				// New users are appended in the order the server sent them.
				for (User newTip : newLikes) {
					likedUsers.add(newTip);
				}
			} else {
				footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.GONE);
				footerView.findViewById(R.id.footer_retry_text).setVisibility(View.VISIBLE);
			}
			likesLoading = 0;
			// The footer is removed only when the list size exactly equals likesCount, and any
			// failure during removal is silently ignored.
			if (likedUsers.size() == likesCount) {
				try {
					listView.removeFooterView(footerView);
				} catch (Exception e) {

				}
			}
			// likesAdapter already exists, because LoadLikesTask creates it before the scroll
			// listener that leads here is set.
			likesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Grows the view with a Rebound spring. Each update sets both scales to the spring's current
	 * value around the given pivot, so the view expands from that point toward full size at the
	 * end value of 1.
	 */
	public void animateScaleIn(final View view, final float pivotX,
			final float pivotY) {
		// The spring gets an initial velocity of 12 and Origami tension 8 and friction 6 before
		// the end value is set, which starts the motion.
		Spring spring = SpringSystem.create().createSpring();
		spring.setVelocity(12.0d);
		spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(8, 6));
		spring.addListener(new SimpleSpringListener() {

			@Override
			public void onSpringAtRest(Spring spring) {
				super.onSpringAtRest(spring);
			}

			@Override
			public void onSpringUpdate(Spring spring) {
				float scaleValue = (float) spring.getCurrentValue();

				view.setPivotX(pivotX);
				view.setPivotY(pivotY);
				view.setScaleX(scaleValue);
				view.setScaleY(scaleValue);
			}
		});
		spring.setEndValue(1);
	}

	/**
	 * Shrinks the view from full size to 0 over 200 ms around an absolute pixel pivot. When the
	 * animation ends the view is set to GONE, so it does not reappear at full size, and then the
	 * activity finishes.
	 */
	public void animateScaleOut(final View view, float pivotX, float pivotY) {
		ScaleAnimation anim = new ScaleAnimation(1, 0, 1, 0, pivotX,
				pivotY);
		anim.setDuration(200);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				finish();
			}
		});
		view.startAnimation(anim);
	}
}
