/*
 * Shows the details of one check-in. onCreate reads the check-in id and launch source from the
 * intent extras and starts LoadCheckinTask, which fetches the check-in through the injected
 * response cache on a background thread. populateViews then builds a header (user, restaurant,
 * caption, photo and static map, counts, like icons) above a list of comments, or shows an
 * unavailable or retry panel when the data is missing. The activity registers with the repository
 * as a list listener in onCreate and removes itself in onDestroy; change events carrying certain
 * marker ids recolour the like icons. Most sizes and paddings are fractions of the screen width.
 */
package com.application.zomatomerchant;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.CheckIn;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.ZComment;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.utils.ImageLoader;
import com.application.zomatomerchant.utils.LikeIcon;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Implements ListChangeListener so the repository can call back when items change; only the
 * changed and inserted callbacks do any work.
 */
public class CheckinDetailsActivity extends PhiAppCompatActivityWithSimpleToolbar implements ListChangeListener{

	/** The setting that points the static map images elsewhere (e.g. at a stand-in); default: the maps host. */
	public static final String PREF_STATIC_MAP_URL = "static_map_url";
	/**
	 * Used when the "application_settings" preferences hold no value under PREF_STATIC_MAP_URL;
	 * the center, zoom, size and marker query is appended to whichever base is chosen.
	 */
	public static final String DEFAULT_STATIC_MAP_URL = "http://maps.googleapis.com/maps/api/staticmap";
	/**
	 * Set to true in populateViews when the check-in has a non-empty with-user map, and to false
	 * otherwise.
	 */
	private boolean withUserShown = false;
	/**
	 * The three injected fields stay null until component.injectCheckinDetails runs in onCreate,
	 * so nothing may use them before that call.
	 */
	@Inject MerchantRepository eventRegistry;
	@Inject ResponseCache dataLoader;
	@Inject ShortLinkOpener deepLinkHandler;

	private TextView restaurantNameView,captionView,withUserView;
	private ImageView secondPhotoView,thirdPhotoView;
	/**
	 * Width in pixels, read once in onCreate and only when extras exist; on a 1080 px screen,
	 * screenWidth/20 gives 54 px and screenWidth/40 gives 27 px of padding.
	 */
	private int screenWidth;
	private View topView;
	private LayoutInflater inflater;
	
	/**
	 * Written by LoadCheckinTask on a worker thread and read on the UI thread; it stays null until
	 * the load ends, or when the request yields nothing.
	 */
	private CheckIn checkIn;
	
	/**
	 * source and groupId default to "" so that source.equals(...) in onOptionsItemSelected does
	 * not dereference null.
	 */
	private String checkinId,source="", groupId="";
	private LikeIcon likeIcon,photoLikeIcon;
	private boolean isDestroyed =false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection happens right after super.onCreate, because the task and the listener
		// registration below use the injected fields.
		super.onCreate(savedInstanceState);
		ActivityComponent component = ServiceLocator.getSystemService(this, ActivityComponent.class);
		component.injectCheckinDetails(this);

		inflater = LayoutInflater.from(this);
		Bundle extras = getIntent().getExtras();
		// Without extras there is no check-in id to load, so the activity finishes before any
		// layout or load is set up.
		if(extras != null){
			source = extras.getString("source", "");
			groupId = extras.getString("group_id", "");
			screenWidth=this.getWindowManager().getDefaultDisplay().getWidth();
	        // The content layout must be set before the findViewById calls that follow, or they
	        // return null.
	        setContentLayout(R.layout.checkin_details);
			setToolbarTitle(R.string.Back);
	        findViewById(R.id.checkin_progress_container).setVisibility(View.VISIBLE);
	        checkinId = extras.getString("checkin_id","");

			// executeOnExecutor with THREAD_POOL_EXECUTOR lets this load run in parallel rather
			// than queue behind other AsyncTasks on the serial executor.
			new LoadCheckinTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// Events can arrive before the load finishes; updateLikeIcon and updatePhotoLikeIcon
			// return early while checkIn is null.
			eventRegistry.addListener(this);
		}else{
        	finish();
        }
	}
	
	/**
	 * Picks one of three outcomes. Full content needs a non-null check-in with id > 0 and
	 * isExists() true. Otherwise id > 1 shows the unavailable panel, and anything else shows the
	 * retry panel. That panel says "no internet" when checkIn is null and "try again" when it is
	 * not, so a non-existing check-in with id 1 gets the retry panel with the error text.
	 */
	private void populateViews() {
		// A local copy, so the body reads one reference even if the field is reassigned by a later
		// load.
		CheckIn checkIn = this.checkIn;
		if(checkIn != null && checkIn.getId()>0 && checkIn.isExists()){

            findViewById(R.id.checkin_content).setVisibility(View.VISIBLE);
			ListView listView = (ListView)findViewById(R.id.checkin_comment_list);
			listView.setItemsCanFocus(true);
			// A fresh header is inflated with no parent on each call; it is attached to the list
			// only through addHeaderView below.
			topView = inflater.inflate(R.layout.checkin_details_top, null);
			
			restaurantNameView = (TextView) topView.findViewById(R.id.checkin_restaurant_name);
			captionView = (TextView) topView.findViewById(R.id.checkin_caption);
			withUserView = (TextView) topView.findViewById(R.id.checkin_with_user);
			likeIcon = (LikeIcon) topView.findViewById(R.id.like_icon);
			photoLikeIcon = (LikeIcon) topView.findViewById(R.id.checkin_photo_like_icon);
			secondPhotoView = (ImageView) topView.findViewById(R.id.checkin_photo_second);
			thirdPhotoView = (ImageView) topView.findViewById(R.id.checkin_photo_third);
			
			// bindUserSection needs topView and checkIn set, so it must stay after the inflate
			// above.
			bindUserSection();
			// On a 1080 px screen these fractions give 54 px of side padding and 27 px top and
			// bottom.
			topView.findViewById(R.id.checkin_comment_header).setPadding(screenWidth/20,screenWidth/40,screenWidth/20,screenWidth/40);
			topView.findViewById(R.id.checkin_photo_container).setPadding(screenWidth/20,0,screenWidth/20,screenWidth/40);
			restaurantNameView.setPadding(screenWidth/20,0,screenWidth/20,screenWidth*3/160);
			captionView.setPadding(screenWidth/20,0,screenWidth/20,screenWidth/160);
			withUserView.setPadding(screenWidth/20,0,screenWidth/20,0);
			topView.findViewById(R.id.checkin_photo_factline).setPadding(screenWidth/20,screenWidth*3/80,screenWidth/20,screenWidth/20);
			topView.findViewById(R.id.checkin_date).setPadding(screenWidth/20,0,screenWidth/20,screenWidth/40);
			// Guards against adding a second header if the list already has one.
			if (listView.getHeaderViewsCount() == 0) {
				// The header is added before setAdapter, which older ListView versions require;
				// passing false makes it non-selectable.
				listView.addHeaderView(topView, null, false);

			}
			listView.setAdapter(new CommentsAdapter(getApplicationContext(),R.layout.comments_snippet,checkIn.getComments()));
			// The "comments" header row is hidden when the list is empty, so only the counts line
			// shows.
			if(checkIn.getComments().size()>0)
				topView.findViewById(R.id.checkin_comment_header).setVisibility(View.VISIBLE);
			else
				topView.findViewById(R.id.checkin_comment_header).setVisibility(View.GONE);
			final Restaurant restaurant = checkIn.getrestaurant();
			restaurantNameView.setText(restaurant.getNameWithAddress());
			// The id is copied into a final local so the click lambda captures a plain int.
			final int id = restaurant.getId();
			restaurantNameView.setOnClickListener((view)-> openRestaurant(id,view));
			if(checkIn.getFriendlyTime() != null){
				((TextView)topView.findViewById(R.id.checkin_date)).setText(checkIn.getFriendlyTime());
			} else {
				topView.findViewById(R.id.checkin_date).setVisibility(View.GONE);
			}
			if(checkIn.getWithUserMap() != null && !checkIn.getWithUserMap().isEmpty()){
				withUserShown = true;
				withUserView.setVisibility(View.VISIBLE);
				// The names text carries clickable spans built with the deep-link handler;
				// LinkMovementMethod is what lets taps on those spans fire.
				withUserView.setText(AppUtils.buildUserNamesText(checkIn.getWithUserMap(), this, deepLinkHandler), TextView.BufferType.SPANNABLE);
				withUserView.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				withUserShown = false;
				withUserView.setVisibility(View.GONE);
			}
			// A caption that is null, empty or only whitespace hides the caption view entirely.
			if (checkIn.getCaption() != null && checkIn.getCaption().trim().length() > 0) {
				captionView.setVisibility(View.VISIBLE);
				captionView.setText(checkIn.getCaption());
			} else {
				captionView.setVisibility(View.GONE);
			}
			double lat,lng;
			// A user location of exactly (0, 0) is treated as absent, so the map centres on the
			// restaurant's coordinates instead.
			if(checkIn.getUserLat() == 0 && checkIn.getUserLng() == 0){
				lat = restaurant.getLatitude();
				lng = restaurant.getLongitude();
			} else{
				lat = checkIn.getUserLat();
				lng = checkIn.getUserLng();
			}
			// With a photo URL the photo and the map sit side by side as two squares; without one
			// the map alone fills the row.
			if(checkIn.getCheckInPhoto() != null && checkIn.getCheckInPhoto().getUrl() != null && !checkIn.getCheckInPhoto().getUrl().equals("")){
				AppUtils.logMessage("Checkin photo: ", checkIn.getCheckInPhoto().getUrl());
				secondPhotoView.setBackgroundResource(R.drawable.all_round_cornered_photo_feedback);
				secondPhotoView.setVisibility(View.VISIBLE);
				((RelativeLayout.LayoutParams) secondPhotoView.getLayoutParams()).setMargins(0,0,screenWidth/40, 0);
				// Each square is half the width minus side padding and gap: at 1080 px, 540 - 54 -
				// 13 = 473 px (1080/80 truncates 13.5 to 13).
				int primarySecondaryHeight = screenWidth/2 - screenWidth/20 - screenWidth/80;
				((RelativeLayout.LayoutParams)secondPhotoView.getLayoutParams()).height = primarySecondaryHeight;
				((RelativeLayout.LayoutParams)secondPhotoView.getLayoutParams()).width = primarySecondaryHeight;
				ImageLoader.loadUrlRounded(checkIn.getCheckInPhoto().getUrl(), secondPhotoView,(int) getResources().getDimension(R.dimen.corner_radius));
				
				photoLikeIcon.setColor2(R.color.white);
				// The photo like icon is set up with its type, the photo and padding before the
				// colour is applied from the photo's liked flag.
				photoLikeIcon.setType(848);
				photoLikeIcon.setPhoto(checkIn.getCheckInPhoto());
				photoLikeIcon.setPadding(screenWidth/80, screenWidth/80, screenWidth/80, screenWidth/80);
				photoLikeIcon.setVisibility(View.VISIBLE);
				if(checkIn.getCheckInPhoto().isLikedByUser()){
					photoLikeIcon.setTextColor(getResources().getColor(R.color.zomato_red));
				} else{
					photoLikeIcon.setTextColor(getResources().getColor(R.color.white));
				}
				// updatePhotoLikeIcon applies the same liked or unliked colour rule used just
				// above, and is the path that change events call later.
				updatePhotoLikeIcon();
				
				thirdPhotoView.setVisibility(View.VISIBLE);
				((RelativeLayout.LayoutParams)thirdPhotoView.getLayoutParams()).height = primarySecondaryHeight;
				((RelativeLayout.LayoutParams)thirdPhotoView.getLayoutParams()).width = primarySecondaryHeight;
				thirdPhotoView.setBackgroundResource(R.drawable.all_round_cornered_photo_feedback);

				// The centre and the marker both use the chosen lat,lng; zoom, size, map type and
				// scale are fixed in the query.
				String mapUrl = getSharedPreferences("application_settings", 0).getString(PREF_STATIC_MAP_URL, DEFAULT_STATIC_MAP_URL) + "?center="+lat+","+lng+"&zoom=14&size=290x160&maptype=roadmap&scale=2&markers=icon:http%3A%2F%2Fassets.example%2Fimages%2Fpin_checkin%402x.png|scale:2|"+lat+","+lng;
				AppUtils.logMessage("Checkin mapUrl: ",mapUrl);
				ImageLoader.loadUrlRounded(mapUrl, thirdPhotoView,(int) getResources().getDimension(R.dimen.corner_radius));
				// Only the photo square opens the gallery; the map square has no click handler
				// here.
				secondPhotoView.setOnClickListener((view)-> this.openPhotoGallery(view));
			} else {
				thirdPhotoView.setVisibility(View.GONE);
				secondPhotoView.setVisibility(View.VISIBLE);
				((RelativeLayout.LayoutParams) secondPhotoView.getLayoutParams()).height = screenWidth/2 - screenWidth/20;
				((RelativeLayout.LayoutParams) secondPhotoView.getLayoutParams()).width = screenWidth - screenWidth/10;
				String mapUrl = getSharedPreferences("application_settings", 0).getString(PREF_STATIC_MAP_URL, DEFAULT_STATIC_MAP_URL) + "?center="+lat+","+lng+"&zoom=14&size=290x160&maptype=roadmap&scale=2&markers=icon:http%3A%2F%2Fassets.example%2Fimages%2Fpin_checkin%402x.png|scale:2|"+lat+","+lng;
				AppUtils.logMessage("Checkin mapUrl: ",mapUrl);
				secondPhotoView.setBackgroundResource(R.drawable.all_round_cornered_photo_feedback);
				ImageLoader.loadUrlRounded(mapUrl, secondPhotoView, (int) getResources().getDimension(R.dimen.corner_radius));
			}
			
			TextView commentsCount = ((TextView) topView.findViewById(R.id.checkin_photo_comments_count));
			// A count of exactly 1 uses the singular string; any other count, including 0, uses
			// the plural.
			commentsCount.setText(checkIn.getCommentsCount()+" "+ (checkIn.getCommentsCount() != 1 ? getResources().getString(R.string.Comments) : getResources().getString(R.string.Comment)));
			TextView likesCount = ((TextView) topView.findViewById(R.id.checkin_photo_likes_count));
			likesCount.setText(checkIn.getLikesCount()+" "+ (checkIn.getLikesCount() != 1 ? getResources().getString(R.string.Likes_photo) : getResources().getString(R.string.like_fc)));
			
			// At 1080 px the icon is 108 px square with 67 px text (1080*5/80 = 67.5, truncated).
			likeIcon.getLayoutParams().height = screenWidth/10;
			likeIcon.getLayoutParams().width = screenWidth/10;
			likeIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth*5/80);
			likeIcon.setLeftPivotType(true);
			likeIcon.setType(850);
			likeIcon.setCheckIn(checkIn);
			// Colours the icon from the check-in's liked flag; this is the same method the
			// repository callbacks invoke.
			updateLikeIcon();
		} else {
            // The threshold here is id > 1, checked only after the content test above has failed.
            if(checkIn != null && checkIn.getId() > 1){
                findViewById(R.id.checkin_unavailable_container).setVisibility(View.VISIBLE);

                findViewById(R.id.empty_text_unavailable).setPadding(screenWidth/20,screenWidth/20,screenWidth/20,0);
            } else {
                findViewById(R.id.checkin_no_data_container).setVisibility(View.VISIBLE);
                // The retry button is a square of one seventh of the width, 154 px at 1080 px.
                findViewById(R.id.checkin_no_data_retry).getLayoutParams().width = screenWidth/7;
                findViewById(R.id.checkin_no_data_retry).getLayoutParams().height = screenWidth/7;

                findViewById(R.id.checkin_empty_text).setPadding(screenWidth/20,screenWidth/20,screenWidth/20,screenWidth/20);
                // Retry hides this panel, shows the spinner and starts a new load, which calls
                // populateViews again.
                findViewById(R.id.checkin_no_data_retry).setOnClickListener((view)-> this.retryLoad(view));
                if(checkIn != null)
                    ((TextView)findViewById(R.id.checkin_empty_text)).setText(getResources().getString(R.string.error_try_again));
                else
                    ((TextView)findViewById(R.id.checkin_empty_text)).setText(getResources().getString(R.string.no_internet_message));
            }
        }
	}
	
	private void openRestaurant(int id, View view) {
		// Delegates navigation to the deep-link handler; the clicked view is not used.
		deepLinkHandler.openRestaurant(id);
	}
	
	private void openPhotoGallery(View view) {
		Intent intent = new Intent(getApplicationContext(), ZGallery.class);
		// Opens the gallery on just this check-in's photo, using its photo id and the single_photo
		// flag.
		intent.putExtra("photo_id", checkIn.getCheckInPhoto().getId());
		intent.putExtra("single_photo", true);
		startActivity(intent);
		// The slide animation must be set right after startActivity to apply to this transition.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	/**
	 * A new task instance is created because an AsyncTask can be executed only once.
	 */
	private void retryLoad(View view){
		findViewById(R.id.checkin_no_data_container).setVisibility(View.GONE);
		findViewById(R.id.checkin_progress_container).setVisibility(View.VISIBLE);
		new LoadCheckinTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Loads the check-in off the UI thread and hands the UI update to onPostExecute; the String
	 * params are not read.
	 */
	private class LoadCheckinTask extends AsyncTask<String, Void, Void>{
		@Override
		protected Void doInBackground(String... params) {
			// checkinId and the user-agent query come from fields set in onCreate and from the
			// injected cache.
			String url = AppUtils.baseUrl+"checkindetails.json/"+checkinId+"?"+dataLoader.getUserAgent();
			// For launches whose source is "zpush", the group id and a notification request type
			// are appended to the query.
			if(source != null && source.equals("zpush")){
				url = url + "&group_id="+groupId+"&request_type=notification_details";
			}
			AppUtils.logMessage("url", url);
			// The cache result is cast to CheckIn and stored in the shared field; a null result
			// leads populateViews to the retry panel.
			checkIn = (CheckIn) dataLoader.requestHttp(url, "check_in",86400);
			return null;
		}
		@Override
		protected void onPostExecute(Void v){
			findViewById(R.id.checkin_progress_container).setVisibility(View.GONE);
			populateViews();
		}
	}
	
	/**
	 * Adapter over the check-in's comment list; getView fills each row from a ZComment and sizes
	 * it from screenWidth.
	 */
	public class CommentsAdapter extends ArrayAdapter<ZComment> {
		private ArrayList<ZComment> comments;
		public CommentsAdapter(Context context, int rowResourseID,
                               ArrayList<ZComment> comments) {
			super(context,rowResourseID,comments);
			this.comments = comments; 
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent){
			View row =  convertView;
			// Placeholder rows made below are bare LinearLayouts without comments_date, so they
			// are re-inflated rather than reused as comment rows.
			if(row==null || (row.findViewById(R.id.comments_date) == null) ){
				LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	            row = inflater.inflate(R.layout.comments_snippet, null);
	        }
			
			final ZComment comment = comments.get(position);
			// Comment ids -1 and -2 produce a zero-sized, hidden row, so those entries take up no
			// space in the list.
			if(comment.getCommentId()==-1){
				row = new LinearLayout(getApplicationContext());
				row.setLayoutParams(new AbsListView.LayoutParams(0,0));
				row.setVisibility(View.GONE);
			} else if(comment.getCommentId()==-2) {
				row = new LinearLayout(getApplicationContext());
				row.setLayoutParams(new AbsListView.LayoutParams(0,0));
				row.setVisibility(View.GONE);
			} else	if(comment!=null && comment.getUser()!=null){
				// Paddings match the header's, 54 px at the sides and 27 px top and bottom at 1080
				// px.
				row.setPadding(screenWidth/20,screenWidth/40,screenWidth/20,screenWidth/40);
				row.findViewById(R.id.comments_content).setPadding(screenWidth/20, 0, 0, 0);

				row.findViewById(R.id.comments_user_image_container).setLayoutParams(new LinearLayout.LayoutParams(screenWidth/10,screenWidth/10));
				row.findViewById(R.id.comments_user_image).setLayoutParams(new FrameLayout.LayoutParams(screenWidth/10,screenWidth/10));
				
				// Tagged user ids in the text are replaced using the comment's tag map, giving a
				// spannable whose links need the movement method set below.
				SpannableStringBuilder commentText = AppUtils.replaceUidTags(comment.getCommentText(), comment.getCommentTagMap(), CheckinDetailsActivity.this, true);
				
				((TextView)row.findViewById(R.id.comments_text)).setText(commentText, TextView.BufferType.SPANNABLE);
				((TextView)row.findViewById(R.id.comments_text)).setMovementMethod(LinkMovementMethod.getInstance());
				((TextView)row.findViewById(R.id.comments_date)).setText(AppUtils.getRelativeTime(comment.getTimeStamp(), getApplicationContext()));
				((TextView)row.findViewById(R.id.comments_user_name)).setLayoutParams(new LinearLayout.LayoutParams(screenWidth*9/20,screenWidth/20));
				((TextView)row.findViewById(R.id.comments_user_name)).setText(comment.getUser().get_name());
	            ImageView imageView = (ImageView)row.findViewById(R.id.comments_user_image);
				// Separator, comment-type containers and whole-row clicks are switched off for
				// rows on this screen.
				row.findViewById(R.id.comment_seperator).setVisibility(View.GONE);
				row.findViewById(R.id.comment_type_container).setVisibility(View.GONE);
				row.findViewById(R.id.management_comment_type_container).setVisibility(View.GONE);
				row.findViewById(R.id.complete_comment).setClickable(false);
				row.findViewById(R.id.complete_comment).setLongClickable(false);

				// The thumbnail URL is stored as the view tag before the image load starts.
				imageView.setTag(comment.getUser().get_thumb_image());
				ImageLoader.loadUrlTransformed(comment.getUser().get_thumb_image(), imageView);
				// The comment is captured by the lambda so the tap resolves that row's user.
				imageView.setOnClickListener((view)-> this.onAvatarClicked(comment, view));

				((TextView)row.findViewById(R.id.comments_text)).getLayoutParams().width = screenWidth*7/10;
				((TextView)row.findViewById(R.id.comments_text)).setPadding(0,0,screenWidth/20,0);
				
				// The verified badge is a square of one thirtieth of the width, 36 px at 1080 px.
				if(comment.getUser().isVerifiedUser()){
					row.findViewById(R.id.comments_user_image_verified).setVisibility(View.VISIBLE);
					((FrameLayout.LayoutParams)row.findViewById(R.id.comments_user_image_verified).getLayoutParams()).width = screenWidth/30;
					((FrameLayout.LayoutParams)row.findViewById(R.id.comments_user_image_verified).getLayoutParams()).height = screenWidth/30;
				} else{
					row.findViewById(R.id.comments_user_image_verified).setVisibility(View.GONE);
				}
			}
			return row;
		}
		
		/**
		 * User ids of 0 or below are ignored, so a tap on such an avatar does nothing.
		 */
		private void onAvatarClicked(ZComment comment, View view) {
			int id = comment.getUser().getId();
			if(id > 0){
				deepLinkHandler.openUser(id);
			}
		}
		
		@Override
		public int getCount() {
			return comments.size();
		}
	}
	private void openUserProfile(View view) {
		// Opens the profile of the check-in's user through the deep-link handler.
		deepLinkHandler.openUser(checkIn.getUser().getId());
	}
	/**
	 * Fills the header's user block from checkIn.getUser(); with no user the block is hidden and
	 * no click handler is set.
	 */
	private void bindUserSection() {
		if(checkIn.getUser() == null){
			topView.findViewById(R.id.checkin_user_container).setVisibility(View.GONE);
		} else{
			// The container is given full width and wrapped height before padding is applied.
			topView.findViewById(R.id.checkin_user_container).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

			topView.findViewById(R.id.checkin_user_container).setPadding(screenWidth/20,screenWidth/40,screenWidth/20,screenWidth/40);
			
			// Resource id 0 clears the background of the user details view.
			topView.findViewById(R.id.user_details).setBackgroundResource(0);
			View row =  topView.findViewById(R.id.checkin_user_container);
		
	        FrameLayout imageContainer = ((FrameLayout)row.findViewById(R.id.user_image_container));
	        ImageView userImage = ((ImageView)row.findViewById(R.id.user_image));
		
	        // The follow button is hidden, and the avatar is 108 px square at 1080 px.
	        row.findViewById(R.id.user_follow_button).setVisibility(View.GONE);
	        imageContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/10,screenWidth/10));
	        userImage.setLayoutParams(new FrameLayout.LayoutParams(screenWidth/10,screenWidth/10));
	        
	        row.findViewById(R.id.user_info_container).setPadding(screenWidth/40, 0, 0, 0);
	        ((TextView)row.findViewById(R.id.user_name)).setText(checkIn.getUser().get_name());
	        
	        ((TextView)row.findViewById(R.id.user_review_count)).setText(Integer.toString(checkIn.getuser().getReviews_count()));
	        ((TextView)row.findViewById(R.id.user_followers_count)).setText(Integer.toString(checkIn.getuser().getFollowers_count()));

	        // The info column takes five eighths of the width, 675 px at 1080 px, and long
	        // follower text ends in an ellipsis.
	        row.findViewById(R.id.user_info_container).getLayoutParams().width = screenWidth*5/8; 
	        ((TextView)row.findViewById(R.id.user_followers_count)).setEllipsize(TextUtils.TruncateAt.END);

	        if(checkIn.getuser().getReviews_count() == 1)
	        	((TextView)row.findViewById(R.id.user_review)).setText(" "+getResources().getString(R.string.Reviews)+",");
	        else
	        	((TextView)row.findViewById(R.id.user_review)).setText(" "+getResources().getString(R.string.Reviews)+",");

	        if(checkIn.getUser().getFollowers_count() == 1)
	        	((TextView)row.findViewById(R.id.user_followers)).setText(" "+getResources().getString(R.string.Followers));
	        else
	        	((TextView)row.findViewById(R.id.user_followers)).setText(" "+getResources().getString(R.string.Followers));
	        
			ImageLoader.loadUrlTransformed(checkIn.getUser().get_thumb_image(), ((ImageView)row.findViewById(R.id.user_image)));
			if(checkIn.getUser().isVerifiedUser()){
				row.findViewById(R.id.user_image_verified).setVisibility(View.VISIBLE);
				((FrameLayout.LayoutParams)row.findViewById(R.id.user_image_verified).getLayoutParams()).width = screenWidth/30;
				((FrameLayout.LayoutParams)row.findViewById(R.id.user_image_verified).getLayoutParams()).height = screenWidth/30;
			} else{
				row.findViewById(R.id.user_image_verified).setVisibility(View.GONE);
			}
			// Tapping anywhere in the user block opens that user's profile.
			topView.findViewById(R.id.checkin_user_container).setOnClickListener((userClickView)-> this.openUserProfile(userClickView));
		}
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home item is handled; after the break, the call still falls through
        // to super.
        switch (item.getItemId()) {
	        case android.R.id.home:
	        	// Launches from the "zpush" source go up to HomeSalt, building a new back stack
	        	// when NavUtils reports that one is needed.
	        	if(source.equals("zpush")){
        			Intent intent = new Intent(getApplicationContext(),HomeSalt.class);
        		    if (androidx.core.app.NavUtils.shouldUpRecreateTask(this, intent)) {
        		        // This activity is NOT part of this app's task, so create a new task
        		        // when navigating up.
        		        androidx.core.app.TaskStackBuilder.create(this)
        		                .addNextIntentWithParentStack(intent)
        		                .startActivities();
        		    } else {
        		        // This activity is part of this app's task, so simply
        		        // navigate up to the logical parent activity.
        		    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        		    	startActivity(intent);
        	            finish();
        		    }
	        		// The reverse slide animation is applied on both branches of the up
	        		// navigation.
	        		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		        } else {
		        	// For other sources, up behaves like back, including the slide animation from
		        	// onBackPressed.
		        	onBackPressed();
		        }
	            break;
	    }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Pairs with the forward slide used when opening the gallery.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public void onDestroy() {
		isDestroyed = true;
		// Removing the listener stops the repository from calling back into a destroyed activity.
		eventRegistry.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onItemChanged(int markerId, Object item, Object item_id) {
		// Marker 803 refreshes the check-in like icon and marker 801 the photo like icon; other
		// markers are ignored.
		if(markerId == 803){
			updateLikeIcon();
		} else if(markerId == 801){
			updatePhotoLikeIcon();
		}
	}

	@Override
	public void onItemInserted(int markerId, Object item, Object item_id) {
		// The insert callback uses the same marker routing as onItemChanged.
		if(markerId == 803){
			updateLikeIcon();
		} else if(markerId == 801){
			updatePhotoLikeIcon();
		}
	}
	/**
	 * Returns early while no check-in has loaded, and skips the icon while the header has not been
	 * built.
	 */
	private void updateLikeIcon(){
		if(checkIn == null)
			return;
		if(this.likeIcon != null){
			likeIcon.setVisibility(View.VISIBLE);
			if(checkIn.isLikedByUser()) {
				likeIcon.setTextColor(getResources().getColor(R.color.zomato_red));
			} else {
				likeIcon.setTextColor(getResources().getColor(R.color.zhl_darkest));
			}
		}
	}
	private void updatePhotoLikeIcon(){
		// Runs only when the check-in has a photo with a non-empty URL, which matches when
		// populateViews shows the photo like icon.
		if(checkIn != null && checkIn.getCheckInPhoto() != null && checkIn.getCheckInPhoto().getUrl() != null && !checkIn.getCheckInPhoto().getUrl().equals("")) {
			if(this.photoLikeIcon != null){
				photoLikeIcon.setVisibility(View.VISIBLE);
				if(checkIn.getCheckInPhoto().isLikedByUser()) {
					photoLikeIcon.setTextColor(getResources().getColor(R.color.zomato_red));
				} else {
					photoLikeIcon.setTextColor(getResources().getColor(R.color.white));
				}
			}
		}
	}

	@Override
	public void onItemRemoved(int item_pos) {
	}
}
