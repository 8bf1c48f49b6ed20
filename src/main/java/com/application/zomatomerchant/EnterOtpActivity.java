/*
 * Runs the one-time-password login screen, either verifying a code from a deep link at once or
 * letting the user type one. The typed-code path also gets a countdown before resend is offered.
 * Verification and resend each run on a new "AppLogin" thread that posts a form through the
 * injected ApiClient and reports back through runOnUiThread. On a successful verification,
 * saveUserSession copies the profile fields into SharedPreferences, starts RestaurantListTask in
 * the background and opens the home screen. statusMessage and the profile fields are written on
 * worker threads and read later by toasts and goToHome.
 */
package com.application.zomatomerchant;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.application.zomatomerchant.cache.ApiClient;
import com.application.zomatomerchant.cache.JsonParser;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.home.HomeSalt;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile fields below are filled from the verification response only so that saveUserSession can
 * copy them into preferences.
 */
public class EnterOtpActivity extends AppCompatActivity {

  /**
   * Used as the log tag when each restaurant download attempt is logged.
   */
  private static final String TAG = EnterOtpActivity.class.getSimpleName();
  /**
   * Comes from the "key" extra, or from the "id" query parameter of a deep link; it is sent in
   * both auth requests and saved under "email".
   */
  private String email;
  /**
   * Written on a worker thread by requestAuthToken and read inside UI-thread toasts; it stays null
   * until a token request has set it.
   */
  private String statusMessage;
  /**
   * Set by showProgress; dismissProgress checks for null, so it can be called before any dialog
   * was shown.
   */
  private ProgressDialog progressDialog;
  private TextView resendButton;
  private TextView timerText;
  /**
   * At most one countdown runs, because startResendCountdown cancels the previous one before
   * replacing it.
   */
  private CountDownTimer timer;
  /**
   * Countdown length in seconds; it is 0 when the "retry_interval" extra is absent.
   */
  private int retryInterval;

  /**
   * preferences, restaurantCache and httpClient are set by injectEnterOtp in onCreate and must not
   * be used before it runs.
   */
  SharedPreferences preferences;
  ResponseCache restaurantCache;
  ApiClient httpClient;
  private ActivityComponent activityComponent;

  /**
   * Set by verifyOtp and read by goToHome to choose between opening home and showing
   * statusMessage.
   */
  public boolean isLoggedIn = false;
  private int userId;
  private String username = "";
  private int numReviews = 0;
  private int numFollowers = 0;
  private String thumbUrl = "";
  private String foodieLevel = "";
  private String foodieColor = "";
  private String accessToken = "";
  /**
   * Counts restaurant download attempts across chained RestaurantListTask instances and decides
   * when retrying stops.
   */
  private int restaurantFetchAttempts = 0;
  private boolean isVerifiedUser = false;
  /**
   * Read once when the activity object is built, then sent as android_language and
   * android_country.
   */
  String language = Locale.getDefault().getLanguage();
  String country = Locale.getDefault().getCountry();

  private AlertDialog.Builder dialogBuilder;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login_otp);

    // Injection must come first, because the deep-link branch below can start a request that uses
    // httpClient at once.
    activityComponent = ActivityComponent.Factory.create(this);
    activityComponent.injectEnterOtp(this);
    Intent i = getIntent();
    Uri deepLinkUri = i.getData();
    email = i.getStringExtra("key");
    retryInterval = getIntent().getIntExtra("retry_interval", 0);
    Button otpSubmitButton = (Button) findViewById(R.id.submit_otp);
    TextView pageName = ButterKnife.findById(this, R.id.page_header_text);
    pageName.setText("Enter OTP");
    pageName.setTextColor(getResources().getColor(R.color.white));
    dialogBuilder = new AlertDialog.Builder(EnterOtpActivity.this);

    // The deep-link path skips all view setup, so timerText, resendButton and timer stay null and
    // the submit button gets no listener.
    if (deepLinkUri != null) {
      email = deepLinkUri.getQueryParameter("id");
      String otp = deepLinkUri.getQueryParameter("token");
      startOtpVerification(email, otp);
    }
    else {
      TextView otpValidityTextView = (TextView) findViewById(R.id.otp_validity);
      // Only the part after the first '|' is shown, with '}' removed, so "x|Valid for 5 min}"
      // shows "Valid for 5 min". A missing extra throws NullPointerException, and a value with no
      // '|' fails at index 1.
      String[] otpMessage = getIntent().getStringExtra("otp_validity_message")
          .split("\\|");
      otpValidityTextView.setText(otpMessage[1].replace("}", ""));
      timerText = (TextView) findViewById(R.id.resend_otp_timer);
      // Shows the full interval as plain seconds until the first tick replaces it with the 00:ss
      // format.
      timerText.setText(retryInterval + "");
      resendButton = (TextView) findViewById(R.id.resend_otp);
      TextView otpText = (TextView) findViewById(R.id.otp_sent_message);
      otpText.setText(getIntent().getStringExtra("message"));
      startResendCountdown();
      findViewById(R.id.page_header_text)
          .setPadding(5, 0, 0, 0);
      otpSubmitButton.setOnClickListener(v -> onSubmitClicked(v));
      resendButton.setOnClickListener(new ResendClickListener());
      TextView disclaimerTextView = (TextView) findViewById(R.id.disclaimer_text);
      // The SPANNABLE buffer type together with LinkMovementMethod below is what lets the
      // clickable spans receive taps.
      disclaimerTextView.setText(buildTermsText(), TextView.BufferType.SPANNABLE);
      disclaimerTextView.setTextColor(ContextCompat.getColor(this, R.color.black));
      disclaimerTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
  }


  /**
   * Empty input is ignored without any message; any non-empty text is sent as the code.
   */
  private void onSubmitClicked(View v) {
    EditText otpTextView = (EditText) findViewById(R.id.otp_text);
    String otp = otpTextView.getText().toString();
    if (otpTextView.length() != 0) {
      startOtpVerification(email, otp);
    }
  }

  /**
   * Cancelling first keeps an earlier timer from still writing to timerText or re-showing the
   * resend button.
   */
  private void startResendCountdown() {
    if (timer != null) {
      timer.cancel();
    }
    // Runs for retryInterval * 1000 ms and ticks once per second.
    timer = new CountDownTimer(retryInterval * 1000, 1000) {
      @Override
      public void onTick(long time) {
        long timerValueInSeconds = time / 1000;
        String timerTicks;
        // Only values below 10 get a leading zero and minutes are always 00, so 7000 ms shows
        // "00:07" and 75000 ms shows "00:75".
        if (timerValueInSeconds < 10) {
          timerTicks = "00:0" + Long.toString(timerValueInSeconds);
        }
        else {
          timerTicks = "00:" + Long.toString(timerValueInSeconds);
        }
        timerText.setText(timerTicks);
      }

      @Override
      public void onFinish() {
        // Resend becomes visible and enabled only when the countdown ends.
        resendButton.setVisibility(View.VISIBLE);
        resendButton.setEnabled(true);
      }
    }.start();
  }

  /**
   * Builds the prefix text followed by four comma-separated labels, each made clickable. Each
   * label must be appended just before its addClickableLink call, because that method marks the
   * tail of the builder.
   */
  private SpannableStringBuilder buildTermsText() {
    String byLoggingInText = getString(R.string.by_logging_in_you_agree_to);
    SpannableStringBuilder spanText = new SpannableStringBuilder(byLoggingInText + " ");

    CharSequence tosViewText = getString(R.string.tos_label);
    spanText.append(tosViewText);
    addClickableLink(spanText, tosViewText, "tos");

    spanText.append(", ");

    CharSequence policyViewText = getString(R.string.privacy_policy_label);
    spanText.append(policyViewText);
    addClickableLink(spanText, policyViewText, "privacy_policy");

    spanText.append(", ");

    CharSequence cookiePolicyViewText = getString(R.string.cookie_policy);
    spanText.append(cookiePolicyViewText);
    addClickableLink(spanText, cookiePolicyViewText, "cookie");

    spanText.append(", ");

    CharSequence contentPolicyViewText = getString(R.string.content_policy);
    spanText.append(contentPolicyViewText);
    addClickableLink(spanText, contentPolicyViewText, "content");

    return spanText;
  }

  @Override
  protected void onDestroy() {

    super.onDestroy();
    // the timer is never started when the screen was opened from a link
    if (timer != null) {
      timer.cancel();
    }

  }

  /**
   * The span covers the last term.length() characters, so "tos" marks the terms label just
   * appended. The url argument is used as a boolean extra name for ZWebView, so the web view
   * receives tos=true.
   */
  private void addClickableLink(SpannableStringBuilder spanText, CharSequence term,
                                final String url) {
    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        Intent intent = new Intent(EnterOtpActivity.this, ZWebView.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(url, true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The link is drawn in black rather than the default link colour, and super keeps the rest
        // of the default link styling.
        ds.setColor(ContextCompat.getColor(EnterOtpActivity.this, R.color.black));
      }
    };
    // INCLUSIVE_EXCLUSIVE leaves text appended after the label, such as the following ", ",
    // outside the link.
    spanText.setSpan(clickableSpan, spanText.length() - term.length(), spanText.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
  }

  private void requestAuthTokenAsync() {
    Runnable runnable = this::requestAuthToken;
    // starting a thread since API call has to be made on non-main thread
    Thread thread = new Thread(null, runnable, "AppLogin");
    thread.start();
  }

  /**
   * Posts the email and locale to auth/token. On status 1 it stores the server's message and
   * disables resend, and each exception type maps to a string resource. The finally block toasts
   * statusMessage whatever the outcome, which is still the earlier value if status was not 1.
   */
  private void requestAuthToken() {
    userId = 0;
    try {
      String url = AppUtils.baseUrl + "auth/token";

      FormBody.Builder formData = new FormBody.Builder();
      formData.add("email", email);
      formData.addEncoded("lang", "en");
      formData.addEncoded("android_language", language);
      formData.addEncoded("android_country", country);
      Request request = new Request.Builder()
          .url(url)
          .post(formData.build())
          .build();
      Response response = httpClient.execute2(request);
      JSONObject jsonResponse =
          JsonParser.readJsonObject(response.body().byteStream());
      int status = jsonResponse.getInt("status");
      String message = jsonResponse.getString("message");
      // Reading meta_data makes its absence a JSONException, which is reported as
      // could_not_connect.
      jsonResponse.getJSONObject("meta_data");
      if (status == 1) {
        statusMessage = message;
        // The view is changed through runOnUiThread because this method runs on the worker thread.
        runOnUiThread(() -> resendButton.setEnabled(false));
      }
    }
    catch (UnsupportedEncodingException e) {
      AppUtils.logException(e);
      statusMessage = getResources().getString(R.string.server_error);
    }
    catch (IOException e) {
      AppUtils.logException(e);
      statusMessage = getResources().getString(R.string.could_not_connect);
    }
    catch (JSONException e) {
      AppUtils.logException(e);
      statusMessage = getResources().getString(R.string.could_not_connect);
    }
    catch (Exception e) {
      AppUtils.logException(e);
      statusMessage = getResources().getString(R.string.server_error);
    }
    finally {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(EnterOtpActivity.this, statusMessage, Toast.LENGTH_SHORT)
              .show();
        }
      });
    }
  }

  private void showProgress(String message) {
    // The arguments make the dialog indeterminate and not cancelable.
    progressDialog = ProgressDialog.show(this, null, message, true, false);
  }

  private void dismissProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * The dialog is shown on the UI thread before the worker starts, and verifyOtp dismisses it on
   * every path it completes.
   */
  private void startOtpVerification(String email, String otp) {
    showProgress(getResources().getString(R.string.verifying_creds));
    progressDialog.setCancelable(false);
    Runnable runnable = () -> verifyOtp(email, otp);
    Thread thread = new Thread(null, runnable, "AppLogin");
    thread.start();
  }

  /**
   * Runs on a worker thread and posts the email, code and locale to "auth", reading the nested
   * "response" object. Status 1 leads to saveUserSession, and any other status shows the
   * invalid-code toast. Any exception, including a missing field in saveUserSession, is logged and
   * only the dialog is dismissed, with no message to the user.
   */
  private void verifyOtp(String email, String otp) {
    try {
      String url = AppUtils.baseUrl + "auth";

      Response response;
      FormBody.Builder formData = new FormBody.Builder();
      formData.add("email", email);
      formData.addEncoded("otp", otp);
      formData.addEncoded("lang", "en");
      formData.addEncoded("android_language", language);
      formData.addEncoded("android_country", "in");
      Request request = new Request.Builder()
          .url(url)
          .post(formData.build())
          .build();
      response = httpClient.execute2(request);
      JSONObject jsonResponse =
          JsonParser.readJsonObject(response.body().byteStream())
              .getJSONObject("response");
      int status = jsonResponse.getInt("status");
      if (response != null) {
        dismissProgress();
        if (status == 1) {
          isLoggedIn = true;
          saveUserSession(jsonResponse);
        }
        else {
          isLoggedIn = false;
          showInvalidOtpToast();
        }
      }
    }
    catch (Exception e) {
      AppUtils.logException(e);
      dismissProgress();
    }
  }

  /**
   * Posted to the UI thread because verifyOtp calls it from the worker thread.
   */
  private void showInvalidOtpToast() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(EnterOtpActivity.this, getResources().getString(R.string.invalid_otp),
            Toast.LENGTH_SHORT)
            .show();
      }
    });
  }

  private void goToHome() {
    if (isLoggedIn) {
      dismissProgress();
      Intent intent = new Intent(EnterOtpActivity.this, HomeSalt.class);
      // These flags clear the existing task, so Back from the home screen does not return to this
      // login screen.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
          | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      finish();
      overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    else {
      // Shows statusMessage, which only requestAuthToken sets.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(EnterOtpActivity.this, statusMessage, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  /**
   * getInt and getString throw JSONException on a missing key, which abandons the save before any
   * preference is written. is_verified is optional and leaves isVerifiedUser false when absent or
   * null.
   */
  private void saveUserSession(final JSONObject jsonResponse) throws JSONException {
    userId = jsonResponse.getInt("id");
    username = jsonResponse.getString("name");
    username = AppUtils.htmlFromText(username);
    numReviews = jsonResponse.getInt("no_of_reviews");
    numFollowers = jsonResponse.getInt("no_of_followers");
    foodieLevel = jsonResponse.getString("foodie_level");
    foodieColor = jsonResponse.getString("foodie_color");
    thumbUrl = jsonResponse.getString("thumb");
    accessToken = jsonResponse.getString("access_token");
    if (!jsonResponse.isNull("is_verified")) {
      isVerifiedUser = jsonResponse.getInt("is_verified") == 1;
    }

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
    editor.putBoolean("verifiedUser", isVerifiedUser);
    // apply writes asynchronously, and the restaurant download starts right after it, alongside
    // the move to the home screen.
    editor.apply();
    new EnterOtpActivity.RestaurantListTask().executeOnExecutor(
        AsyncTask.THREAD_POOL_EXECUTOR);
    goToHome();
  }

  /**
   * Requests a new code and restarts the countdown; it does not hide the resend button again.
   */
  private class ResendClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      requestAuthTokenAsync();
      startResendCountdown();
    }
  }

  /**
   * {@code AsyncTask} to fetch restaurants
   */
  private class RestaurantListTask extends AsyncTask<Object, Void, Boolean> {

    /**
     * Restaurant list
     */
    ArrayList<Restaurant> restaurants;

    /**
     * Each call counts as one attempt and fetches the managed-restaurant URL through
     * restaurantCache under the "restaurant_list" key. Only a non-empty list is cached, published
     * to RestaurantCache and saved, then reported as true. A null or empty list, or any exception,
     * returns false.
     */
    protected Boolean doInBackground(Object... params) {

      try {
        restaurantFetchAttempts += 1;
        AppUtils.logEvent(2, TAG, "Downloading restaurant list.... + "
            + restaurantFetchAttempts);
        String url = AppUtils.baseUrl + "getmanagedrestaurants.json?" + AppUtils.getQueryString(
            getApplicationContext());

        restaurants = (ArrayList<Restaurant>) restaurantCache.requestHttp(url, "restaurant_list", -1);

        if ((restaurants != null) && (!restaurants.isEmpty())) {
          // cache valid restaurants
          restaurantCache.writeCache(url, restaurants, "restaurant_list", -1);
          RestaurantCache.setRestaurants(restaurants);
          RestaurantCache.notifyOnlineOrdering();
          RestaurantCache.saveRestaurants(EnterOtpActivity.this);
          return true;
        }
      }
      catch (Exception e) {
        AppUtils.logException(e);
      }
      return false;
    }

    /**
     * A false result from attempts 1 to 3 starts a fresh task. The failure of attempt 4 shows
     * server_error and clears the session, so there are at most four downloads. A true result does
     * nothing here.
     */
    protected void onDownloadResult(Boolean downloadResult) {
      if (!downloadResult) {

        //clear session if no restaurant is mapped
        if (restaurantFetchAttempts == 0) {
          AppUtils.clearUserSession(getApplicationContext());
          dialogBuilder.setMessage(getString(R.string.no_restaurants_mapped))
              .setTitle(getString(R.string.oops_no_restaurants))
              .create()
              .show();
        }
        else if (restaurantFetchAttempts > 0 && restaurantFetchAttempts <= 3) {
          // resend request if restaurant list is empty
          new RestaurantListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
          //display error toast after 3 fetch attempts
          dismissProgress();
          Toast.makeText(getApplicationContext(),
              getResources().getString(R.string.server_error), Toast.LENGTH_LONG)
              .show();
          // The reset lets a later download chain count its attempts from 1 again.
          restaurantFetchAttempts = 0;
          AppUtils.clearUserSession(getApplicationContext());
        }
      }
    }

    /**
     * AsyncTask calls this on the UI thread, so the dialog, toast and chained task in
     * onDownloadResult start there.
     */
    protected void onPostExecute(Boolean downloadResult) {
      onDownloadResult(downloadResult);
    }
  }

}
