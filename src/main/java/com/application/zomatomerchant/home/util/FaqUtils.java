/*
 * Helpers for FAQ and policy text. One reads a bundled FAQ JSON asset into a FaqResponse with
 * Gson. Another turns policy phrases in a string into tappable links: linkifyPolicies finds each
 * phrase case-insensitively and attaches a ClickableSpan from createLinkSpan, which opens ZWebView
 * with a boolean extra named after the page. ActionType pairs action kinds with their string
 * values.
 */
package com.application.zomatomerchant.home.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.data.home.FaqResponse;
import com.google.gson.Gson;
import com.zomato.ui.android.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;

public class FaqUtils {

  public static FaqResponse loadFaqResponse(Context context) {
    String json;
    try {
      // Any IOException while opening or reading the asset is printed and yields null, so callers
      // get null instead of an exception.
      InputStream is = context.getAssets().open("faq_response.json");
      json = NetworkUtils.streamToString(is);
      return new Gson().fromJson(json, FaqResponse.class);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static ClickableSpan createLinkSpan(final Activity activity, final String name) {
    return new ClickableSpan() {
      @Override public void onClick(View view) {
        Intent intent = new Intent(activity, ZWebView.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra's key is the page name ("content" or "tos") and its value is true, rather than
        // the name being passed as a value.
        intent.putExtra(name, true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
      }

      @Override public void updateDrawState(TextPaint ds) {
        // Keeps the default link styling from super and overrides only the text color.
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(activity, R.color.primaryColor));
      }
    };
  }

  public static SpannableString linkifyPolicies(Activity activity, String text) {
    // Null or empty text returns null, not an empty span.
    if (TextUtils.isEmpty(text)) return null;

    SpannableString span = new SpannableString(text);

    int start;
    // Indices found in the lowercased copy are applied to the original text. For example, in "See
    // Content Guidelines" the match at index 4 spans 4 to 22.
    start = text.toLowerCase().indexOf("content guidelines");

    while (start >= 0) {
      span.setSpan(createLinkSpan(activity, "content"), start, start + "content guidelines".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // Resuming the search at start + 1 finds every occurrence, including overlapping ones.
      start = text.toLowerCase().indexOf("content guidelines", start + 1);
    }

    start = text.toLowerCase().indexOf("content policies");

    while (start >= 0) {
      // Policy wording links to the same "content" page as guideline wording.
      span.setSpan(createLinkSpan(activity, "content"), start, start + "content policies".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      start = text.toLowerCase().indexOf("content policies", start + 1);
    }

    start = text.toLowerCase().indexOf("terms of service");

    while (start >= 0) {
      span.setSpan(createLinkSpan(activity, "tos"), start, start + "terms of service".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      start = text.toLowerCase().indexOf("terms of service", start + 1);
    }

    return span;
  }

  public enum ActionType {
    /**
     * Each constant carries the string that getValue returns.
     */
    ACTION_BUTTON("button"), ACTION_ID_EDIT("edit_text_small"), ACTION_IMAGE_PICKER("image_picker"), ACTION_SUPPORT_INFO("support_information");

    private String value;

    public String getValue() {
      return value;
    }

    ActionType(String val) {
      value = val;
    }
  }
}
