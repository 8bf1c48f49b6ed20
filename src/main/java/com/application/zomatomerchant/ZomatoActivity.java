/*
 * Runs the merchant app's sign-in screen: a one-page tour, Facebook, Google and email-OTP login,
 * email signup with a verification code, and a forgot-password panel, all sized as fractions of
 * the screen width. Button handlers and fragment callbacks start work on plain threads or
 * AsyncTasks that post OkHttp form requests, parse the JSON reply and copy the profile into fields
 * through saveAuthResponse. Shared fields such as errorMessage, userId and otpToken carry results
 * back to fixed Runnables that run on the UI thread. Success paths save the profile to
 * SharedPreferences and call navigateToHome, which downloads the managed restaurant list, retrying
 * on failure, before opening HomeSalt. onCreate must inject the dependencies before anything reads
 * preferences, and onBackPressed closes whichever panel, fragment or offset is showing.
 */
package com.application.zomatomerchant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.application.zomatomerchant.cache.ApiClient;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.JsonParser;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.analytics.AnalyticsLogger;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.events.LoginEvent;
import com.application.zomatomerchant.utils.BundleCallback;
import com.application.zomatomerchant.utils.FacebookLoginTask;
import com.application.zomatomerchant.utils.FragmentUtils;
import com.application.zomatomerchant.utils.IconView;
import com.application.zomatomerchant.utils.ImageLoader;
import com.application.zomatomerchant.utils.PhiAppCompatActivity;
import com.application.zomatomerchant.utils.StringUtils;
import com.application.zomatomerchant.views.carousel.LoginTourFragment;
import com.application.zomatomerchant.views.carousel.LoginTourHelpFragment;
import com.facebook.Session;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Optional;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import dagger.Lazy;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the Facebook login result as a Bundle in onBundle, the close and show requests of both
 * tour fragments, and GoogleApiClient connection callbacks; the Google sign-in itself comes back
 * through onActivityResult.
 */
public class ZomatoActivity extends PhiAppCompatActivity implements BundleCallback,
        LoginTourFragment.HelpFragmentListener, LoginTourFragment.LoginTourCallbacks,
        LoginTourHelpFragment.LoginTourHelpCallbacks,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    // screens
    private static final int SIGNIN_SIGNUP = 87;
    /**
     * currentScreen holds one of these four values; switchScreen sets SIGNUP, SIGNIN or ABOUT when
     * a panel slides in, and onBackPressed reads it to pick which container to slide away,
     * resetting it to SIGNIN_SIGNUP before the animation starts.
     */
    private static final int SIGNIN = 88;
    private static final int SIGNUP = 89;
    private static final int ABOUT = 90;

    // login modes for the verification code
    private static final int LOGIN_MODE_SIGNIN = 201;
    /**
     * proceed compares loginMode with these to send a typed code either to startVerifyingCode or
     * to startSignupConfirm; onLoginSubmit and onSignupSubmit set it, and while it is still 0
     * proceed does nothing.
     */
    private static final int LOGIN_MODE_SIGNUP = 202;

    /**
     * Request code for the Google sign-in intent; onActivityResult routes it to
     * handleGoogleSignInResult.
     */
    private static final int RC_SIGN_IN = 1;
    /**
     * A dialog id, not a request code, so sharing the value 1 with RC_SIGN_IN causes no clash;
     * showDialog passes it to onCreateDialog.
     */
    private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
    /**
     * Returned when the Play Store page opened by onGooglePlayUpdateClicked closes;
     * onActivityResult then rechecks Play Services and drops the progress dialog.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 9000;
    /**
     * Used when GoogleTokenTask launches the recovery intent of a UserRecoverableAuthException; a
     * RESULT_OK answer starts a fresh GoogleTokenTask.
     */
    private static final int REQUEST_AUTHORIZATION = 9090;
    /**
     * A RESULT_OK for this code goes to navigateToHome; any other result finishes the activity.
     */
    private static final int REQUEST_FIRST_CLAIMING = 909;
    /**
     * Passed as the duration argument of Snackbar.make for the Google error messages.
     */
    private static final int SHORT_SNACKBAR_DURATION = -1;
    /**
     * Sender id handed to GoogleCloudMessaging.register in registerGcmInBackground.
     */
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Built and used for injection in onCreate, then returned by getSystemService to any code that
     * looks up the ActivityComponent through this context.
     */
    private ActivityComponent componentInjector;

    private static final String logTag = ZomatoActivity.class.getSimpleName();
    /**
     * These fields are filled by injectZomatoActivity in onCreate, so nothing may read them before
     * that call; preferences holds the login profile, the GCM registration id and the network
     * details.
     */
    SharedPreferences preferences;
    ApiClient httpClient;
    MerchantRepository merchantRepository;
    ApiRequester apiClient;
    /**
     * Lazy, so the GoogleCloudMessaging instance is created on the first get(), which
     * ensureGcmRegistration and doGoogleZomatoLogin call before registering.
     */
    Lazy<GoogleCloudMessaging> gcmProvider;
    ResponseCache cacheStore;

    /**
     * Read once in onCreate; almost every size, margin and padding in this class is a fraction of
     * screenWidth, so all layout methods depend on these being set first.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Read from preferences under statusBarHeight with a default of 0, and subtracted when sizing
     * the button column and the tour pager.
     */
    private int statusBarHeight = 0;
    private int selectedPosition = 0;
    private boolean verificationShown = false;
    private boolean forgotPasswordShown = false;
    private int loginMode = 0;
    private String appId;
    /**
     * The profile values from here to verifiedUser are overwritten by saveAuthResponse after a
     * successful server reply and written to preferences by saveUserPreferences or
     * saveVerifiedUserPreferences.
     */
    private int numReviews = 0;
    private int numFollowers = 0;
    private String thumbUrl = "";
    private String foodieLevel = "";
    private String foodieColor = "";
    private String accessToken = "";
    private boolean verifiedUser = false;
    /**
     * Current GCM registration id, read through getStoredRegistrationId and replaced by
     * registerGcmInBackground; HardwareRegisterTask sends it as both uuid and channel_url.
     */
    private String gcmRegId;
    private String email;
    private String username = "";
    /**
     * Set to 0 at the start of the code verification, Google login and email OTP requests so a
     * failed attempt keeps no id from an earlier one; saveAuthResponse sets the real value.
     */
    private int userId;
    /**
     * Written by background threads and read by the fixed Runnables enterCodeAgainTask,
     * couldNotConnectTask and errorTask on the UI thread, which show it as a toast; it holds
     * either the server message or a localized fallback string.
     */
    private String errorMessage;
    /**
     * Set when the Google button is tapped; handleGoogleSignInResult and onConnected start
     * GoogleTokenTask only while it is true, and GoogleTokenTask.onPostExecute clears it.
     */
    private boolean googleLoginPending = false;
    private FrameLayout loginContainer;
    private FrameLayout signupContainer;
    /**
     * Built in onCreate from the stored network details and appended to the Google auth, verify,
     * signup and resend URLs; it stays empty if encoding fails.
     */
    private String queryParams = "";
    private View appInfoContainer;
    private ProgressDialog progressDialog;
    private FrameLayout loginTourParent;
    private FrameLayout loginParent;
    /**
     * True while main_root slides back to offset 0 in onBackPressed, so a second back press during
     * that slide is ignored.
     */
    private boolean animating = false;
    /**
     * True after showLoginTourHelp and false after showFragment; onBackPressed passes it to
     * onHelpClosed to choose between signing out and removing the help page, or returning to the
     * tour.
     */
    private boolean tourHelpShown;
    private Fragment tourFragment;
    private Fragment loginTourHelpFragment;
    /**
     * Set in GoogleTokenTask.onPreExecute and cleared in its onPostExecute; onConnected checks it
     * so a second token task does not start while one runs.
     */
    private boolean googleTaskRunning;
    private ViewPager tourViewPager;
    /**
     * Guards resendEmail so taps while a ResendCodeTask is in flight start no new request; cleared
     * in that task's onPostExecute.
     */
    private boolean resendInProgress = false;
    private int currentScreen = SIGNIN_SIGNUP;
    /**
     * Space left for the tour pager after the buttons; computed in layoutLoginScreen and reused by
     * TourPagerAdapter to centre the tour photo.
     */
    private int tourPagerHeight = 0;
    /**
     * verifyAccessToken comes from a signup reply whose action is verify; verificationTask copies
     * it into otpToken, which verify and resend requests then send as access_token.
     */
    private String verifyAccessToken;
    private String otpToken = "";
    /**
     * Set at the start of onDestroy; ResendCodeTask and RestaurantListTask return early from
     * onPostExecute when it is true, so they leave the torn-down views alone.
     */
    private boolean destroyed = false;
    /**
     * Counts restaurant list downloads in the current round; incremented in doInBackground and
     * reset to 0 once RestaurantListTask gives up.
     */
    private int downloadAttempts = 0;
    /**
     * Makes navigateToHome two-step: the first call sets it and starts the download, and the call
     * made after a successful download sees it set and opens HomeSalt. onResume and a failed round
     * clear it.
     */
    private boolean restaurantsDownloading = false;
    private boolean showTour = true;
    /**
     * Time of the last accepted tap on the is-this-for-you block, from
     * SystemClock.elapsedRealtime, used for a one-second debounce.
     */
    private long lastClickTime = 0;
    /**
     * Set by loginWithEmail when the server accepts the email and the OTP screen is launched; it
     * picks the success branch of that method's finally block.
     */
    private boolean otpSent = false;

    /**
     * Filled from the signed-in GoogleSignInAccount in handleGoogleSignInResult and copied by
     * GoogleTokenTask.onPreExecute before the token request.
     */
    private String googleAccountId = "";
    private String googleDisplayName = "";
    private String googleEmail = "";
    private String googleAccountInfo = "";

    /**
     * From the launching intent's forget_google_default_account extra; when true, onCreate signs
     * out of Google right after building the sign-in client.
     */
    private boolean forgetGoogleAccount = false;

    /**
     * Clearing restaurantsDownloading lets navigateToHome start a new download after the user
     * returns here, for example from the OTP screen, and otpSent starts false for the next email
     * attempt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        otpSent = false;
        restaurantsDownloading = false;
    }


    /**
     * Runs on the UI thread through gcmLoginTask after verifyLoginCode succeeds: registers for GCM
     * when Play Services is present, logs a Google login, then saveUserPreferences(true) stores
     * the profile and moves on to navigateToHome.
     */
    private void onGoogleAuthSuccess() {
        if (isGooglePlayServicesAvailable()) {
            ensureGcmRegistration();
        } else {
            AppUtils.logEvent(2, logTag,
                    "GCM: ZomatoLogin/SignUP: No valid Google Play Services APK found.");
        }
        AnalyticsLogger.logGoogleLogin();
        saveUserPreferences(true);
    }

    /**
     * Runs on the UI thread through loginSuccessTask when signupWithEmail gets a non-zero status;
     * it hides the inline progress bar, registers for GCM when possible and stores the profile
     * without the Google flag.
     */
    private void onEmailLoginSuccess() {
        findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
        AppUtils.logEvent(2, logTag, "GCM: Login");
        if (isGooglePlayServicesAvailable()) {
            ensureGcmRegistration();
        } else {
            AppUtils.logEvent(2, logTag,
                    "GCM: ZomatoLogin/SignUP: No valid Google Play Services APK found.");
        }
        AnalyticsLogger.logEmailLogin();
        saveUserPreferences(false);
    }

    /**
     * Version code of the installed package; any lookup failure is recorded and turned into 0,
     * which getStoredRegistrationId then compares with the stored version.
     */
    private static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception exception) {
            AppUtils.recordException(exception);
            return 0;
        }
    }

    /**
     * Asks Google for a new id only when getStoredRegistrationId returns an empty string, meaning
     * none is stored or it was saved by a newer app version; a usable stored id is kept as is.
     */
    private void ensureGcmRegistration() {
        gcmProvider.get();
        gcmRegId = getStoredRegistrationId(getApplicationContext());
        AppUtils.logMessage("GCM", "ZomatoLogin/SignUP: Google Play Services APK found, DURING LOGIN. with regId " + gcmRegId + " and user id " + userId);
        if (gcmRegId.isEmpty()) {
            AppUtils.logMessage("GCM", "ZomatoLogin/SignUP: RegId empty, Ask Google for regis ID");
            registerGcmInBackground();
        } else {
            AppUtils.logMessage("GCM", "ZomatoLogin/SignUP: Not logged in ====== ");
        }
    }

    /**
     * commit writes synchronously, so the profile is on disk before navigateToHome starts the
     * restaurant download. googleLogin is written only on the Google path; an email login leaves
     * any earlier value in place.
     */
    private void saveUserPreferences(boolean isGoogleLogin) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("uid", userId);
        editor.putString("email", email);
        editor.putString("username", username);
        editor.putInt("numReviews", numReviews);
        editor.putInt("numFollowers", numFollowers);
        editor.putString("thumbUrl", thumbUrl);
        editor.putString("foodieLevel", foodieLevel);
        editor.putString("foodieColor", foodieColor);
        editor.putString("access_token", accessToken);
        editor.putBoolean("verifiedUser", verifiedUser);
        if (isGoogleLogin) {
            editor.putInt("googleLogin", 1);
        }
        editor.commit();

        navigateToHome();
    }

    /**
     * Slides the help fragment up from the bottom while fading the login views out over 500 ms.
     * The tour fragment is hidden, not removed, so onTourClosed can show it again, and setting
     * tourHelpShown makes a later back press close the help page through the sign-out path of
     * onHelpClosed.
     */
    public void showLoginTourHelp(boolean isBack) {
        tourHelpShown = true;
        final boolean isBackFlag = isBack;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom_with_fade);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                loginTourParent.setVisibility(View.VISIBLE);
                loginParent.animate().alpha(0).setDuration(500).setListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loginTourParent.setVisibility(View.VISIBLE);
                // Setting loginParent GONE after the fade keeps it from receiving touches behind
                // the help page.
                loginParent.setVisibility(View.GONE);
            }
        });

        loginTourHelpFragment = LoginTourHelpFragment.newInstance(true, isBackFlag);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The help fragment is added under the tag LoginTourHelpFragment, which onBackPressed
        // looks up through isFragmentVisible to route the back key to onHelpClosed.
        transaction.hide(tourFragment)
                .add(R.id.login_tour_parent, loginTourHelpFragment, "LoginTourHelpFragment").show(loginTourHelpFragment);
        FragmentUtils.getCountSafely(transaction);
        loginTourParent.startAnimation(animation);

    }

    /**
     * Returns from the tour layer to the login views. From the back side the help fragment is
     * removed and the layer slides down; otherwise the tour fragment is hidden and the layer
     * slides left. Both paths fade loginParent back to full opacity as the slide starts and hide
     * the tour layer once it ends.
     */
    @Override
    public void onTourClosed(boolean isBack) {
        // check if we have come from back or forward
        Animation animation;
        if (isBack) {
            animation = AnimationUtils.loadAnimation(this,
                    R.anim.slide_out_bottom_with_fade);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(loginTourHelpFragment);
            FragmentUtils.getCountSafely(transaction);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(tourFragment);
            FragmentUtils.getCountSafely(transaction);
            animation = AnimationUtils.loadAnimation(this,
                    R.anim.slide_out_left);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                loginParent.setVisibility(View.VISIBLE);
                loginParent.animate().alpha(1).setDuration(500).setListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loginTourParent.setVisibility(View.GONE);
            }
        });
        loginTourParent.startAnimation(animation);
    }

    @Override
    public void onHelpClosed(boolean isBack) {
        // The back path also signs out of Google before closing, clearing the signed-in account
        // for the next Google login.
        if (isBack) {
            googleSignOut();
            onTourClosed(isBack);
        } else {
            // The forward path closes the current layer and then replaces the container with the
            // tour fragment again through slideInLoginTour.
            onTourClosed(isBack);
            slideInLoginTour();
        }
    }

    /**
     * Adds a fragment requested by the tour under the same LoginTourHelpFragment tag, so back
     * handling finds it; clearing tourHelpShown sends that back press down the forward path of
     * onHelpClosed, which brings the tour back instead of signing out.
     */
    @Override
    public void showFragment(Fragment fragment, String title) {
        tourHelpShown = false;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_bottom_with_fade, R.anim.slide_out_bottom_with_fade)
                .hide(tourFragment)
                .add(R.id.login_tour_parent, fragment, "LoginTourHelpFragment")
                .commit();
    }

    /**
     * replace drops every fragment now in login_tour_parent, including any help fragment, before
     * showing the tour; the login views fade out and are set GONE when the slide-in ends.
     */
    public void slideInLoginTour() {
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_right);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                loginTourParent.setVisibility(View.VISIBLE);
                loginParent.animate().alpha(0).setDuration(500).setListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loginTourParent.setVisibility(View.VISIBLE);
                loginParent.setVisibility(View.GONE);
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_tour_parent, tourFragment, LoginTourFragment.TAG)
                .show(tourFragment)
                .commit();
        loginTourParent.startAnimation(animation);
    }

    /**
     * Order matters: injection must run before preferences is read a few lines below, and
     * screenWidth and screenHeight must be set before layoutLoginScreen sizes the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        componentInjector = ActivityComponent.Factory.create(this);
        componentInjector.injectZomatoActivity(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentLayout(R.layout.main_zomato_activity);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        statusBarHeight = preferences.getInt("statusBarHeight", 0);

        Intent launchingIntent = getIntent();
        // An intent extra named position overrides selectedPosition, which otherwise keeps 0.
        selectedPosition = launchingIntent.getIntExtra("position", selectedPosition);
        appId = preferences.getString("app_id", "");
        forgetGoogleAccount = launchingIntent
                .getBooleanExtra("forget_google_default_account", false);

        Bundle args = launchingIntent.getExtras();

        // The sign-in client is built only when Play Services is available; otherwise
        // googleSignInClient stays null, so startGoogleSignIn shows an error snackbar and
        // googleSignOut does nothing.
        if (isGooglePlayServicesAvailable()) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestId()
                    .requestEmail()
                    .requestScopes(Plus.SCOPE_PLUS_LOGIN, Plus.SCOPE_PLUS_PROFILE)
                    .build();

            googleSignInClient = GoogleSignIn.getClient(this, gso);

            if (forgetGoogleAccount) {
                googleSignOut();
            }
        }

        loginContainer = (FrameLayout) findViewById(R.id.main_login_container);
        signupContainer = (FrameLayout) findViewById(R.id.main_signup_container);
        appInfoContainer = findViewById(R.id.app_info_container);
        loginParent = (FrameLayout) findViewById(R.id.login_parent);
        IconView backTourButton = (IconView) findViewById(R.id.back_to_tour);
        loginTourParent = (FrameLayout) findViewById(R.id.login_tour_parent);
        tourFragment = LoginTourFragment.newInstance();

        View page_header = ButterKnife.findById(ZomatoActivity.this,
                R.id.page_header_zomato_activity);


        backTourButton.setOnClickListener(view ->
                onBackToTourClicked(view)
        );

        layoutLoginScreen();

        // Builds the network suffix: name and id are URL-encoded, type and roaming are appended as
        // stored. For a stored name of My Net with no other values the result is
        // &network_name=My+Net&network_id=undefined&network_type=undefined&network_roaming=false.
        try {
            String networkName = preferences.getString("network_name", "undefined");
            networkName = URLEncoder.encode(networkName, "UTF-8");

            String networkId = preferences.getString("network_id", "undefined");
            networkId = URLEncoder.encode(networkId, "UTF-8");

            queryParams = "&network_name=" + networkName +
                    "&network_id=" + networkId +
                    "&network_type=" + preferences.getString("network_type", "undefined") +
                    "&network_roaming=" + preferences.getBoolean("network_roaming", false);
        } catch (UnsupportedEncodingException exception) {
            AppUtils.logException(exception);
        }

        // show_tour defaults to true, so a fresh install opens on the tour with the page header
        // visible; when it is false the login buttons show directly.
        showTour = preferences.getBoolean("show_tour", true);
        if (showTour) {
            page_header.setVisibility(View.VISIBLE);
            slideInLoginTour();
        } else {
            page_header.setVisibility(View.GONE);
        }

        // A show_logout_help extra opens the help page in back mode on top of the tour, so closing
        // it signs out of Google.
        if (args != null) {
            final boolean showLogoutHelp = args.getBoolean("show_logout_help", false);
            if (showLogoutHelp) {
                showLoginTourHelp(true);
            }
        }
    }

    /**
     * Reached from the back-to-tour icon; the view argument is not used.
     */
    private void onBackToTourClicked(View view) {
        slideInLoginTour();
    }


    @Override
    public Object getSystemService(String name) {
        // Code that resolves the ActivityComponent name through this context gets the activity's
        // component. All other names go to the platform.
        if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
            return componentInjector;
        }
        return super.getSystemService(name);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each call creates a new indeterminate, non-cancelable dialog and overwrites progressDialog,
     * so dismissProgress closes only the most recent one.
     */
    private void showProgress(String text) {
        progressDialog = ProgressDialog.show(ZomatoActivity.this,
                null,
                text,
                true, false);
    }

    /**
     * Safe to call when no dialog was created or it has already closed.
     */
    private void dismissProgress() {
        if ((null != progressDialog) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * destroyed is set first so AsyncTasks finishing later skip their UI work. The cleanup drops
     * the background bitmap, the container children and the pager adapter; any exception on the
     * way, such as from a view that was never set up, is recorded and super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        try {
            ((ImageView) findViewById(R.id.background_image))
                    .setImageBitmap(null);
            if (loginContainer != null) {
                loginContainer.removeAllViews();
            }
            if (signupContainer != null) {
                signupContainer.removeAllViews();
            }
            appInfoContainer = null;

            tourViewPager.setAdapter(null);
            tourViewPager.removeAllViewsInLayout();
        } catch (Exception ex) {
            AppUtils.recordException(ex);
        }

        super.onDestroy();
    }


    /**
     * Sizes the first screen from screenWidth: the button column fills the screen below the status
     * bar, the signup, login and or-email blocks start hidden, and the tour pager gets the height
     * left over.
     */
    private void layoutLoginScreen() {
        View main_root = (View) findViewById(R.id.main_root);
        //FIRST SCREEN
        main_root.findViewById(R.id.login_buttons_container).getLayoutParams().height = screenHeight - statusBarHeight;
        // Buttons are 99/800 of the width tall: on a 1080 px screen 106920 / 800 = 133 px. Margins
        // use 1/20 (54 px), 1/40 (27 px), 1/50 (21 px) and 1/10 (108 px) of the width.
        int buttonHeight = (screenWidth * 99) / 800;
        View facebook_container = (View) main_root.findViewById(R.id.layout_connect_using_facebook);
        facebook_container.getLayoutParams().height = buttonHeight;
        ((RelativeLayout.LayoutParams) facebook_container.getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 20, screenWidth / 40);
        ((LinearLayout.LayoutParams) findViewById(R.id.facebook_icon_container).getLayoutParams()).setMargins(screenWidth / 50, 0, screenWidth / 50, 0);
        ((LinearLayout.LayoutParams) findViewById(R.id.facebook_separator).getLayoutParams()).setMargins(0, 0, screenWidth / 10, 0);
        findViewById(R.id.facebook_icon_container).getLayoutParams().width = buttonHeight;
        findViewById(R.id.facebook_icon_container).getLayoutParams().height = buttonHeight;

        View google_container = (View) main_root.findViewById(R.id.layout_connect_using_google);
        ((RelativeLayout.LayoutParams) google_container.getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 20, screenWidth / 40);
        ((LinearLayout.LayoutParams) findViewById(R.id.google_icon_container).getLayoutParams()).setMargins(screenWidth / 50, 0, screenWidth / 50, 0);
        ((LinearLayout.LayoutParams) findViewById(R.id.google_separator).getLayoutParams()).setMargins(0, 0, screenWidth / 10, 0);
        findViewById(R.id.google_icon_container).getLayoutParams().width = buttonHeight;
        findViewById(R.id.google_icon_container).getLayoutParams().height = buttonHeight;

        findViewById(R.id.or_email_address_container).setPadding(0, 0, 0, screenWidth / 40);
        findViewById(R.id.or_email_address_container).setVisibility(View.GONE);
        ((LinearLayout.LayoutParams) findViewById(R.id.or_email_address_line1).getLayoutParams()).setMargins(screenWidth / 20, 0, 0, 0);
        ((LinearLayout.LayoutParams) findViewById(R.id.or_email_address_line2).getLayoutParams()).setMargins(0, 0, screenWidth / 20, 0);

        //SIGNUP SCREEN
        View signup_container = (View) main_root.findViewById(R.id.layout_signup);
        signup_container.getLayoutParams().height = buttonHeight;
        // Half of what remains after three margins: (1080 - 27 - 54 - 54) / 2 = 472 px on a 1080
        // px screen.
        signup_container.getLayoutParams().width = (screenWidth - (screenWidth / 40) - (screenWidth / 20) - (screenWidth / 20)) / 2;
        ((RelativeLayout.LayoutParams) signup_container.getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 40, screenWidth / 20);
        signup_container.setVisibility(View.GONE);

        //LOGIN SCREEN
        View login_container = (View) main_root.findViewById(R.id.layout_login);
        login_container.getLayoutParams().height = buttonHeight;
        // Full width minus two side margins: 1080 - 54 - 54 = 972 px.
        login_container.getLayoutParams().width = screenWidth - (screenWidth / 20) - (screenWidth / 20);
        ((RelativeLayout.LayoutParams) login_container.getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 20, screenWidth / 40);
        login_container.setVisibility(View.GONE);

        View email_container = (View) main_root.findViewById(R.id.layout_login_using_email);
        email_container.getLayoutParams().height = buttonHeight;
        ((RelativeLayout.LayoutParams) email_container.getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 20, screenWidth / 40);
        ((LinearLayout.LayoutParams) findViewById(R.id.mail_icon_container).getLayoutParams()).setMargins(screenWidth / 50, 0, screenWidth / 50, 0);
        ((LinearLayout.LayoutParams) findViewById(R.id.email_separator).getLayoutParams()).setMargins(0, 0, screenWidth / 10, 0);
        findViewById(R.id.mail_icon_container).getLayoutParams().width = buttonHeight;
        findViewById(R.id.mail_icon_container).getLayoutParams().height = buttonHeight;

        View isthis_container = (View) main_root.findViewById(R.id.is_this_container);
        // One button height plus a gap: 133 + 27 = 160 px on a 1080 px screen.
        isthis_container.getLayoutParams().height = buttonHeight + (screenWidth / 40);
        isthis_container.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);

        isthis_container.setOnClickListener(view ->
                onIsThisForYouClicked(view)
        );


        View tour_dots = (View) findViewById(R.id.tour_dots);
        tour_dots.setPadding(0, 0, 0, screenWidth / 20);
        tour_dots.setVisibility(View.GONE);


        tourViewPager = (ViewPager) findViewById(R.id.tour_view_pager);
        // Pager height is what remains after four button heights (the shift by 2) and seven narrow
        // gaps. For 1080 x 1920 with a 63 px status bar: 1920 - 63 - 532 - 189 = 1136 px.
        tourPagerHeight = screenHeight - statusBarHeight - (buttonHeight << 2) - (screenWidth / 40 * 7);
        tourViewPager.getLayoutParams().height = tourPagerHeight;
        tourViewPager.setAdapter(new TourPagerAdapter());
        // ViewPager raises an offscreen limit below 1 to 1, and with a single page this has no
        // visible effect.
        tourViewPager.setOffscreenPageLimit(0);

    }


    /**
     * Ignores taps less than 1000 ms after the last accepted one; elapsedRealtime is not affected
     * by wall clock changes. A tap at 5400 ms after one at 4700 ms gives a difference of 700 and
     * is dropped.
     */
    private void onIsThisForYouClicked(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        showLoginTourHelp(false);
    }

    /**
     * loginMode must be set before login so a later proceed call treats the typed code as a login
     * code; login reads the email from the login_details block of loginContainer.
     */
    protected void onLoginSubmit(View view) {
        EventTracker.track(LoginEvent.submitEmailClick());
        loginMode = LOGIN_MODE_SIGNIN;
        AppUtils.logEvent(2, logTag, "clickSubmitLogin");
        AppUtils.hideKeyboard(ButterKnife.findById(this, R.id.main_root));
        View loginSubmit = loginContainer.findViewById(R.id.login_details);
        this.login(loginSubmit);
    }

    /**
     * Same flow as onLoginSubmit for the signup container, marking later codes as signup codes.
     */
    protected void onSignupSubmit(View v) {
        loginMode = LOGIN_MODE_SIGNUP;
        AppUtils.logEvent(2, logTag, "clickSubmitSignup");
        AppUtils.hideKeyboard(ButterKnife.findById(this, R.id.main_root));
        View signupSubmit = signupContainer.findViewById(R.id.login_details);
        this.zomatoSignUp(signupSubmit);
    }

    /**
     * Reads the code field of the verification screen and routes it by loginMode; the code is sent
     * as typed, with no trimming or empty check.
     */
    public void proceed(View v) {
        View code = (View) findViewById(R.id.code);
        String verificationCode = ((EditText) code).getText().toString();
        if (loginMode == LOGIN_MODE_SIGNIN) {
            AppUtils.hideKeyboard(getCurrentFocus());
            startVerifyingCode(verificationCode, otpToken);
        } else if (loginMode == LOGIN_MODE_SIGNUP) {
            startSignupConfirm(verificationCode, otpToken);
        }
    }

    /**
     * The request runs on a named plain thread so the network call stays off the UI thread; the
     * non-cancelable dialog stays up until enterCodeAgainTask or the navigation path closes it.
     */
    private void startVerifyingCode(String code, String access_token) {
        final String final_code = code;
        final String final_access_token = access_token;
        Runnable runner = () -> {
            verifyLoginCode(final_access_token, final_code);
        };
        showProgress(getResources().getString(R.string.verifying_code));
        progressDialog.setCancelable(false);
        new Thread(null, runner, "ZomatoLoginConfirm").start();
    }

    /**
     * Runs on the background thread; arguments are the access token first, then the code. A false
     * result leaves the server message in errorMessage, and a false result or any caught exception
     * posts enterCodeAgainTask; a true result posts gcmLoginTask, which stores the profile as a
     * Google login.
     */
    private void verifyLoginCode(String dest, String code) {
        userId = 0;
        boolean result = false;
        try {
            result = this.verifyCode(dest, code);
        } catch (UnsupportedEncodingException e) {
            AppUtils.logException(e);
            errorMessage = getResources().getString(R.string.server_error);
        } catch (IOException e) {
            AppUtils.logException(e);
            errorMessage = getResources().getString(R.string.could_not_connect);
        } catch (JSONException jsonException) {
            AppUtils.recordException(jsonException);
            errorMessage = getResources().getString(R.string.could_not_connect);
            jsonException.printStackTrace();
        } catch (Exception e) {
            AppUtils.logException(e);
            errorMessage = getResources().getString(R.string.server_error);
        } finally {
            if (!result) {
                runOnUiThread(enterCodeAgainTask);
            }
        }
        if (result) {
            runOnUiThread(gcmLoginTask);
        }
    }

    private GoogleSignInClient googleSignInClient;

    /**
     * getResult(ApiException.class) either returns the account or throws the ApiException carried
     * by the task. The account fields are copied even when no Google login is pending, but
     * GoogleTokenTask starts only while googleLoginPending is set.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            googleAccountId = account.getId();
            googleDisplayName = account.getDisplayName();
            googleEmail = account.getEmail();
            googleAccountInfo = account.toString();
            if (googleLoginPending) {
                new GoogleTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (ApiException e) {
            int error = e.getStatusCode();
            // 12501: the user cancelled the sign-in
            if (error == 12501) {
                dismissProgress();
            } else if (googleLoginPending) {
                Snackbar.make(findViewById(R.id.main_root),
                        R.string.common_google_play_services_unknown_issue, SHORT_SNACKBAR_DURATION)
                        .show();
                dismissProgress();
            }
            AppUtils.recordException(e);
        }
    }

    /**
     * Dispatches on requestCode; anything not matched goes to the active Facebook session. If that
     * throws, for example when there is no active session, the session is closed and cleared so a
     * later Facebook login starts fresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logEvent(2, logTag, String.format("onActivityResult: RequestCode=%d ResultCode=%d", requestCode, resultCode));
        if (requestCode == RC_SIGN_IN) {
            AppUtils.logMessage("TAG500", googleSignInClient.toString());
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else if (requestCode == REQUEST_AUTHORIZATION) {
            // A denied authorization leaves the Google flow without a token, so the progress
            // dialog is closed, but only while the activity is not finishing.
            if (resultCode == RESULT_OK) {
                new GoogleTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (!isFinishing()) {
                    dismissProgress();
                }
            }
        } else if (requestCode == REQUEST_GOOGLE_PLAY_SERVICES) {
            checkPlayServices();
            dismissProgress();
        } else if (requestCode == REQUEST_FIRST_CLAIMING) {
            if (resultCode == RESULT_OK) {
                navigateToHome();
            } else {
                finish();
            }
        } else {
            try { // fb
                Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
            } catch (Exception e) {
                try {
                    Session session = Session.getActiveSession();
                    if (null != session) {
                        session.closeAndClearTokenInformation();
                    }
                    Session.setActiveSession(null);

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts the Facebook login on FacebookLoginTask with the stored GCM registration id; its
     * outcome comes back through onBundle, which closes the dialog on failure.
     */
    public void facebookAction(View v) {
        EventTracker.track(LoginEvent.facebookClick());
        showProgress(getString(R.string.verifying_creds));
        progressDialog.setCancelable(false);
        final String regId = preferences.getString("registration_id", "");
        AppUtils.logEvent(2, logTag, "fbConnect: " + appId + ", reg: " + regId);
        final FacebookLoginTask facebookTask = new FacebookLoginTask(this.httpClient, this, 1, appId, regId);
        facebookTask.start();
    }

    /**
     * Marks a Google login as pending before the sign-in intent, so handleGoogleSignInResult
     * continues to the token step; without Play Services the update dialog is shown instead.
     */
    public void googleLogin(View v) {
        EventTracker.track(LoginEvent.googleClick());
        AppUtils.logMessage(logTag, "Google Login button clicked");
        googleLoginPending = true;
        if (isGooglePlayServicesAvailable()) {
            showProgress(getString(R.string.verifying_creds));
            startGoogleSignIn();
        } else {
            showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
        }
    }

    private void startGoogleSignIn() {
        if (googleSignInClient != null) {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            Snackbar.make(findViewById(R.id.main_root),
                    R.string.error_try_again, SHORT_SNACKBAR_DURATION)
                    .show();
        }
    }


    private GoogleApiClient googleApiClient;

    /**
     * Sign-out runs asynchronously and the completion listener does nothing, so callers continue
     * without waiting for it; with no sign-in client nothing happens.
     */
    private void googleSignOut() {
        AppUtils.logEvent(2, logTag, "googleSignOut: will perform if mGoogleApiClient connected");
        if (googleSignInClient != null) {
            googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                }
            });
        }

    }

    /**
     * While the launching intent asks to forget the Google account this only signs out; otherwise
     * a pending Google login continues to the token step.
     */
    @Override
    public void onConnected(Bundle bundle) {
        AppUtils.logMessage(logTag, "GoogleApiClient connected, no further resolution needed");
        if (isForgetGoogleAccountRequested()) {
            googleSignOut();
        } else {
            if (googleLoginPending && !googleTaskRunning) { //condition to avoid Multiple requests from API
                AppUtils.logMessage(logTag, "Starting zomato login from onConnected");
                EventTracker.track(LoginEvent.googleAuthDone());
                new GoogleTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }


    /**
     * Reads the extra from the current intent each time rather than from forgetGoogleAccount; a
     * null intent counts as no request.
     */
    private boolean isForgetGoogleAccountRequested() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra("forget_google_default_account", false);
    }

    @Override
    public void onConnectionSuspended(int i) {
        AppUtils.logMessage(logTag, "onConnectionSuspended hit");
        googleApiClient.connect();
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AppUtils.logEvent(2, logTag, "onConnectionFailed method hit");
    }

    /**
     * Stores the email on the activity, then posts the login on a named background thread. A
     * progress dialog already showing, such as the one from googleLogin, is reused instead of
     * opening a second one.
     */
    private void startGoogleZomatoLogin(String email, String google_id, String name, String google_data, String google_token) {
        AppUtils.logEvent(2, logTag, "zomatoLogin: started");
        this.email = email;
        final String _email = email;
        final String _google_id = google_id;
        final String _name = name;
        final String _google_data = google_data;
        final String _google_token = google_token;

        Runnable runner = () -> {
            doGoogleZomatoLogin(_email, _google_id, _name, _google_data, _google_token);
        };
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            progressDialog = ProgressDialog.show(ZomatoActivity.this, "",
                    getResources().getString(R.string.verifying_creds), true, false);
            progressDialog.setCancelable(false);
        }
        new Thread(null, runner, "CheckingZomatoRegistration").start();
    }

    /**
     * Runs on the background thread and posts the Google identity to auth.json, with the app id,
     * shared query string and network suffix in the URL. A status of 0 keeps the server message as
     * errorMessage; any other status copies the profile through saveAuthResponse and marks the
     * login authenticated.
     */
    private void doGoogleZomatoLogin(String email, String google_id,
                                     String name, String google_data, String google_token) {
        boolean auth = false;
        // errorMessage is reset to an empty string because couldNotConnectTask calls equals on it
        // and swaps an empty value for the default text.
        errorMessage = "";
        userId = 0;
        try {
            String loginCallURL = AppUtils.apiBaseUrl + "auth.json?isGoogle=true&uuid="
                    + appId + AppUtils.getQueryString(getApplicationContext())
                    + queryParams;

            // add URL-encodes its value while addEncoded sends the value as given, so the
            // free-text email and name go through add.
            FormBody.Builder formEncodingBuilder = new FormBody.Builder();
            formEncodingBuilder.add("email", email);
            formEncodingBuilder.addEncoded("client_id", "zomato_merchantandroid_v2");
            formEncodingBuilder.addEncoded("app_type", "merchant");
            formEncodingBuilder.addEncoded("google_id", google_id);
            // name and google_auth_code are sent only when present, so a blank display name or an
            // empty token leaves those fields out.
            if (!StringUtils.isBlank(name)) {
                formEncodingBuilder.add("name", name);
            }
            formEncodingBuilder.addEncoded("google_data", google_data);
            if (!StringUtils.isBlank(google_token)) {
                formEncodingBuilder.addEncoded("google_auth_code", google_token);
            }
            String regid = preferences.getString("registration_id", "");
            if (regid != "") {
                formEncodingBuilder.addEncoded("channel_url", preferences.getString("registration_id", ""));
            }
            RequestBody body = formEncodingBuilder.build();

            Request request = new Request.Builder().url(loginCallURL)
                    .post(body).build();

            InputStream inputStream = httpClient.execute2(request).body()
                    .byteStream();
            JSONObject jsonObject = JsonParser.readJsonObject(inputStream)
                    .getJSONObject("response");

            // status is read as an int here, while verifyCode compares a status string with
            // success.
            if (jsonObject.getInt("status") == 0) {
                errorMessage = jsonObject.getString("message");
            } else {
                auth = true;
                saveAuthResponse(jsonObject);
            }
            inputStream.close();

        } catch (UnsupportedEncodingException e) {
            AppUtils.recordException(e);
            errorMessage = getResources().getString(
                    R.string.server_error);
            e.printStackTrace();
        } catch (IOException e) {
            AppUtils.recordException(e);
            errorMessage = getResources().getString(
                    R.string.could_not_connect);
            e.printStackTrace();
        } catch (JSONException jsonException) {
            AppUtils.recordException(jsonException);
            errorMessage = getResources().getString(
                    R.string.could_not_connect);
            jsonException.printStackTrace();
        } catch (Exception e) {
            AppUtils.recordException(e);
            errorMessage = getResources().getString(
                    R.string.server_error);
            e.printStackTrace();
        } finally {
            // finally runs on success and on each failure: a successful login posts
            // showLoginSuccess to the UI thread and then checks GCM registration on this
            // background thread; a failure posts couldNotConnectTask.
            if (auth) {
                runOnUiThread(() -> {
                    showLoginSuccess();
                });
                if (isGooglePlayServicesAvailable()) {
                    gcmProvider.get();
                    gcmRegId = getStoredRegistrationId(getApplicationContext());
                    AppUtils.logEvent(2, logTag, "GCM: GoogleLogin: Google Play Services APK found, DURING LOGIN. with regId " + gcmRegId + " and user id " + userId);
                    if (gcmRegId.isEmpty()) {
                        AppUtils.logEvent(2, logTag, "GCM: GoogleLogin: RegId empty, Ask Google for regis ID");
                        registerGcmInBackground();
                    }
                }
            } else {
                runOnUiThread(couldNotConnectTask);
            }
        }
    }

    /**
     * Same ending as onGoogleAuthSuccess without the GCM step, which doGoogleZomatoLogin has
     * already done on its own thread.
     */
    private void showLoginSuccess() {
        AnalyticsLogger.logGoogleLogin();
        saveUserPreferences(true);
    }

    /**
     * Registers with GCM off the UI thread, reports the device through sendHardwareInfo and stores
     * the id with the current app version. IOException and IllegalStateException only become a
     * message string, and onRegistrationDone ignores it, so a failed registration shows nothing to
     * the user.
     */
    private void registerGcmInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String message;
                try {
                    // A missing provider or instance throws into the catch below, ending
                    // registration without a crash.
                    if (gcmProvider == null || gcmProvider.get() == null) {
                        throw new IllegalStateException("Gcm should have be injected here");
                    }
                    gcmRegId = gcmProvider.get().register(GCM_SENDER_ID);
                    message = "Device registered, registration ID=" + gcmRegId;
                    sendHardwareInfo();

                    // Persist the regID - no need to register again.
                    storeRegistrationId(getApplicationContext(), gcmRegId);
                    AppUtils.logEvent(2, logTag, "GCM: regId in LOGIN is " + preferences.getString("registration_id", ""));

                } catch (IOException | IllegalStateException ex) {
                    message = "Error :" + ex.getMessage();
                }
                return message;
            }

            @Override
            protected void onPostExecute(String msg) {
                onRegistrationDone(msg);
            }

            protected void onRegistrationDone(String msg) {

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Starts the hardware report as a separate AsyncTask; it is called from
     * registerGcmInBackground after gcmRegId is set, because the task posts that id.
     */
    private void sendHardwareInfo() {
        EventTracker.track(LoginEvent.addHardware());
        new HardwareRegisterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Saves the id together with the installed version code so getStoredRegistrationId can reject
     * an id written by a newer version; this writes to the application_settings preferences file
     * through commit.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getSharedPreferences(
                "application_settings", 0);
        int appVersion = getAppVersionCode(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }

    // A registration id stored by a newer app version than the installed one is not used
    private String getStoredRegistrationId(Context context) {
        final SharedPreferences prefs = preferences;
        String registrationId = prefs.getString("registration_id", "");
        int storedVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        if (storedVersion > getAppVersionCode(context)) {
            return "";
        }
        if (registrationId.isEmpty()) {
            return "";
        }
        return registrationId;
    }

    /**
     * A result code of 0 means Play Services is present and usable; any other code, including one
     * the user could resolve, counts as unavailable.
     */
    private boolean isGooglePlayServicesAvailable() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        return resultCode == 0;
    }

    /**
     * Called after returning from the Play Store: a resolvable problem shows the update dialog
     * again, an unresolvable one finishes the activity, and a working install does nothing.
     */
    private void checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != 0) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
            } else {
                finish();
            }
        }
    }

    /**
     * Builds the Play Services dialog for showDialog: null when services are fine, an update
     * prompt that the back key cannot dismiss when the problem is user-recoverable, and a plain
     * cancelable error dialog otherwise.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_GET_GOOGLE_PLAY_SERVICES:
                int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
                if (statusCode == 0) {
                    return null;
                } else if (GooglePlayServicesUtil.isUserRecoverableError(statusCode)) {
                    return new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setMessage(getResources().getString(R.string.update_google_play_services))
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.small_ok), (dialog,
                                                                                             which) -> {
                                onGooglePlayUpdateClicked(dialog, which);
                            })
                            .setNegativeButton(getResources().getString(R.string.dialog_cancel),
                                    (dialog, which) -> {
                                        onDialogCancelled(dialog, which);
                                    }).create();
                } else {
                    return new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setMessage(R.string.error_message)
                            .setCancelable(true)
                            .create();
                }
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Cancel only closes the dialog; a pending Google login is left as it was.
     */
    private static void onDialogCancelled(DialogInterface dialog, int which) {
        // ok, cancelled!

    }

    /**
     * Opens the Play Services page through the market scheme; the result lands in onActivityResult
     * under REQUEST_GOOGLE_PLAY_SERVICES, which rechecks availability.
     */
    private void onGooglePlayUpdateClicked(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.google.android.gms"));
        try {
            startActivityForResult(intent, REQUEST_GOOGLE_PLAY_SERVICES);
        } catch (ActivityNotFoundException e) {
            // we couldn't even load Google Play!
        }
    }

    /**
     * Reports RESULT_CANCELED to the caller and closes with a quick fade; the transition override
     * comes right after finish so it applies to this exit.
     */
    public void cancelRegistration(View v) {
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
    }

    public void goBack(View v) {
        onBackPressed();
    }

    /**
     * resendInProgress blocks repeat taps until ResendCodeTask.onPostExecute clears it.
     */
    public void resendEmail(View v) {
        if (!resendInProgress) {
            resendInProgress = true;
            new ResendCodeTask().execute();
        }
    }

    /**
     * Unlike proceed, this always confirms the code as a signup, whatever loginMode holds.
     */
    public void submit(View v) {
        View code = (View) findViewById(R.id.code);
        String verificationCode = ((EditText) code).getText().toString();
        startSignupConfirm(verificationCode, otpToken);
    }

    /**
     * Shows a titled, non-cancelable dialog and runs the confirmation on a named plain thread with
     * the stored token as access_token.
     */
    private void startSignupConfirm(String code, String access_token) {
        final String final_code = code;
        final String final_access_token = access_token;
        Runnable runner = () -> {
            verifySignupCode(final_access_token, final_code);
        };
        progressDialog = ProgressDialog.show(ZomatoActivity.this,
                getResources().getString(R.string.registering),
                getResources().getString(R.string.verifying_code), true, false);
        progressDialog.setCancelable(false);
        new Thread(null, runner, "ZomatoSignUpConfirm").start();
    }

    /**
     * Runs on the background thread. A true result stores the profile on the UI thread through
     * saveVerifiedUserPreferences; a false result or any caught exception only closes the dialog,
     * and the errorMessage set here is not shown by this method.
     */
    private void verifySignupCode(String dest, String code) {
        userId = 0;
        try {
            final boolean result = this.verifyCode(dest, code);
            if (result) {
                runOnUiThread(() -> {
                    saveVerifiedUserPreferences();
                });
                return;
            } else {
                runOnUiThread(() -> {
                    dismissProgressDialog();
                });
            }
        } catch (UnsupportedEncodingException e) {
            AppUtils.recordException(e);
            errorMessage = getResources().getString(R.string.server_error);
            e.printStackTrace();
            runOnUiThread(() -> {
                dismissProgressDialog();
            });
        } catch (IOException e) {
            e.printStackTrace();
            errorMessage = getResources().getString(R.string.could_not_connect);
            runOnUiThread(() -> {
                dismissProgressDialog();
            });
        } catch (JSONException jsonException) {
            AppUtils.logException(jsonException);
            errorMessage = getResources().getString(R.string.could_not_connect);
            runOnUiThread(() -> {
                dismissProgressDialog();
            });
        } catch (Exception e) {
            AppUtils.logException(e);
            errorMessage = getResources().getString(R.string.server_error);
            runOnUiThread(() -> {
                dismissProgressDialog();
            });
        }
    }

    /**
     * Writes the same profile keys as saveUserPreferences except email and googleLogin, then
     * commits synchronously before navigateToHome.
     */
    private void saveVerifiedUserPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("uid", userId);
        editor.putString("username", username);
        editor.putInt("numReviews", numReviews);
        editor.putInt("numFollowers", numFollowers);
        editor.putString("thumbUrl", thumbUrl);
        editor.putString("foodieLevel", foodieLevel);
        editor.putString("foodieColor", foodieColor);
        editor.putString("access_token", accessToken);
        editor.putBoolean("verifiedUser", verifiedUser);
        editor.commit();
        navigateToHome();
    }

    /**
     * Unlike dismissProgress this calls dismiss without a null check, so it relies on
     * startSignupConfirm having created the dialog first.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Posts the token and code to verify.json and returns whether the response status equals
     * success, ignoring case. On any other status the server message becomes errorMessage; network
     * and parse errors are thrown to the caller, which maps them to localized messages.
     */
    private boolean verifyCode(String dest, String code) throws IOException, JSONException {
        String loginCallURL = AppUtils.apiBaseUrl + "verify.json?uuid=" + appId + AppUtils.getQueryString(getApplicationContext()) + this.queryParams;
        boolean result = false;

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        formEncodingBuilder.addEncoded("client_id", "zomato_merchantandroid_v2");
        formEncodingBuilder.addEncoded("app_type", "merchant");
        formEncodingBuilder.addEncoded("access_token", dest);
        formEncodingBuilder.addEncoded("code", code);

        RequestBody body = formEncodingBuilder.build();
        Request request = new Request.Builder().url(loginCallURL).post(body).build();

        InputStream inStream = httpClient.execute2(request).body()
                .byteStream();
        JSONObject jsonObject = JsonParser.readJsonObject(inStream)
                .getJSONObject("response");

        if (jsonObject.getString("status").equalsIgnoreCase("success")) {
            result = true;
            saveAuthResponse(jsonObject);
            return result;
        } else {
            errorMessage = jsonObject.getString("message");
            return result;
        }
    }


    /**
     * id, name, counts, foodie fields, thumb and access_token are required: a missing key throws
     * JSONException after the earlier fields were already set. is_verified is optional; when
     * missing or null verifiedUser keeps its previous value, and only a value of 1 makes it true.
     */
    private void saveAuthResponse(JSONObject jsonObject) throws JSONException {
        userId = jsonObject.getInt("id");
        username = jsonObject.getString("name");
        // The name passes through AppUtils.htmlFromText before it is stored.
        username = AppUtils.htmlFromText(username);
        numReviews = jsonObject.getInt("no_of_reviews");
        numFollowers = jsonObject.getInt("no_of_followers");
        foodieLevel = jsonObject.getString("foodie_level");
        foodieColor = jsonObject.getString("foodie_color");
        thumbUrl = jsonObject.getString("thumb");
        accessToken = jsonObject.getString("access_token");
        if (!jsonObject.isNull("is_verified")) {
            verifiedUser = jsonObject.getInt("is_verified") == 1 ? true : false;
        }
    }


    /**
     * Checks layers from top to bottom and closes the first one open: verification screen,
     * forgot-password panel, signup, login, about panel, help fragment, tour fragment. Only when
     * none is open and main_root sits at offset 0 does the default back run; otherwise main_root
     * slides back to 0.
     */
    @Override
    public void onBackPressed() {
        if (verificationShown) {
            hideVerificationScreen(null);
        } else if (forgotPasswordShown) {
            backToSignin(findViewById(R.id.forgot_password_container));
        } else if (currentScreen == SIGNUP) {
            currentScreen = SIGNIN_SIGNUP;
            // Signup slides down by the screen height and is hidden at the end, the reverse of its
            // slide up in switchScreen.
            Animation animation = new TranslateAnimation(0, 0, 0, screenHeight);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    signupContainer.setVisibility(View.GONE);
                    AppUtils.hideKeyboard(ButterKnife.findById(ZomatoActivity.this, R.id.main_root));
                }
            });
            signupContainer.startAnimation(animation);
        } else if (currentScreen == SIGNIN) {
            currentScreen = SIGNIN_SIGNUP;
            // Login slides out to the right, the reverse of its slide in from the right in
            // switchScreen.
            Animation animation = new TranslateAnimation(0, screenWidth, 0, 0);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    loginContainer.setVisibility(View.GONE);
                    AppUtils.hideKeyboard(ButterKnife.findById(ZomatoActivity.this, R.id.main_root));
                }
            });
            loginContainer.startAnimation(animation);
        } else if (currentScreen == ABOUT) {
            currentScreen = SIGNIN_SIGNUP;
            Animation animation = new TranslateAnimation(0, 0, 0, screenHeight);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    appInfoContainer.setVisibility(View.GONE);
                }
            });
            appInfoContainer.startAnimation(animation);
        } else if (isFragmentVisible("LoginTourHelpFragment")) {
            onHelpClosed(tourHelpShown);
        } else if (isFragmentVisible(LoginTourFragment.TAG)) {
            onTourClosed(false);
        } else if ((int) findViewById(R.id.main_root).getY() == 0) {
            super.onBackPressed();
        } else if (animating) {
            // do nothing
        } else {
            // Here main_root is away from 0: the keyboard is hidden from the focused view when
            // there is one, the window is told to keep it hidden, and main_root animates back over
            // 300 ms while animating blocks further back presses.
            View main_root = (View) findViewById(R.id.main_root);
            View focusedView = main_root.findFocus();
            if (focusedView != null) {
                AppUtils.hideKeyboard(focusedView);
                focusedView.clearFocus();
            } else {
                AppUtils.hideKeyboard(ButterKnife.findById(this, R.id.main_root));
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            main_root.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator arg0) {
                    animating = true;
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                    animating = false;
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    animating = false;
                }
            });
        }
    }

    /**
     * A fragment that is added but hidden counts as not visible, which lets a hidden tour fragment
     * fall through to the later checks.
     */
    private boolean isFragmentVisible(String tag) {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    /**
     * Callback from FacebookLoginTask. A status of 0 shows the task's error text or a generic one
     * and closes the dialog; otherwise the profile from the bundle is committed and the flow moves
     * to navigateToHome. Any exception is only logged.
     */
    @Override
    public void onBundle(Bundle bundle) {
        try {
            if (bundle.getInt("status") == 0) {
                // fb login failed
                if (bundle.getString("errorMessage") != null) {
                    String errorMessage = bundle.getString("errorMessage");
                    Toast.makeText(getApplicationContext(), errorMessage,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.err_occurred,
                            Toast.LENGTH_SHORT).show();
                }
                dismissProgress();
            } else {
                // fb login worked!
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("uid", bundle.getInt("uid"));
                editor.putInt("numReviews", bundle.getInt("numReviews"));
                editor.putInt("numFollowers", bundle.getInt("numFollowers"));
                editor.putString("email", bundle.getString("email"));
                editor.putString("username", bundle.getString("username"));
                editor.putString("thumbUrl", bundle.getString("thumbUrl"));
                editor.putString("foodieLevel", bundle.getString("foodieLevel"));
                editor.putString("foodieColor", bundle.getString("foodieColor"));
                editor.putString("access_token", bundle.getString("access_token"));
                editor.putBoolean("verifiedUser", bundle.getBoolean("verifiedUser"));
                editor.commit();
                AnalyticsLogger.logFacebookLogin();
                navigateToHome();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Prepares the forgot-password panel, places it one screen height below, and slides it up by
     * the same amount over 300 ms. The keyboard request waits the same 300 ms, so the field is in
     * place when it gets the keyboard.
     */
    public void forgotPassword(View v) {
        EventTracker.track(LoginEvent.forgotPasswordClick());
        forgotPasswordShown = true;
        final View forgotPasswordContainer = (View) findViewById(R.id.forgot_password_container);
        View header = (View) findViewById(R.id.header_forgot_password);
        ((TextView) header.findViewById(R.id.header_text)).setText(getResources().getString(R.string.forgot_password_header));
        TextView confirmButton = (TextView) header.findViewById(R.id.header_button_left);
        confirmButton.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);

        forgotPasswordContainer.findViewById(R.id.reset_container).setVisibility(View.VISIBLE);
        forgotPasswordContainer.findViewById(R.id.reset_result).setVisibility(View.GONE);

        ((LinearLayout.LayoutParams) forgotPasswordContainer.findViewById(R.id.forgot_pass_help_text)
                .getLayoutParams()).setMargins(screenWidth / 20, screenWidth / 20, screenWidth / 20, 0);

        ((LinearLayout.LayoutParams) forgotPasswordContainer.findViewById(R.id.forgot_password_email)
                .getLayoutParams()).setMargins(screenWidth / 20, screenWidth / 20, screenWidth / 20,
                screenWidth / 20);

        ((LinearLayout.LayoutParams) forgotPasswordContainer.findViewById(R.id.reset_container)
                .getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 20, (screenWidth * 3) / 40);

        ((LinearLayout.LayoutParams) forgotPasswordContainer.findViewById(R.id.reset_result)
                .getLayoutParams()).setMargins(screenWidth / 20, (screenWidth * 3) / 40, screenWidth / 20, 0);
        forgotPasswordContainer.findViewById(R.id.reset_container).setBackgroundResource(R.drawable.all_round_cornered_colored_drawable);

        EditText email = (EditText) forgotPasswordContainer.findViewById(R.id.forgot_password_email);
        email.setVisibility(View.VISIBLE);
        // Field height is 3/20 of the width, 162 px on a 1080 px screen.
        email.getLayoutParams().height = (screenWidth * 3) / 20;
        email.setFocusable(true);
        email.setFocusableInTouchMode(true);
        email.requestFocus();

        forgotPasswordContainer.setY(screenHeight);
        forgotPasswordContainer.setVisibility(View.VISIBLE);
        forgotPasswordContainer.animate().translationYBy(-screenHeight).setDuration(300).setListener(null);
        email.postDelayed(() -> {
            showKeyboardFor(email);
        }, 300);
        confirmButton.setOnClickListener(view ->
                onForgotBackClicked(forgotPasswordContainer, view)
        );
    }

    /**
     * Asks the input method to show the keyboard for the field with no flags.
     */
    private void showKeyboardFor(EditText v) {
        InputMethodManager keyboard = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(v, 0);
    }

    private void onForgotBackClicked(View forgotPasswordContainer, View view) {
        backToSignin(forgotPasswordContainer);
    }

    /**
     * translationYBy moves relative to the current offset, undoing the upward move from
     * forgotPassword; the panel is set GONE once the slide ends so it stops catching touches.
     */
    public void backToSignin(final View v) {
        forgotPasswordShown = false;
        v.animate().translationYBy(screenHeight).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator arg0) {
                v.setVisibility(View.GONE);
            }
        });
        AppUtils.hideKeyboard(ButterKnife.findById(this, R.id.main_root));
    }

    /**
     * Only an exactly empty field is rejected here; whitespace passes and is trimmed by
     * ForgotPasswordTask, which receives the email as its single parameter.
     */
    public void resetPassword(View v) {
        EditText email_text = (EditText) findViewById(R.id.forgot_password_email);
        String email = email_text.getText().toString();
        AppUtils.hideKeyboard(ButterKnife.findById(this, R.id.main_root));
        if (email.equals("")) {
            Toast.makeText(getApplicationContext(), R.string.email_blank_error, Toast.LENGTH_LONG)
                    .show();
        } else {
            showProgress(getResources()
                    .getString(R.string.verifying_creds));
            progressDialog.setCancelable(false);
            progressDialog.show();
            new ForgotPasswordTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, email);
        }
    }

    /**
     * Click handler for the first-screen buttons; it always takes the forward animation.
     */
    public void animateScreens(View v) {
        switchScreen(v, false);
    }

    /**
     * Chooses the panel from the clicked view's id. Signup slides up from the bottom; login slides
     * in from the right, and with isBack set the signup panel also slides out to the left and is
     * hidden. The is-this-for-you block opens a web page from the first screen or the about panel
     * from any other.
     */
    private void switchScreen(View v, Boolean isBack) {
        final int id = v.getId();
        if (id == R.id.layout_signup) {
            currentScreen = SIGNUP;
            signupContainer.setVisibility(View.VISIBLE);

            Animation animation = new TranslateAnimation(0, 0, screenHeight, 0);
            animation.setDuration(300);
            signupContainer.startAnimation(animation);

            // showSignupFields makes both name and email visible; the login branch instead uses
            // showEmailLoginFields, which hides the name field.
            showSignupFields(signupContainer);
            signupContainer.findViewById(R.id.page_header_text).setPadding(screenWidth / 20, 0, 0,
                    0);
            signupContainer.findViewById(R.id.page_header_close).setPadding(screenWidth / 20, 0,
                    screenWidth / 20, 0);
            ((TextView) signupContainer.findViewById(R.id.page_header_text))
                    .setText(getResources().getString(R.string.email_signup));
            ((TextView) signupContainer.findViewById(R.id.page_header_text))
                    .setTextColor(getResources().getColor(R.color.white));
            ((LinearLayout.LayoutParams) signupContainer.findViewById(R.id.login_details)
                    .getLayoutParams()).setMargins(screenWidth / 20, screenWidth / 20, screenWidth / 20,
                    screenWidth / 40);
            ((LinearLayout.LayoutParams) signupContainer.findViewById(R.id.login_submit)
                    .getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 20, 0);
            ((TextView) signupContainer.findViewById(R.id.submit_button))
                    .setText(getResources().getString(R.string.email_signup));

            ((LinearLayout.LayoutParams) signupContainer.findViewById(R.id.login_page_separator)
                    .getLayoutParams()).setMargins(screenWidth / 20, screenWidth / 20, screenWidth / 20,
                    screenWidth / 20);
            // layoutSocialButtons sizes the Facebook and Google rows inside this container; the
            // labels set below are specific to signup.
            layoutSocialButtons(signupContainer);

            ((TextView) signupContainer.findViewById(R.id.login_page_layout_connect_using_facebook_text))
                    .setText(getResources().getString(R.string.signup_facebook));
            ((TextView) signupContainer.findViewById(R.id.login_page_layout_connect_using_google_text))
                    .setText(getResources().getString(R.string.signup_google));

            // show the already have an account bit
            signupContainer.findViewById(R.id.login_page_already_have_an_account).setVisibility(
                    View.VISIBLE);
            signupContainer.findViewById(R.id.login_page_already_have_an_account).setPadding(0,
                    screenWidth / 20, 0, 0);
            setupAlreadyHaveAccountText();


            // the sign up button
            signupContainer.findViewById(R.id.login_submit).setOnClickListener(this::onSignupSubmit);

        } else if ((id == R.id.layout_login) || (id == R.id.layout_login_using_email)) {
            currentScreen = SIGNIN;
            loginContainer.setVisibility(View.VISIBLE);
            if (isBack) {
                Animation animation = new TranslateAnimation(screenWidth, 0, 0, 0);
                animation.setDuration(300);
                loginContainer.startAnimation(animation);

                animation = new TranslateAnimation(0, -screenWidth, 0, 0);
                animation.setDuration(300);
                signupContainer.startAnimation(animation);
                signupContainer.setVisibility(View.GONE);
            } else {
                Animation animation = new TranslateAnimation(screenWidth, 0, 0, 0);
                animation.setDuration(300);
                loginContainer.startAnimation(animation);
            }

            // close button
            loginContainer.findViewById(R.id.page_header_text).setPadding(0, 0, 0, 0);
            loginContainer.findViewById(R.id.page_header_close).setPadding(screenWidth / 20, 0,
                    screenWidth / 20, 0);
            ((TextView) loginContainer.findViewById(R.id.page_header_text))
                    .setText("Login via Email OTP");
            ((TextView) loginContainer.findViewById(R.id.page_header_text))
                    .setTextColor(ContextCompat.getColor(ZomatoActivity.this, R.color.white));
            // The disclaimer is built from spans so each policy name opens its own page;
            // LinkMovementMethod is what makes those spans respond to taps.
            TextView privacyPolicy = ButterKnife.findById(loginContainer, R.id.disclaimer_text);
            privacyPolicy.setText(buildDisclaimerText(), TextView.BufferType.SPANNABLE);
            privacyPolicy.setTextColor(ContextCompat.getColor(this, R.color.black));
            privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance()); // Handle URLs

            ((LinearLayout.LayoutParams) loginContainer.findViewById(R.id.login_details)
                    .getLayoutParams()).setMargins(screenWidth / 20, screenWidth / 20, screenWidth / 20,
                    screenWidth / 40);

            loginContainer.findViewById(R.id.login_details).setBackgroundResource(
                    R.drawable.all_round_cornered_colored_drawable);
            ((GradientDrawable) loginContainer.findViewById(R.id.login_details).getBackground())
                    .setColor(getResources().getColor(R.color.white));

            ((LinearLayout.LayoutParams) loginContainer.findViewById(R.id.login_submit)
                    .getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 20,
                    screenWidth / 40);
            ((TextView) loginContainer.findViewById(R.id.submit_button))
                    .setText(getResources().getString(R.string.login_button_text));
            loginContainer.findViewById(R.id.login_submit).setBackgroundResource(
                    R.drawable.email_button_border);
            ((LinearLayout.LayoutParams) loginContainer.findViewById(R.id.login_page_separator)
                    .getLayoutParams()).setMargins(screenWidth / 20, screenWidth / 20, screenWidth / 20,
                    screenWidth / 20);
            loginContainer.findViewById(R.id.login_page_separator).setVisibility(View.GONE);
            layoutSocialButtons(loginContainer);

            ((TextView) loginContainer.findViewById(R.id.login_page_layout_connect_using_facebook_text))
                    .setText(getResources().getString(R.string.login_via_facebook));
            ((TextView) loginContainer.findViewById(R.id.login_page_layout_connect_using_google_text))
                    .setText(getResources().getString(R.string.login_google));

            // The Google row is hidden on the login panel, leaving email and Facebook there.
            loginContainer.findViewById(R.id.login_page_layout_connect_using_google).setVisibility(
                    View.GONE);

            // hide the already have an account bit
            loginContainer.findViewById(R.id.login_page_already_have_an_account).setVisibility(
                    View.GONE);

            // show the get email address block
            showEmailLoginFields(loginContainer);

            // the login button
            loginContainer.findViewById(R.id.login_submit).setOnClickListener(this::onLoginSubmit);
        } else if (id == R.id.is_this_container) {
            // From the first screen this opens the web view with is_this_for_you; from any other
            // screen it shows the about panel and sets ABOUT so onBackPressed can slide it away.
            if (currentScreen == SIGNIN_SIGNUP) {
                // navigate to is this for you page
                Intent sendContact = new Intent(this, ZWebView.class);
                sendContact.putExtra("is_this_for_you", true);
                startActivity(sendContact);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
            } else {
                currentScreen = ABOUT;

                View empty_view_text = (View) appInfoContainer
                        .findViewById(R.id.empty_view_text);
                empty_view_text.setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, 0);
                appInfoContainer.setVisibility(View.VISIBLE);

                Animation animation = new TranslateAnimation(0, 0, screenHeight, 0);
                animation.setDuration(300);
                appInfoContainer.startAnimation(animation);
            }
        }
    }

    /**
     * Appends each label and links it right away, because linkSpan takes the label to be the last
     * text.length characters of the builder. With a 20-character prefix plus its space and a
     * 5-character label, the span covers characters 21 to 26.
     */
    private SpannableStringBuilder buildDisclaimerText() {
        String prefix = getString(R.string.by_logging_in_you_agree_to);
        SpannableStringBuilder disclaimerTextBuilder = new SpannableStringBuilder(prefix + " ");

        String MY_TERMS_LABEL = getString(R.string.tos_label);
        disclaimerTextBuilder.append(MY_TERMS_LABEL);
        linkSpan(disclaimerTextBuilder, MY_TERMS_LABEL, "tos");

        disclaimerTextBuilder.append(", ");
        String MY_PRIVACY_LABEL = getString(R.string.privacy_policy_label);
        disclaimerTextBuilder.append(MY_PRIVACY_LABEL);
        linkSpan(disclaimerTextBuilder, MY_PRIVACY_LABEL, "privacy_policy");

        disclaimerTextBuilder.append(", ");
        String MY_COOKIE_LABEL = getString(R.string.cookie_policy);
        disclaimerTextBuilder.append(MY_COOKIE_LABEL);
        linkSpan(disclaimerTextBuilder, MY_COOKIE_LABEL, "cookie");

        disclaimerTextBuilder.append(", ");
        String MY_CONTENT_POLICY_LABEL = getString(R.string.content_policy);
        disclaimerTextBuilder.append(MY_CONTENT_POLICY_LABEL);
        linkSpan(disclaimerTextBuilder, MY_CONTENT_POLICY_LABEL, "content");
        return disclaimerTextBuilder;
    }

    /**
     * Spans the last text.length characters, so it must be called right after text is appended. A
     * tap opens ZWebView with a boolean extra named by key and FLAG_ACTIVITY_NEW_TASK set, and
     * updateDrawState keeps the link black.
     */
    private void linkSpan(SpannableStringBuilder builder, CharSequence text, String key) {
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(ZomatoActivity.this, ZWebView.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginIntent.putExtra(key, true);
                startActivity(loginIntent);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(ZomatoActivity.this, R.color.black));
            }
        }, builder.length() - text.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * With no view the keyboard is hidden through main_root instead.
     */
    private void clearFocusAndHideKeyboard(TextView v) {
        if (v != null) {
            AppUtils.hideKeyboard(v);
            v.clearFocus();
        } else {
            AppUtils.hideKeyboard(ButterKnife.findById(this, R.id.main_root));
        }
    }

    /**
     * Sizes the Facebook and Google rows of the given container with the same 99/800 button height
     * as the first screen and gives the blank spacer a height of 1/20 of the width. It also
     * attaches the Done-key listener to the forgot-password email field, which is looked up on the
     * activity, not in the container.
     */
    private void layoutSocialButtons(FrameLayout container) {
        int buttonHeight = (screenWidth * 99) / 800;
        View facebook_container = container.findViewById(R.id.login_page_layout_connect_using_facebook);
        facebook_container.getLayoutParams().height = buttonHeight;
        ((RelativeLayout.LayoutParams) facebook_container.getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 20, screenWidth / 40);

        ((LinearLayout.LayoutParams) container.findViewById(R.id.login_page_facebook_icon_container)
                .getLayoutParams()).setMargins(0, 0, screenWidth / 20, 0);
        container.findViewById(R.id.login_page_facebook_icon_container).getLayoutParams().width = buttonHeight;
        container.findViewById(R.id.login_page_facebook_icon_container).getLayoutParams().height = buttonHeight;

        View google_container = container.findViewById(R.id.login_page_layout_connect_using_google);
        google_container.getLayoutParams().height = buttonHeight;
        ((RelativeLayout.LayoutParams) google_container.getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 20, 0);

        ((LinearLayout.LayoutParams) container.findViewById(R.id.login_page_google_icon_container)
                .getLayoutParams()).setMargins(0, 0, screenWidth / 20, 0);
        container.findViewById(R.id.login_page_google_icon_container).getLayoutParams().width = buttonHeight;
        container.findViewById(R.id.login_page_google_icon_container).getLayoutParams().height = buttonHeight;

        container.findViewById(R.id.login_blank_view).setVisibility(View.VISIBLE);
        container.findViewById(R.id.login_blank_view).getLayoutParams().height = screenWidth / 20;

        ((EditText) findViewById(R.id.forgot_password_email))
                .setOnEditorActionListener((view, actionId, event) -> onForgotEditorAction(view, actionId, event));
    }

    /**
     * Only the Done action submits the reset and is consumed; returning false for other actions
     * leaves them to the default handling.
     */
    private boolean onForgotEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            resetPassword(v);
            return true;
        }
        return false;
    }

    /**
     * Builds a two-part line: the first span has an empty click and only the link style, the
     * second switches to the login panel with isBack set so signup slides out to the left. Both
     * parts share styleLinkText.
     */
    private void setupAlreadyHaveAccountText() {
        final String alreadyHaveAnAccount = getString(R.string.already_have_account);
        String loginText = " " + getString(R.string.Login);
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        SpannableString spannableString1 = new SpannableString(alreadyHaveAnAccount);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                styleLinkText(ds);
            }
        }, 0, alreadyHaveAnAccount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString spannableString2 = new SpannableString(loginText);
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                currentScreen = SIGNIN;
                switchScreen(findViewById(R.id.layout_login), true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                styleLinkText(ds);
            }
        }, 0, loginText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.append(spannableString1);
        ssb.append(spannableString2);
        ((TextView) signupContainer
                .findViewById(R.id.login_page_already_have_an_account)).setText(
                ssb,
                TextView.BufferType.SPANNABLE);
        enableLinkMovement(((TextView) signupContainer.findViewById(R.id.login_page_already_have_an_account)));
    }

    /**
     * Removes the underline and applies the size16 dimension, the normal typeface and the
     * white_trans_seventy colour to link text.
     */
    private void styleLinkText(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setTextSize(getResources().getDimension(R.dimen.size16));
        ds.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ds.setColor(getResources().getColor(R.color.white_trans_seventy));
    }

    /**
     * Installs LinkMovementMethod only when the view does not have one yet and linksClickable is
     * on; without it the ClickableSpans receive no taps.
     */
    private void enableLinkMovement(TextView textView) {
        MovementMethod m = textView.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (textView.getLinksClickable()) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Email login uses only the email field; the name field in the same container is hidden.
     */
    private void showEmailLoginFields(View container) {
        container.findViewById(R.id.login_username).setVisibility(View.GONE);
        container.findViewById(R.id.login_email).setVisibility(View.VISIBLE);
        ((TextView) container.findViewById(R.id.login_email))
                .setHint("Enter your registered Email ID");
    }

    private void showSignupFields(View container) {
        container.findViewById(R.id.login_email).setVisibility(View.VISIBLE);
        container.findViewById(R.id.login_username).setVisibility(View.VISIBLE);
        ((TextView) container.findViewById(R.id.login_username)).setHint(getResources().getString(
                R.string.edit_name_hint));
        ((TextView) container.findViewById(R.id.login_email)).setHint(getResources().getString(
                R.string.email));
    }


    /**
     * The dialog is shown before validation, and checkEmailEmpty closes it again when the field is
     * empty. The language comes from the default locale on the UI thread and is passed with the
     * email to the background login.
     */
    public void login(View container) {
        showProgress(getResources().getString(
                R.string.verifying_creds));
        progressDialog.setCancelable(false);
        EditText emailText = (EditText) container.findViewById(R.id.login_email);
        email = emailText.getText().toString();
        Boolean result = checkEmailEmpty(container);
        String lang = Locale.getDefault().getLanguage();
        if (!result) {
            final String email = this.email;
            Runnable runner = () -> {
                loginWithEmail(email, lang);
            };
            new Thread(null, runner, "ZomatoLogin").start();
        }
    }

    /**
     * Runs on the background thread. Unlike the auth.json, verify and signup calls, auth/token
     * returns status, message and meta_data at the top level with no response wrapper. meta_data
     * is read before status is checked, so a reply without it takes the JSONException path. A
     * status of 1 opens EnterOtpActivity with the email as key and the retry interval and
     * disclaimer from meta_data.
     */
    private void loginWithEmail(String email, String lang) {
        userId = 0;
        otpSent = false;
        try {
            String requestUrl = AppUtils.apiBaseUrl + "auth/token";
            FormBody.Builder formEncodingBuilder = new FormBody.Builder();
            formEncodingBuilder.add("email", email);
            formEncodingBuilder.addEncoded("lang", lang);
            formEncodingBuilder.addEncoded("android_language", lang);
            formEncodingBuilder.addEncoded("android_country", "in");
            RequestBody body = formEncodingBuilder.build();


            Request request = new Request.Builder().url(requestUrl).post(body).build();
            InputStream byteStream = httpClient.execute2(request).body().byteStream();
            JSONObject response = JsonParser.readJsonObject(byteStream);

            int status = response.getInt("status");
            String message = response.getString("message");
            JSONObject metaData = response.getJSONObject("meta_data");

            if (status == 1) {
                otpSent = true;
                Intent enterOtp = new Intent(this, EnterOtpActivity.class);
                enterOtp.putExtra("key", email);
                enterOtp.putExtra("retry_interval", metaData.getInt("retry_interval"));
                enterOtp.putExtra("otp_validity_message", metaData.getString("disclaimer_text"));
                enterOtp.putExtra("message", message);
                this.startActivity(enterOtp);
            } else {
                errorMessage = message;
            }

        } catch (UnsupportedEncodingException e) {
            AppUtils.logException(e);
            errorMessage = getResources().getString(R.string.server_error);
        } catch (IOException e) {
            AppUtils.logException(e);
            errorMessage = getResources().getString(R.string.could_not_connect);
        } catch (JSONException e) {
            AppUtils.logException(e);
            errorMessage = getResources().getString(R.string.could_not_connect);
        } catch (Exception e) {
            AppUtils.logException(e);
            errorMessage = getResources().getString(R.string.server_error);
        } finally {
            // A sent OTP only closes the progress UI, as EnterOtpActivity takes over; the other
            // outcomes show errorMessage through errorTask.
            if (otpSent)
                runOnUiThread(() -> {
                    dismissProgress();
                    findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                });
            else
                runOnUiThread(errorTask);
        }
    }

    /**
     * A null or empty message is replaced with the enter_code_again text before the toast.
     */
    private final Runnable enterCodeAgainTask = new Runnable() {
        @Override
        public void run() {
            dismissProgress();
            if (errorMessage == null || errorMessage.length() == 0) {
                errorMessage = getResources().getString(R.string.enter_code_again);
            }
            Toast.makeText(getApplicationContext(), errorMessage,
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Calls equals on errorMessage, so it needs the non-null value doGoogleZomatoLogin sets at its
     * start; an empty message becomes could_not_connect.
     */
    private final Runnable couldNotConnectTask = new Runnable() {
        @Override
        public void run() {
            dismissProgress();
            if (errorMessage.equals("")) {
                errorMessage = getResources().getString(
                        R.string.could_not_connect);
            }
            Toast.makeText(getApplicationContext(), errorMessage,
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Closes both progress indicators and toasts errorMessage; any exception, for example from a
     * view that is gone, is recorded rather than thrown.
     */
    private final Runnable errorTask = new Runnable() {
        @Override
        public void run() {
            try {

                dismissProgress();
                findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                Toast.makeText(ZomatoActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                AppUtils.recordException(e);
            }
        }
    };

    private final Runnable gcmLoginTask = () -> {
        onGoogleAuthSuccess();
    };

    /**
     * Returns true when the email field is exactly empty, meaning validation failed, and closes
     * the progress dialog in that case.
     */
    public boolean checkEmailEmpty(View container) {
        Boolean result = false;
        EditText emailText = (EditText) container.findViewById(R.id.login_email);
        if (emailText.getText().toString().equals("")) {
            getResources().getString(R.string.username_blank_field);
            result = true;
        }
        if (result) {
            if (progressDialog != null)
                progressDialog.dismiss();
        }
        return result;
    }

    /**
     * Shown when signup asks for verification. Lays out the code screen from screenWidth, copies
     * verifyAccessToken into otpToken for proceed and resend, and slides the container up from
     * below; main_root is set GONE only after the slide ends.
     */
    private final Runnable verificationTask = new Runnable() {
        @Override
        public void run() {
            dismissProgress();
            verificationShown = true;
            final View verification_container = (View) findViewById(R.id.zomatologin_verification_container);
            findViewById(R.id.verify_root).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
            findViewById(R.id.verify_text).setPadding(0, screenWidth / 10, 0, 0);
            findViewById(R.id.enter_verification_code).setPadding(0, screenWidth / 20, 0, 0);

            View header = (View) findViewById(R.id.header_login_confirm);
            header.getLayoutParams().height = (int) (screenWidth * 3) / 20;
            ((TextView) header.findViewById(R.id.header_text)).setText(getResources().getString(R.string.verify_your_email_caps));
            ((TextView) header.findViewById(R.id.header_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size16));
            header.findViewById(R.id.header_button_left).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
            ((TextView) header.findViewById(R.id.header_button_left)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size16));

            // The code field is a quarter of the width by 9/80 of it: 270 by 121 px on a 1080 px
            // screen. A new LayoutParams is set first so the margin call below acts on it.
            findViewById(R.id.code).setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, (int) (screenWidth * 9) / 80));
            ((LinearLayout.LayoutParams) findViewById(R.id.code).getLayoutParams()).setMargins(0, 0, screenWidth / 40, 0);
            findViewById(R.id.submit).getLayoutParams().width = screenWidth / 6;
            findViewById(R.id.code_container).setPadding(0, screenWidth / 20, 0, screenWidth / 20);

            findViewById(R.id.verify_facebook_login_container).getLayoutParams().height = (int) (screenWidth * 3) / 20;
            ((LinearLayout.LayoutParams) findViewById(R.id.verify_facebook_login_container).getLayoutParams()).setMargins(0, 0, 0, screenWidth / 40);
            findViewById(R.id.verify_facebook_login).setPadding(screenWidth / 7, 0, 0, 0);
            findViewById(R.id.verify_facebook_icon).setPadding(screenWidth / 20, 0, 0, 0);
            findViewById(R.id.verify_google_login_container).getLayoutParams().height = (int) (screenWidth * 3) / 20;
            ((LinearLayout.LayoutParams) findViewById(R.id.verify_google_login_container).getLayoutParams()).setMargins(0, 0, 0, screenWidth / 40);
            findViewById(R.id.verify_google_login).setPadding(screenWidth / 7, 0, 0, 0);
            findViewById(R.id.verify_google_icon).setPadding(screenWidth / 20, 0, 0, 0);

            findViewById(R.id.resend_email).setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, (int) (screenWidth * 3) / 20));
            findViewById(R.id.separator).setPadding(0, screenWidth / 20, 0, screenWidth / 20);

            findViewById(R.id.login_scroll_blank).getLayoutParams().height = screenWidth / 2;
            // otpToken must hold the signup token before the user can submit or resend the code.
            otpToken = verifyAccessToken;
            InputMethodManager keyboard = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(findViewById(R.id.code), 0);

            ((EditText) findViewById(R.id.code)).setOnEditorActionListener((view, actionId, event) -> onCodeEditorAction(view, actionId, event));

            // The touch listener returns true, consuming every touch, so this scroll view does not
            // scroll.
            findViewById(R.id.auto_resize_scroll_login).setOnTouchListener((view, event) -> onTouchIgnored(view, event));
            verification_container.setY(screenHeight);
            verification_container.setVisibility(View.VISIBLE);
            verification_container.animate().translationY(0)
                    .setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator arg0) {
                    findViewById(R.id.main_root).setVisibility(View.GONE);
                }
            });
            header.findViewById(R.id.header_button_left).setOnClickListener(view ->
                    hideVerification(view)
            );
        }

        // Done hides the keyboard and submits the code through proceed; other editor actions are
        // left to the default handling.
        private boolean onCodeEditorAction(TextView view, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                clearFocusAndHideKeyboard(view);
                proceed(findViewById(R.id.code));
                return true;
            }
            return false;
        }

        private void hideVerification(View view) {
            hideVerificationScreen(view);
        }

        private boolean onTouchIgnored(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Returns true when input is missing. The name is checked only when checkUsername is set and
     * the email is present, so an empty email stops before the name is read.
     */
    public boolean validateLoginFields(View container, boolean checkUsername) {
        boolean result = false;

        EditText emailText = (EditText) container.findViewById(R.id.login_email);
        String emailVal = emailText.getText().toString();
        if (emailVal.equals("")) {
            result = true;
        }
        if (checkUsername) {
            EditText username = (EditText) container.findViewById(R.id.login_username);
            if (!result) {
                String usernameVal = username.getText().toString();
                if (usernameVal.equals(""))
                    result = true;
            }
        }
        if (result) {
            if (progressDialog != null)
                progressDialog.dismiss();
        }
        return result;
    }

    /**
     * main_root is made visible before the slide so it is already behind the moving panel; the
     * panel is set GONE after moving a full screen height down.
     */
    private void hideVerificationScreen(View v) {
        verificationShown = false;
        findViewById(R.id.main_root).setVisibility(View.VISIBLE);
        findViewById(R.id.zomatologin_verification_container).animate()
                .translationY(screenHeight).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator arg0) {
                findViewById(R.id.zomatologin_verification_container).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads name and email, shows a non-cancelable dialog, and starts signupWithEmail on a
     * background thread only when validateLoginFields finds both present; a failed check closes
     * the dialog and does nothing else.
     */
    public void zomatoSignUp(final View container) {
        showProgress(getResources().getString(
                R.string.signing_in));
        progressDialog.setCancelable(false);
        EditText usernameText = (EditText) container.findViewById(R.id.login_username);
        final String username = usernameText.getText().toString();
        EditText emailText = (EditText) container.findViewById(R.id.login_email);
        email = emailText.getText().toString();
        final String signupEmail = email;
        Boolean valuesFailed = validateLoginFields(container, true);
        if (!valuesFailed) {
            Runnable runner = () -> {
                signupWithEmail(signupEmail, username);
            };
            new Thread(null, runner, "ZomatoLogin").start();
        }
    }

    /**
     * Runs on the background thread with three outcomes. Status 0 with action verify stores the
     * verification token and leads to verificationTask; status 0 otherwise keeps the server
     * message for errorTask; any other status stores the profile and leads to loginSuccessTask.
     * Exceptions leave both flags false and end in errorTask.
     */
    private void signupWithEmail(String email, String username) {
        boolean auth = false;
        boolean verification = false;
        errorMessage = "";
        try {
            String loginCallURL = AppUtils.apiBaseUrl + "signup.json?uuid=" + appId + AppUtils.getQueryString(getApplicationContext())
                    + this.queryParams;
            FormBody.Builder formEncodingBuilder = new FormBody.Builder();
            formEncodingBuilder.addEncoded("client_id", "zomato_merchantandroid_v2");
            formEncodingBuilder.add("email", email);
            formEncodingBuilder.addEncoded("app_type", "merchant");
            formEncodingBuilder.add("name", username);
            if (preferences.getString("registration_id", "") != "") {
                formEncodingBuilder.addEncoded("channel_url", preferences.getString("registration_id", ""));
            }
            RequestBody body = formEncodingBuilder.build();


            Request request = new Request.Builder().url(loginCallURL).post(body).build();
            InputStream inputStream = httpClient.execute2(request).body().byteStream();

            JSONObject jsonObject = JsonParser.readJsonObject(inputStream).getJSONObject("response");
            if (jsonObject.getInt("status") == 0) {
                if (!jsonObject.isNull("action") && jsonObject.getString("action").equalsIgnoreCase("verify")) {
                    verification = true;
                    verifyAccessToken = jsonObject.getString("access_token");
                    auth = false;
                } else {
                    errorMessage = jsonObject.getString("message");
                }
            } else {
                auth = true;
                saveAuthResponse(jsonObject);
            }
        } catch (UnsupportedEncodingException e) {
            AppUtils.logException(e);
            errorMessage = getResources().getString(R.string.server_error);
        } catch (IOException e) {
            AppUtils.logException(e);
            errorMessage = getResources().getString(R.string.could_not_connect);
        } catch (Exception e) {
            AppUtils.logException(e);
            errorMessage = getResources().getString(R.string.server_error);
        } finally {
            AppUtils.logEvent(2, logTag, "GCM: Login, auth is " + auth);
            if (verification) {
                runOnUiThread(verificationTask);
            } else if (auth) {
                runOnUiThread(loginSuccessTask);
            } else {
                runOnUiThread(errorTask);
            }
        }
    }

    /**
     * A fixed instance so the background thread can post it with runOnUiThread.
     */
    private final Runnable loginSuccessTask = () -> {
        onEmailLoginSuccess();
    };

    /**
     * First call: marks a download in progress and starts RestaurantListTask, which calls back
     * here on success. Second call, with the flag set: closes the dialog, opens HomeSalt, finishes
     * this activity and slides in from the right. onResume and the failure paths of
     * RestaurantListTask clear the flag.
     */
    private void navigateToHome() {
        if (!restaurantsDownloading) {
            restaurantsDownloading = true;
            new RestaurantListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            dismissProgress();
            Intent intent = new Intent(this, HomeSalt.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * getCount returns 1, so ViewPager asks only for position 0; each page is inflated fresh and
     * removed again in destroyItem.
     */
    private class TourPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int itemPosition) {
            View view = null;
            int pixels = 0;
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.tour_login_element, null);
            if (itemPosition == 0) {
                // We got to calculate pixels here
                TextView tourPhotoDescription = ButterKnife.findById(linearLayout, R.id.tour_text_below_image);
                tourPhotoDescription.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) tourPhotoDescription.getLayoutParams()).setMargins(screenWidth / 20,
                        screenWidth / 80, screenWidth / 20, 0);
                tourPhotoDescription.setText(getResources().getString(R.string.manage_restaurant));
                tourPhotoDescription.setTextColor(getResources().getColor(R.color.black));
                tourPhotoDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size14));

                // measure(0, 0) passes unspecified specs in both directions, giving the text its
                // natural height for the centring sum below.
                tourPhotoDescription.measure(0, 0);
                int descriptionHeight = tourPhotoDescription.getMeasuredHeight();
                // Top margin that centres the photo and text in the pager: (pager height - gap -
                // text height - photo height) / 2. With a 1136 px pager, a 27 px gap, 50 px of
                // text and a 540 px photo it is (1136 - 27 - 50 - 540) / 2 = 259 px.
                pixels = ((tourPagerHeight - (screenWidth / 40) - descriptionHeight
                        - (screenWidth / 2)) / 2);

                ImageView photo = ButterKnife.findById(linearLayout, R.id.tour_photo);
                ImageLoader.setLayoutSize(screenWidth / 2, screenWidth / 2, photo);
                ImageLoader.loadResourceNoFade(R.drawable.ic_z_business_new, photo);

                // Add photo margins
                view = linearLayout.findViewById(R.id.tour_photo_container);
                // The photo is a square half the width tall, with quarter-width side margins so it
                // sits centred: 270 + 540 + 270 = 1080 px.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
                layoutParams2.setMargins(screenWidth / 4, pixels, screenWidth / 4, 0);
                view.setLayoutParams(layoutParams2);
            } else {
                ((LinearLayout) ButterKnife.findById(linearLayout, R.id.tour_element_root)).setGravity(Gravity.CENTER);
                // Photo size
                linearLayout.findViewById(R.id.tour_photo_container).getLayoutParams().height = screenWidth / 2;
                linearLayout.findViewById(R.id.tour_photo_container).getLayoutParams().width = (screenWidth * 4) / 5;
                // Tour text below image
                ((LinearLayout.LayoutParams) linearLayout.findViewById(R.id.tour_text_2_below_image)
                        .getLayoutParams()).setMargins(screenWidth / 10, screenWidth / 20, screenWidth / 10,
                        0);
            }

            // Adding the page and returning the same view lets isViewFromObject match it by
            // identity.
            viewGroup.addView(linearLayout, 0);
            return linearLayout;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int itemPosition, Object object) {
            viewGroup.removeView((View) object);
        }
    }

    /**
     * Turns the signed-in Google account into an OAuth token and starts the server login. Account
     * fields are copied on the UI thread in onPreExecute, the blocking getToken call runs in the
     * background, and onPostExecute starts the login only with a non-empty token. Both Google
     * flags are cleared at the end, even when a recovery screen was started.
     */
    public class GoogleTokenTask extends AsyncTask<Void, Void, Void> {
        String googleId;
        String googleName;
        String googleInfo;
        String googleEmail;
        String googleToken = "";


        @Override
        protected void onPreExecute() {
            googleTaskRunning = true;
            AppUtils.logMessage(logTag, "Starting Zomato Login With Google Api Client Data");
            googleId = googleAccountId;
            googleName = googleDisplayName;
            googleInfo = googleAccountInfo;
            googleEmail = ZomatoActivity.this.googleEmail;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A blocking network call, which is why it runs in doInBackground; the scope
                // string asks for profile and email access.
                googleToken = GoogleAuthUtil.getToken(ZomatoActivity.this, googleEmail, "oauth2:profile email");
            } catch (UserRecoverableAuthException userRecoverableException) {
                // A recoverable error launches Google's recovery screen; onActivityResult starts a
                // fresh token task if it returns RESULT_OK. googleToken stays empty, so this run
                // does not log in.
                Intent recoveryIntent = userRecoverableException.getIntent();
                if (recoveryIntent != null) {
                    startActivityForResult(recoveryIntent, REQUEST_AUTHORIZATION);
                }

                AppUtils.logException(userRecoverableException);
            } catch (IOException e) {
                AppUtils.logException(e);
            } catch (GoogleAuthException fatalException) {
                AppUtils.logException(fatalException);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            if (!TextUtils.isEmpty(googleToken)) {
                startGoogleZomatoLogin(googleEmail, googleId, googleName, googleInfo, googleToken);
            }
            googleLoginPending = false;
            googleTaskRunning = false;
        }
    }

    /**
     * Asks the server to resend the verification code for otpToken. A missing or unreadable reply
     * gives null and a generic toast; otherwise the server's message is shown whatever the status.
     */
    private class ResendCodeTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            String[] responseValues = null;
            String encodedQuery = AppUtils.apiBaseUrl + "resend_verification_code.json?uuid="
                    + appId + AppUtils.getQueryString(getApplicationContext()) + queryParams;

            FormBody.Builder formEncodingBuilder = new FormBody.Builder();
            formEncodingBuilder.addEncoded("client_id", "zomato_merchantandroid_v2");
            formEncodingBuilder.addEncoded("access_token", otpToken);
            formEncodingBuilder.addEncoded("app_type", "merchant");
            RequestBody body = formEncodingBuilder.build();
            Request request = new Request.Builder().url(encodedQuery).post(body).build();

            try {

                // readJsonObjectResponse returns an Optional; an absent value leaves
                // responseValues null and is treated like a failed request.
                Optional<JSONObject> optionalResponse = JsonParser.readJsonObjectResponse(httpClient
                        .execute2(request).body().byteStream());
                if (optionalResponse.isPresent()) {
                    JSONObject response = optionalResponse.get().getJSONObject("response");
                    String status = response.getString("status");
                    String message = response.getString("message");
                    responseValues = new String[]{status, message};
                }
            } catch (IOException exception) {
                AppUtils.logException(exception);
                responseValues = null;
            } catch (Exception exception) {
                AppUtils.recordException(exception);
                responseValues = null;
            }
            return responseValues;
        }

        @Override
        protected void onPostExecute(String[] responseValues) {
            if (destroyed) {
                return;
            }
            if (responseValues == null) {
                Toast.makeText(getApplicationContext(), R.string.error_message, Toast.LENGTH_LONG)
                        .show();
            } else {
                Toast.makeText(getApplicationContext(), responseValues[1], Toast.LENGTH_LONG).show();
            }
            resendInProgress = false;
        }
    }

    /**
     * Requests a reset mail with a GET, the trimmed email URL-encoded into the query. Any
     * exception yields null and a generic toast; a success status swaps the form for the server
     * message, and any other status shows it as a toast.
     */
    private class ForgotPasswordTask extends AsyncTask<String, Void, String[]> {
        @Override
        protected String[] doInBackground(String... params) {
            try {
                String email = params[0].trim();
                String forgotPasswordCallUrl = AppUtils.apiBaseUrl + "forgot_password.json?"
                        + "email=" + URLEncoder.encode(email, "UTF-8") + "&uuid=" + appId
                        + AppUtils.getQueryString(getApplicationContext());

                Request request = new Request.Builder().url(forgotPasswordCallUrl).build();

                InputStream inputStream = httpClient.execute2(request).body().byteStream();

                JSONObject response = JsonParser.readJsonObject(inputStream).getJSONObject(
                        "response");
                String status = response.getString("status");
                String message = response.getString("message");
                String[] result = new String[]{status, message};
                return result;
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            dismissProgress();
            if (result == null) {
                Toast.makeText(getApplicationContext(), R.string.error_message, Toast.LENGTH_LONG)
                        .show();
            } else {
                // This compares with exact case, while verifyCode uses equalsIgnoreCase.
                if (result[0].equals("success")) {
                    findViewById(R.id.reset_result).setVisibility(View.VISIBLE);
                    findViewById(R.id.reset_container).setVisibility(View.GONE);
                    findViewById(R.id.forgot_password_email).setVisibility(View.GONE);
                    findViewById(R.id.forgot_pass_help_text).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.reset_result)).setText(result[1]);
                } else {
                    Toast.makeText(getApplicationContext(), result[1], Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Reports the user id and GCM id to addhardware.json. The result starts as a one-element array
     * holding an empty string, so a thrown exception reads as a non-success.
     */
    private class HardwareRegisterTask extends AsyncTask<Void, Void, Object[]> {
        @Override
        protected Object[] doInBackground(Void... params) {
            Object[] result = new Object[]{""};
            Map<String, String> postParams = new ArrayMap<String, String>(5);
            postParams.put("userid", "" + (preferences.getInt("uid", 0)));
            postParams.put("uuid", gcmRegId);
            postParams.put("channel_url", gcmRegId);
            postParams.put("locale", "en");
            postParams.put("app_type", "merchant");

            try {
                String callUrl = AppUtils.apiBaseUrl + "addhardware.json?"
                        + AppUtils.getQueryString(getApplicationContext());

                // fetchParsed is given the post parameters and 0; its first result element is
                // compared with success below.
                result = apiClient.fetchParsed(callUrl, postParams, 0);

            } catch (Exception e) {
                AppUtils.logException(e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // Anything but success, including a null result, removes registration_id from
            // preferences; a success leaves it stored.
            if (result == null || !(result[0].equals("success"))) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("registration_id");
                editor.commit();
            }
        }
    }


    /**
     * Downloads the restaurants the user manages, caches them, and hands control back to
     * navigateToHome on success or retries on failure.
     */
    private class RestaurantListTask extends AsyncTask<Object, Void, Boolean> {
        ArrayList<Restaurant> restaurants;
        private boolean listMissing = false;

        @Override
        protected Boolean doInBackground(Object... params) {
            boolean downloadSuccess = false;
            try {
                // downloadAttempts lives on the activity, so it counts across the chained task
                // instances of one round.
                downloadAttempts++;
                AppUtils.logEvent(2, logTag, "Downloading restaurant list.... + " + downloadAttempts);
                String filterUrl = AppUtils.apiBaseUrl
                        + "getmanagedrestaurants.json?"
                        + AppUtils.getQueryString(getApplicationContext());
                // The request goes through the response cache under the restaurant_list key; a
                // non-empty list is then written back to the cache and saved through
                // RestaurantCache.
                restaurants = (ArrayList<Restaurant>) cacheStore.requestHttp(filterUrl,
                        "restaurant_list", -1);
                if (restaurants != null && !restaurants.isEmpty()) {
                    cacheStore.writeCache(filterUrl, restaurants, "restaurant_list", -1);
                    RestaurantCache.setRestaurants(restaurants);
                    RestaurantCache.saveRestaurants(ZomatoActivity.this);

                    downloadSuccess = true;
                } else if (restaurants == null) {
                    listMissing = true;
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            return downloadSuccess;
        }

        @Override
        protected void onPostExecute(Boolean downloadSuccess) {
            if (destroyed) {
                return;
            }
            if (downloadSuccess) {
                navigateToHome();
            } else {
                // downloadAttempts is incremented in doInBackground before this check, so attempts
                // 1 and 2 retry and the third failure stops. That gives three downloads in all.
                // The counter is reset on both failure paths below.
                if (downloadAttempts <= 2) {
                    new RestaurantListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // listMissing belongs to this task instance, so it reflects only the last
                    // attempt. A null list from the cache request drops the progress dialog, resets
                    // the counter and download flag, and leaves the user on this screen. An empty
                    // list or an exception resets the counters and flags and reopens the help tour
                    // so login can start over.
                    if (listMissing) {
                        dismissProgress();
                        downloadAttempts = 0;
                        restaurantsDownloading = false;
                    } else {
                        dismissProgress();
                        downloadAttempts = 0;
                        restaurantsDownloading = false;
                        googleLoginPending = false;
                        showLoginTourHelp(true);
                    }
                }
            }
        }
    }
}
