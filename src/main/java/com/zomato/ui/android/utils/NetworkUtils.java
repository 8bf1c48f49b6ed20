/*
 * Groups static helpers: a connectivity check, a stream reader, and two builders of spannable
 * review text. Both builders make their links with LinkSpan, which runs a Runnable holding a user
 * or review id. User ids go to callback.onIndex, and the review id of the overflow link goes to
 * callback.onValue.
 */
package com.zomato.ui.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomatomerchant.R;
import com.zomato.callback.ValueCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Connectivity and stream helpers, and the builders of review texts that link the users tagged
 * in them.
 */
public class NetworkUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager counts as offline instead of throwing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected yet, also counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    public static String streamToString(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Each read fills up to 4096 bytes, and only the count actually read is copied, so a
            // short last chunk adds no stale bytes.
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding happens once at the end, so a multi-byte character split across two reads
            // still decodes whole.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading or decoding throws; callers must not use it
            // afterwards.
            inputStream.close();
        }
    }

    /**
     * Builds "prefix with A, B and C": each name links to its user (callback.onIndex(userId)).
     * With maxNames above 0 and more users than that, only the first maxNames are named and the
     * rest become one "N others" link (callback.onValue(reviewId)).
     */
    public static SpannableStringBuilder buildWithUsersText(Map<Integer, String> withUsers, Context context,
                                                            String prefix, final int reviewId,
                                                            final ValueCallback callback, int maxNames) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (prefix != null) {
            builder.append(prefix);
        }
        // With null or no users, only the prefix is returned, without the template's surrounding
        // text.
        if (withUsers == null || withUsers.isEmpty()) {
            return builder;
        }
        // Names come in the map's iteration order, so a LinkedHashMap keeps insertion order.
        List<Map.Entry<Integer, String>> users = new ArrayList<Map.Entry<Integer, String>>(withUsers.entrySet());
        // For example, 5 users with maxNames 2 gives named 2 and others 3, while maxNames 0, or 5
        // users with maxNames 7, names all 5 with others 0.
        int named = (maxNames > 0 && users.size() > maxNames) ? maxNames : users.size();
        int others = users.size() - named;

        String template = context.getString(R.string.review_with_users);
        // The template must contain %s: the text before it goes ahead of the names and the text
        // after it behind them, since substring throws when indexOf gives -1.
        int slot = template.indexOf("%s");
        builder.append(template.substring(0, slot));
        String and = context.getString(R.string.review_with_users_and);
        for (int i = 0; i < named; i++) {
            if (i > 0) {
                // Commas join the names, and the 'and' string is used before the last name only
                // when no others link follows: 3 named and 0 others gives A, B and C, while 2
                // named and 3 others gives A, B, then 'and' and the others link.
                builder.append(i == named - 1 && others == 0 ? and : ", ");
            }
            // Copied into a final local so each Runnable keeps its own user id.
            final int userId = users.get(i).getKey();
            appendLink(builder, users.get(i).getValue(), new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onIndex(userId);
                    }
                }
            });
        }
        if (others > 0) {
            builder.append(and);
            // others is the format argument of the string; tapping this link sends the review id,
            // not a user id.
            appendLink(builder, context.getString(R.string.review_with_users_others, others), new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onValue(reviewId);
                    }
                }
            });
        }
        // slot + 2 skips the two characters of %s.
        builder.append(template.substring(slot + 2));
        return builder;
    }

    /**
     * Returns the text with every occurrence of a tagged user's name linked to that user
     * (callback.onIndex(userId)) when clickable; otherwise, or with no tags, the plain text.
     */
    public static CharSequence buildTaggedText(String text, Map<Integer, String> tags, boolean clickable,
                                               final ValueCallback callback, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // Returns the text unchanged as a spannable when clicks are off or there are no tags; a
        // null text gives an empty builder.
        if (!clickable || tags == null || text == null) {
            return builder;
        }
        for (Map.Entry<Integer, String> tag : tags.entrySet()) {
            String name = tag.getValue();
            // Empty names are skipped because indexOf of an empty string matches at every
            // position, so the loop below would never advance.
            if (name == null || name.isEmpty()) {
                continue;
            }
            final int userId = tag.getKey();
            // Matches are plain substrings, not whole words, so a name inside a longer word gets
            // linked too.
            int from = text.indexOf(name);
            while (from >= 0) {
                builder.setSpan(new LinkSpan(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onIndex(userId);
                        }
                    }
                }), from, from + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching resumes after the match, so occurrences never overlap; for "Ann" in
                // "Ann and Ann" the spans cover 0 to 3 and 8 to 11.
                from = text.indexOf(name, from + name.length());
            }
        }
        return builder;
    }

    private static void appendLink(SpannableStringBuilder builder, String text, Runnable action) {
        int start = builder.length();
        builder.append(text);
        // The span covers only the newly appended text; being exclusive at both ends, text added
        // later at either edge is not linked.
        builder.setSpan(new LinkSpan(action), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static class LinkSpan extends ClickableSpan {
        private final Runnable action;

        LinkSpan(Runnable action) {
            this.action = action;
        }

        @Override
        public void onClick(View widget) {
            // The builders' actions check the callback for null themselves, so the span runs them
            // without a check.
            action.run();
        }
    }
}
