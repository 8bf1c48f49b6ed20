package com.application.zomatomerchant;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

/**
 * Shows a web page. Callers pass either a "url" (with "open_external" for a link from outside the
 * app) or one boolean page flag ("tos", "privacy_policy", "cookie", "content", "is_this_for_you",
 * "learn_more_subscription", ...); a flagged page is served by the app's server under
 * {@code webview/<flag>}, with the caller's other extras as query parameters.
 */
public class ZWebView extends PhiAppCompatActivityWithSimpleToolbar {

    private static final String[] PAGES = {"tos", "privacy_policy", "cookie", "content", "is_this_for_you",
            "learn_more_subscription", "key_wla_subscription", "viewinapp_event", "viewinapp_promos",
            "events_empty_view", "promo_empty_view", "menus_empty_view", "merchant_guidelines"};

    MerchantRepository sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceLocator.getSystemService(this, ActivityComponent.class).injectZWebView(this);
        setContentLayout(R.layout.zwebview);
        setToolbarTitle(R.string.app_name);

        WebView webView = findViewById(R.id.zwebview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
    }

    private String pageUrl() {
        Bundle extras = getIntent().getExtras();
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            return url;
        }
        String flag = null;
        for (String key : PAGES) {
            if (extras != null && extras.getBoolean(key, false)) {
                flag = key;
                break;
            }
        }
        Uri.Builder builder = Uri.parse(AppUtils.baseUrl + "webview/" + (flag == null ? "content" : flag))
                .buildUpon();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!key.equals(flag) && (value instanceof Number || value instanceof Boolean || value instanceof String)) {
                    builder.appendQueryParameter(key, String.valueOf(value));
                }
            }
        }
        String page = builder.build().toString();
        return page + (page.contains("?") ? "" : "?") + AppUtils.getQueryString(this);
    }

    @Override
    public void onBackPressed() {
        WebView webView = findViewById(R.id.zwebview);
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
