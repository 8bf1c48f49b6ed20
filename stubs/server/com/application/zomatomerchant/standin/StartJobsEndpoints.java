package com.application.zomatomerchant.standin;

import com.application.zomatomerchant.standin.ApiStandIn.Answer;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The API stand-in's endpoints for the start jobs beyond sign-in: the pages the app's web view
 * ({@code ZWebView}) loads by page flag, {@code webview/<flag>} (terms, privacy, cookie and content
 * policies, "is this for you", ...), each a simple HTML page from the store's
 * {@code webview_pages}.
 */
final class StartJobsEndpoints {

    private StartJobsEndpoints() {
    }

    static void register(ApiStandIn api, Store store) {
        api.on("GET", "webview/*", call -> page(store, call.path.substring("webview/".length())));
    }

    /** The page of the flag as HTML (its title as heading, then its text); 404 for an unknown flag. */
    private static Answer page(Store store, String flag) {
        JsonObject page = store.object("webview_pages").getAsJsonObject(flag);
        if (page == null) {
            return Answer.of(404, Answer.status("failed", "No page " + flag));
        }
        String title = escape(page.get("title").getAsString());
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + escape(page.get("text").getAsString()) + "</p></body></html>";
        return Answer.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
