package com.application.zomatomerchant.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The response cache's request side under the names the screens call: authenticated POSTs that
 * hand back the response stream, or its parsed status.
 */
public class ApiRequester extends ResponseCache {

    public ApiRequester(ApiClient httpClient, Context context, SharedPreferences preferences) {
        super(context);
        this.httpClient = httpClient;
        this.context = context;
        this.preferences = preferences;
    }

    /** POSTs the auth parameters to the url; null on failure. */
    public InputStream getStream(String url) {
        return fetchHttp(url);
    }

    public InputStream fetchStream(String url) {
        return fetchHttp(url);
    }

    /** POSTs the form plus the auth parameters to the url; null on failure. */
    public InputStream fetchStream(String url, Map<String, String> form) {
        return fetchPostStream(url, addAuthParams(new HashMap<>(form)));
    }

    /**
     * POSTs the form and parses the answer. Mode 0 (the only one the app uses) parses the status
     * answer: {"success" or "", message}. Null when the request or the parse failed.
     */
    public Object[] fetchParsed(String url, Map<String, String> form, int mode) throws Exception {
        InputStream stream = fetchStream(url, form);
        if (stream == null) return null;
        return JsonParser.parseStatusMessage(stream);
    }
}
