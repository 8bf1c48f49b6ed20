package com.zomato.commons.helpers;

/**
 * Null-safe checks on text.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, empty, or whitespace-only text.
     */
    public static boolean isBlank(CharSequence value) {
        // trim() removes every char up to U+0020, so control characters also count as blank; a
        // non-breaking space does not.
        return value == null || value.toString().trim().isEmpty();
    }

    /**
     * True for null or empty text; whitespace counts as content.
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
