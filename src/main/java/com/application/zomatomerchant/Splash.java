/*
 * Runs the launch screen: it shows a splash image and records device values, then starts a config
 * fetch and, for a signed-in user, a restaurant-list load on the thread pool. The config callback
 * either sends the user to the update screen when the required version exceeds the built-in one,
 * or stores feature, popup and feedback settings. The list load chooses between cache and network,
 * retries, and then routes to home, the Play Services check or logout help. The config path and
 * the navigation path each call finishOnSecondCall, so the activity finishes on the second of
 * those calls, whichever path makes it.
 */
package com.application.zomatomerchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.events.HomeNotificationEvent;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.config.FetchConfigTask;
import com.application.zomatomerchant.data.MerchantAppConfiguration;
import com.application.zomatomerchant.data.NewFeatures;
import com.application.zomatomerchant.data.NewPopUp;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.di.preferences.BooleanPreference;
import com.application.zomatomerchant.di.preferences.EndpointSetting;
import com.application.zomatomerchant.di.preferences.Preference;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.utils.ImageLoader;
import com.application.zomatomerchant.utils.PhiAppCompatActivity;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.common.base.Optional;
import com.google.common.primitives.Floats;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboTracker;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import androidx.collection.ArrayMap;

import dagger.Lazy;

/**
 * Implements ConfigCallback so FetchConfigTask can hand its parsed configuration back through
 * onResult.
 */
public class Splash extends PhiAppCompatActivity implements FetchConfigTask.ConfigCallback
{
	private static final String TAG = Splash.class.getSimpleName();
	private int screenWidth, screenHeight;
	private int statusBarHeight;
	/**
	 * Registration id shared between the GCM task and HardwareRegistrationTask, which sends it as
	 * both uuid and channel_url.
	 */
	private String registrationId;
	/**
	 * Serves as both the dialog id and the Play Store request code, so returning from the store
	 * runs checkPlayServices again.
	 */
	private final int playServicesRequestCode = 9000;
	/**
	 * Once true, the config and list callbacks stop navigating; it is set when the update screen
	 * opens and in onDestroy.
	 */
	private boolean updateStarted = false;
	/**
	 * These counters live on the activity rather than on the tasks because each retry is a new
	 * task instance.
	 */
	private int listFetchAttempts=0;
	private int listDownloadAttempts=0;
	private int signInRequestCode = 6969;
	private int secondaryRequestCode = 9696;
	private boolean launchHandled = false;
	@Inject Lazy<GoogleCloudMessaging> gcmProvider;
	@Inject Context appContext;
	@Inject Gson gson;
	@Inject SharedPreferences preferences;
	@Inject ApiRequester httpClient;
	@Inject ResponseCache dataLoader;
	@Inject URI serverUri;
	@Inject MerchantApp merchantApp;
	/**
	 * The first finishOnSecondCall call sets this; the second finishes the activity.
	 */
	private boolean finishRequested = false;


	@Override protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Injection must come before any use of the @Inject fields, including serverUri on the
		// next line.
		ServiceLocator.getSystemService(this, ActivityComponent.class).injectSplash(this);
		// Every request URL in this class is built from this base.
		AppUtils.baseUrl = serverUri.toString();
		setupCrashlytics();
		setLayout( R.layout.splash );

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		loadSplashImage();
		ensureAppId();
		Rect rect = new Rect();
		LinearLayout relativeLayout = new LinearLayout( getApplicationContext() );
		relativeLayout.setOrientation( LinearLayout.VERTICAL );
		// Deferred one second so the decor view is laid out; the visible frame's top edge is then
		// taken as the status bar height and saved.
		getWindow().getDecorView().postDelayed( () -> saveStatusBarHeight( rect ), 1000 );
		startBackgroundTasks();
	}

	private void saveStatusBarHeight( Rect rect )
	{
		getWindow().getDecorView().getWindowVisibleDisplayFrame( rect );
		statusBarHeight = rect.top;
		SharedPreferences.Editor e = preferences.edit();
		e.putInt( "statusBarHeight", statusBarHeight );
		e.apply();
	}

	/***
	 * Enables Crashlytics and passes it the stored uid
	 */
	private void setupCrashlytics(){
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
		// With no stored uid, the user id becomes "0".
		FirebaseCrashlytics.getInstance().setUserId(Integer.toString(preferences.getInt("uid", 0)));
	}

	/***
	 * Returns the app id, generating and storing one if none is saved yet
	 */
	private String ensureAppId(){
		String appId;
		// A random UUID is created only when none is stored and is read back on later launches, so
		// it stays the same while the preferences exist.
		if (!preferences.contains("app_id")){
			appId = String.valueOf(UUID.randomUUID());
			SharedPreferences.Editor editor=preferences.edit();
			editor.putString("app_id",appId);
			editor.apply();
		}
		else {
			appId = preferences.getString("app_id", "");
		}
		AppUtils.logEvent(Log.VERBOSE, TAG,"App Id:"+appId);
		return appId;
	}

	/***
	 * Loads the splash image, falling back to a plain background when memory runs out
	 */
	private void loadSplashImage(){
		ImageView splashImage= (ImageView)findViewById(R.id.splash_image);
		try{
			// Falls back twice on OutOfMemoryError: first to the framework drawable loader, then
			// to a plain black background.
			ImageLoader.loadResourceDefault(R.drawable.merchant_splash, splashImage);
		}catch (OutOfMemoryError e2){
			AppUtils.logException(e2);
			try{
				splashImage.setImageDrawable( getResources().getDrawable(R.drawable.merchant_splash));
			}catch (OutOfMemoryError e3){
				AppUtils.logException(e3);
				splashImage.setBackgroundColor(getResources().getColor( R.color.black));
			}
		}
	}

	/***
	 * Start background tasks to pull data from the server
	 */
	private void startBackgroundTasks(){
		// The config fetch always starts; its result reaches onResult independently of the list
		// load below.
		new FetchConfigTask(dataLoader, this).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
		// With no stored uid, navigateToNextScreen opens sign-in at once; that counts as the first
		// finishOnSecondCall call, and the config result supplies the second.
		if ( preferences.getInt( "uid", 0 ) == 0 )
		{
			navigateToNextScreen();
		}
		else
		{
			new RestaurantListLoadTask().executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
			// The launch event carries the restaurant id and uid, each 0 when missing.
			JumboTracker.trackEvent(appContext, JEvent.builder()
					.setEventName("event_app_launch")
					.setValue1("" + preferences.getInt("res_id", 0))
					.setValue2("" + preferences.getInt("uid", 0))
					.setValue3("zfb")
					.setValue4("android")
					.build());
		}
	}

	@Override
	public void onResult( Optional<MerchantAppConfiguration> configuration )
	{
		if (configuration.isPresent()){
			// The built-in version is compared with the server's required number; e.g. required 69
			// opens the update screen, while required 68 or lower applies the rest of the config.
			int currentVersion=68;
			MerchantAppConfiguration appConfig=configuration.get();
			int requiredVersion=appConfig.getVersionNumber();
			if (currentVersion<requiredVersion) {
				updateStarted = true;
				openUpdateActivity(appConfig.getUrl());
			}
			else {
				// These static fields on MerchantApp are refreshed only when no update is needed.
				MerchantApp.consumerVoucherHandled = appConfig.isConsumerVoucherHandled();
				MerchantApp.subscriptionAmount = appConfig.getSubscriptionAmount();
				MerchantApp.subscriptionCurrency = appConfig.getSubscriptionCurrency();
				MerchantApp.introductoryOfferText = appConfig.getIntroductoryOfferText();
				SharedPreferences.Editor editor=preferences.edit();
				// tryParse yields null for text that is not a float, and that skips the whole
				// feature block.
				Float versionFromResponse=Floats.tryParse(appConfig.getNewFeatureVersion());
				if (versionFromResponse !=null){
					// The stored default is -1, so the first value of 0 or more sets the flag;
					// e.g. stored 2.0 and received 2.5 gives true, while received 2.0 gives false.
					editor.putBoolean("feature_version_changed", versionFromResponse> preferences.getFloat("new_feature_version",-1));
					editor.putFloat("new_feature_version", versionFromResponse);
					NewFeatures newFeature=appConfig.getNewFeature();
					if (newFeature !=null) {
						editor.putString("icon", newFeature.getIcon());
						editor.putString("subtitle", newFeature.getSubtitle());
						editor.putString("title", newFeature.getTitle());
						editor.putString("target", newFeature.getTarget());
						// The same editor is passed to saveNewPopUp, whose apply also writes any
						// values put here when newFeature is null.
						editor.apply();
					}
				}
				if (appConfig.getNewPopUp() !=null){
					NewPopUp newPopUp=appConfig.getNewPopUp();
					// A popup is saved when no campaign was stored before or when the campaign id
					// changed, so the same campaign is not saved twice.
					if (preferences.contains("campaign_id")){
						int campaignId=preferences.getInt("campaign_id",0);
						if (campaignId!=newPopUp.getCampaignId()){
							saveNewPopUp(editor, newPopUp);
						}
					}
					else {
						saveNewPopUp(editor, newPopUp);
					}
				}
				if (appConfig.shouldShowFeedback()){
					MerchantAppConfiguration.Feedback feedback = appConfig.getFeedback();
					if (feedback != null) {
						String json = gson.toJson(feedback);
						EndpointSetting setting = new EndpointSetting(preferences, "RateExperienceDialogFeedbackSerializedWithGson");
						setting.set(json);
					}
				}
			}
		}
		// During an update, openUpdateActivity has already made its finishOnSecondCall call, so
		// this one is skipped.
		if (!updateStarted){
			finishOnSecondCall();
		}
	}

	/**
	 * The keys "title" and "target" are the same ones the new-feature block writes, so a popup
	 * saved in the same pass overwrites those values.
	 */
	private void saveNewPopUp(SharedPreferences.Editor editor, NewPopUp newPopUp ){
		editor.putString("body",newPopUp.getBodyText());
		editor.putInt("campaign_id",newPopUp.getCampaignId());
		editor.putString("title",newPopUp.getTitleText());
		editor.putString("target",newPopUp.getDestination());
		editor.putString("image_url",newPopUp.getImageUrl());
		editor.putString("action_button_color",newPopUp.getActionButtonColor());
		editor.putString("action_button_text",newPopUp.getActionButtonText());
		editor.putBoolean("show_popup",true);
		editor.apply();
	}

	private void openUpdateActivity(String url){
		updateStarted = true;
		// A null URL, or one shorter than four characters, is replaced by the default update link.
		if (url==null||url.length()<4){
			url="http://updates.example/app";
		}
		Intent updateIntent=new Intent(this, UpdateActivity.class);
		// NEW_TASK with CLEAR_TASK removes this task's existing activities, so going back from the
		// update screen does not return here.
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		updateIntent.putExtra("url",url);
		startActivity(updateIntent);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
		finishOnSecondCall();
	}

	private void checkPlayServices(){

		// Zero means Play Services is available, and only then is GCM registration checked; other
		// codes still navigate, except a recoverable code 2, which asks the user to update first.
		int result=GooglePlayServicesUtil.isGooglePlayServicesAvailable( getApplicationContext() );
		AppUtils.logEvent(Log.VERBOSE, TAG,"google play result code: " + result);
		if ( result != 0 ){
			if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
				// 2: Google Play services needs an update
				if (result== 2 && !this.isFinishing()){
					// Ask the user to update Google Play services
					if (super.hasWindowFocus()){
						// The dialog is shown only while this window has focus; the Play Store
						// result comes back through onActivityResult.
						showDialog(playServicesRequestCode);
					}
				}
				else {
					navigateToNextScreen();
				}
			}
			else {
				navigateToNextScreen();
			}
		}
		else {
			// Navigation starts before registration, which runs in the background and does not
			// hold up the next screen.
			navigateToNextScreen();
			this.registrationId = getStoredRegistrationId();
			if (registrationId.isEmpty()) {
				AppUtils.logEvent(Log.DEBUG, TAG,"GCM RegID is empty");
				registerGcmInBackground();
			}
			else {
				AppUtils.logEvent(Log.DEBUG, TAG,"GCM already registered : " + registrationId);
			}
		}
	}

	/***
	 * logout help
	 */
	private void openLogoutHelp(){
		// Reached after the third failed list load; ZomatoActivity is told to show logout help.
		Intent intent = new Intent(this, ZomatoActivity.class);
		intent.putExtra("show_logout_help",true);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out);
		finishOnSecondCall();
	}

	/***
	 * goes to the next activity: the sign in page when no user is stored, else the home screen
	 */
	private void navigateToNextScreen(){
		// Uses the same uid test as startBackgroundTasks: 0 means not signed in.
		if ( preferences.getInt( "uid", 0 ) == 0 )
		{
			startActivity( new Intent( this, ZomatoActivity.class ) );
			overridePendingTransition( R.anim.fade_in_fast, R.anim.fade_out );
			finishOnSecondCall();
		}
		else
		{
			// Defaults to true and is cleared on the first signed-in entry; proceedAfterFetch
			// reads it later to decide whether to skip the Play Services check.
			Preference<Boolean> firstLaunch = new BooleanPreference(preferences, "first_launch", true);
			if (firstLaunch.get()){
				firstLaunch.set(false);
			}
			Intent i = new Intent( this, HomeSalt.class );
			// The launching intent's data and extras are copied so a deep link or notification
			// payload reaches HomeSalt.
			if ( getIntent() != null )
			{
				i.setData( getIntent().getData() );
				Bundle extras = getIntent().getExtras();
				if ( extras != null )
				{
					i.putExtras( extras );
					// Notification opens are tracked, and the intent data is handed to
					// AppUtils.openLink.
					if ( extras.getBoolean( "push_notification_created", false ) ){
						EventTracker.track( HomeNotificationEvent.notificationOpened() );
						AppUtils.openLink( getIntent().getData(), "push_notification_opened", this );
					}
				}
			}
			startActivity( i );
			overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
			finishOnSecondCall();
		}
	}


	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 1);
			return packageInfo.versionCode;
		} catch (Exception ex) {
			AppUtils.recordException(ex);
			AppUtils.logEvent(Log.VERBOSE, TAG,"GCM: EXCEPTION OCCURRED"+ex.getMessage());
			ex.printStackTrace();
			// 0 is returned when the package lookup fails, and storeRegistrationId then saves that
			// 0.
			return 0;
		}
	}


	private void registerGcmInBackground() {
		// A raw AsyncTask whose doInBackground and onPostExecute cast to and from the typed
		// helpers below.
		new AsyncTask(){

			@Override
			protected Object doInBackground( Object[] params )
			{
				return registerGcm( (Void[]) params );
			}

			@Override
			protected void onPostExecute( Object o )
			{
				logResult( (String) o );
			}

			protected String registerGcm(Void... params) {
				AppUtils.logEvent(Log.VERBOSE,TAG, "GCM: AsyncTask Splash: register in background");
				String msg = "";
				try {

					if (gcmProvider != null && gcmProvider.get() != null) {
						registrationId = gcmProvider.get().register("YOUR_GCM_SENDER_ID");
					} else {
						throw new IllegalStateException("GCM should be injected by Dagger");
					}

					msg = "Device registered, registration ID=" + registrationId;

					storeRegistrationId(appContext, registrationId);
					// Hardware registration needs a signed-in user and a non-empty id.
					if (preferences.getInt("uid", 0) != 0 && !"".equals(registrationId)) {
						registerHardware();
					}

				} catch (IOException ex) {
					AppUtils.recordException(ex);
					// On IOException nothing is stored, and the message is only logged in
					// onPostExecute.
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			protected void logResult(String msg) {
				AppUtils.logEvent(Log.VERBOSE, TAG, "GCM: msg" + msg);
			}
		}.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, new Void[0] );
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private void storeRegistrationId(Context context, String regId) {
		int appVersion = getAppVersion(context);
		AppUtils.logEvent(Log.VERBOSE, TAG, "GCM Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		// commit writes synchronously on this background thread, so the log below reads the saved
		// value back.
		editor.commit();
		AppUtils.logEvent(Log.VERBOSE, TAG, "GCM SPLASH:Saved regId in prefs, value from prefs is " + preferences.getString("registration_id", ""));
	}

	private String getStoredRegistrationId() {
		// Reads the "application_settings" file by name rather than the injected preferences; a
		// missing id comes back as an empty string.
		final SharedPreferences prefs = getSharedPreferences(
				"application_settings", Context.MODE_PRIVATE);
		String registrationId = prefs.getString("registration_id", "");
		if (registrationId.isEmpty()) {
			AppUtils.logEvent(Log.VERBOSE, TAG,"GCM: Registration not found.");
		}
		return registrationId;
	}

	private void registerHardware(){
		new HardwareRegistrationTask().executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
	}


	@Override
	protected void onDestroy(){
		// Setting updateStarted here stops pending list-task callbacks from navigating after the
		// activity is gone.
		updateStarted = true;
		ImageView splash=(ImageView)findViewById(R.id.splash_image);
		// Drops the bitmap reference held by the splash view.
		splash.setImageBitmap(null);
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
		// Only the Play Services id builds a dialog; any other id returns null.
		if( id == playServicesRequestCode ) {
			AlertDialog.Builder builder = new AlertDialog.Builder( Splash.this, 5);
			builder.setMessage( getResources().getString(R.string.update_google_play_services) )
					.setCancelable( false )
					.setPositiveButton( getResources().getString(R.string.Yes), (d, id1) -> openPlayStoreListing(d,id1))
					.setNegativeButton( getResources().getString(R.string.dialog_cancel), (dialog12, id12) -> onDialogCancelled(dialog12, id12));
			dialog = builder.create();
		}
		return dialog;
	}

	private void openPlayStoreListing(DialogInterface dialog, int id) {
		// Opens the Play Services store page for a result; onActivityResult then checks
		// availability again.
		startActivityForResult (new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.google.android.gms")),
				playServicesRequestCode);
	}

	private void onDialogCancelled(DialogInterface dialog, int id) {
		navigateToNextScreen();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == playServicesRequestCode){
			checkPlayServices();
		} else if(requestCode==signInRequestCode) {
			if( resultCode == Activity.RESULT_OK){
				navigateToNextScreen();
			}
			else{
				finish();
			}
		} else if(requestCode==secondaryRequestCode) {
			if( resultCode == Activity.RESULT_OK){
				navigateToNextScreen();
			}
			else{
				finish();
			}
		}
	}

	/**
	 * Two separate flows each call this once: e.g. navigation first sets the flag, and the later
	 * config result then finishes, so the splash stays until both are done.
	 */
	private void finishOnSecondCall(){
		if (finishRequested){
			finish();
		}
		else {
			finishRequested = true;
		}
	}


	/**
	 * Loads the managed-restaurant list, choosing between network and cache by the age of the last
	 * update, and retries through new instances.
	 */
	private class RestaurantListLoadTask extends AsyncTask
	{
		/**
		 * Starts null in every new instance, so a retry never reuses an earlier attempt's list.
		 */
		ArrayList<Restaurant> restaurants=null;
		/**
		 * Set when the list came from the cache; onFetchResult then starts a background network
		 * refresh.
		 */
		private boolean usedCache = false;

		@Override
		protected Object doInBackground( Object[] params )
		{
			return fetchRestaurants( (Object[]) params );
		}

		@Override
		protected void onPostExecute( Object o )
		{
			onFetchResult( (Boolean) o );
		}

		protected Boolean fetchRestaurants(Object... params)
		{
			boolean succeeded = false;
			try{
				// Only signed-in users load the list; otherwise the else branch reports success at
				// once.
				if (preferences.getInt("uid", 0) > 0) {
					listFetchAttempts++;
					String url = AppUtils.baseUrl + "getmanagedrestaurants.json?" + AppUtils.getQueryString(getApplicationContext());
					AppUtils.logEvent(Log.VERBOSE,TAG, "rest list last update" + (System.currentTimeMillis() - preferences.getLong("rest_list_last_update",0)));
					// refresh from the server when the stored list is older than 12 hours
					if (System.currentTimeMillis() - preferences.getLong("rest_list_last_update",0) > 43200000) {
						// When the list is stale, the network is tried first; from the second
						// attempt on, a failed request falls back to loadCached.
						restaurants = (ArrayList<Restaurant>) dataLoader.requestHttp(url, "restaurant_list", -1);
						if (restaurants != null) {
							AppUtils.logEvent(Log.VERBOSE,TAG, "Download Reslist: success download from API");
							dataLoader.writeCache(url, restaurants, "restaurant_list", -1);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putLong("rest_list_last_update", System.currentTimeMillis()).commit();
							RestaurantCache.saveRestaurants(appContext);
						} else if (listFetchAttempts > 1) {
							restaurants = (ArrayList<Restaurant>) dataLoader.loadCached(url, "restaurant_list", -1);
						}
					} else {
						// Only the first attempt reads the cache; retries go straight to the
						// network.
						if (listFetchAttempts == 1)
							restaurants = (ArrayList<Restaurant>) dataLoader.readCache(url, "restaurant_list", -1);
						if (restaurants == null) {
							restaurants = (ArrayList<Restaurant>) dataLoader.requestHttp(url, "restaurant_list", -1);
							// Unlike the stale path, this success writes the cache but leaves
							// rest_list_last_update unchanged, and an empty list is not cached.
							if (restaurants != null && restaurants.size() > 0) {
								AppUtils.logEvent(Log.VERBOSE,TAG, "Download Reslist: success download from API");
								dataLoader.writeCache(url, restaurants, "restaurant_list", -1);
								RestaurantCache.saveRestaurants(appContext);
							}
						} else {
							usedCache = true;
						}
					}
					AppUtils.logEvent(Log.VERBOSE,TAG, "url " + url);
					// Success needs a non-empty list; an empty or null one counts as a failure and
					// may lead to a retry.
					if (restaurants != null && !restaurants.isEmpty()) {
						RestaurantCache.setRestaurants(restaurants);
						succeeded = true;
					}
				}
				else{
					listFetchAttempts = 4;
					succeeded = true;
				}
			}
			catch (Exception e){
				// Any exception becomes a failed attempt rather than a crash.
				AppUtils.recordException(e);
			}
			return succeeded;
		}

		protected void onFetchResult(Boolean succeeded)
		{
			// Runs before the update check, so a cache hit still refreshes in the background.
			if (usedCache) {
				new RestaurantListDownloadTask().executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
			}
			if (!updateStarted) {
				if (succeeded) {
					proceedAfterFetch();
				} else if (listFetchAttempts <= 2) {
					new RestaurantListLoadTask().executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
				} else {
					openLogoutHelp();
				}
			}
		}

		private void proceedAfterFetch()
		{
			// A returning user with a stored registration id skips the Play Services check and
			// goes straight on.
			if (!preferences.getBoolean("first_launch",true) && !preferences.getString("registration_id", "").isEmpty()){
				navigateToNextScreen();
			}
			else{
				checkPlayServices();
			}
		}
	}


	/**
	 * Background refresh after a cache hit: a successful download replaces the cached list, the
	 * in-memory list and the timestamp.
	 */
	private class RestaurantListDownloadTask extends AsyncTask
	{
		@Override
		protected Object doInBackground( Object[] params )
		{
			return downloadRestaurantList( (Object[]) params );
		}

		@Override
		protected void onPostExecute( Object o )
		{
			retryIfFailed( (Boolean) o );
		}

		protected Boolean downloadRestaurantList(Object... params)
		{
			// Starts true, so an exception while updateStarted is set leaves it true and no retry
			// follows.
			boolean succeeded = true;
			try{
				listDownloadAttempts++;
				String url = AppUtils.baseUrl + "getmanagedrestaurants.json?" + AppUtils.getQueryString(getApplicationContext());
				ArrayList<Restaurant> restaurants = (ArrayList<Restaurant>) dataLoader.requestHttp(url, "restaurant_list", -1);
				if (restaurants != null) {
					dataLoader.writeCache(url, restaurants, "restaurant_list", -1);
					RestaurantCache.setRestaurants(restaurants);
					preferences.edit().putLong("rest_list_last_update", System.currentTimeMillis()).apply();
					RestaurantCache.saveRestaurants(appContext);
					succeeded = true;
					AppUtils.logEvent(Log.VERBOSE, TAG, "Download Reslist: success download from API");
				}
				else {
					succeeded = false;
				}
			}
			catch (Exception e){
				AppUtils.recordException(e);
				if (getApplicationContext() !=null && !updateStarted) {
					succeeded=false;
				}
			}
			return succeeded;
		}

		protected void retryIfFailed(Boolean succeeded)
		{
			{
				// At most three downloads: counts 1 and 2 retry on failure, and count 3 stops.
				if (!succeeded&&listDownloadAttempts < 3) {
					new RestaurantListDownloadTask().executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
				}
			}
		}
	}

	/**
	 * Sends the user id and GCM id to addhardware.json and forgets the id when the server does not
	 * confirm.
	 */
	private class HardwareRegistrationTask extends AsyncTask<Void,Void,Object[]>
	{

		@Override
		protected Object[] doInBackground( Void... params )
		{
			return sendHardwareRegistration( params );
		}

		@Override
		protected void onPostExecute( Object[] objects )
		{
			onHardwareRegistered( objects );
		}

		protected Object[] sendHardwareRegistration(Void... params)
		{

			Object[] runResult=null;
			Map<String, String> items = new ArrayMap<>(5);
			items.put("userid", "" + preferences.getInt("uid", 0));
			items.put("app_type", "merchant");
			items.put("uuid", registrationId);
			items.put("channel_url", registrationId);
			items.put("locale", "en");
			try {
				String url = AppUtils.baseUrl + "addhardware.json?" + AppUtils.getQueryString(getApplicationContext());
				// Any exception leaves runResult null, which onHardwareRegistered treats as a
				// failure.
				runResult = httpClient.fetchParsed(url, items, 0);
			}
			catch (Exception e){
				AppUtils.recordException(e);
			}
			return runResult;
		}

		protected void onHardwareRegistered(Object[] result)
		{
			// A null result, or one whose first element is not "success", removes the stored id,
			// so proceedAfterFetch finds it empty and runs checkPlayServices on a later pass.
			if (result != null){
				if (result[0].equals("success")){
				}
				else {
					SharedPreferences.Editor editor = preferences.edit();
					editor.remove("registration_id");
					editor.apply();
				}
			}
			else {
				SharedPreferences.Editor editor = preferences.edit();
				editor.remove("registration_id");
				editor.apply();
			}
		}

	}
}
