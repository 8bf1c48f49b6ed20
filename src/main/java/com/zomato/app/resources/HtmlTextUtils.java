/*
 * Turns plain text with line breaks into display text. Runs of newlines become HTML break tags,
 * and the result goes through Android's HTML parser.
 */
package com.zomato.app.resources;

import android.text.Html;

import java.util.Random;
import java.util.regex.Pattern;

public final class HtmlTextUtils {
    private static final Pattern doubleNewlinePattern = Pattern.compile("[ ]*[\r\n]+[ \r\n]*[\r\n]+[ ]*");
    private static final Random random = new Random();
    private static final Pattern newlinePattern = Pattern.compile("[ ]*[\r\n]+[ ]*");

    public static String fromHtmlToText(String str) {
        try {
            if (!isBlank(str)) {
                // Blank-line runs are replaced first; running the single-newline pattern first
                // would leave only one break per run. For example, "a\n\nb" becomes "a<br/><br/>b"
                // before parsing.
                return Html.fromHtml(newlinePattern.matcher(doubleNewlinePattern.matcher(str).replaceAll("<br/><br/>")).replaceAll("<br/>")).toString();
            }
            return "";
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
    }

    public static boolean isBlank(CharSequence charSequence) {
        return charSequence == null || charSequence.toString().trim().isEmpty();
    }
}
