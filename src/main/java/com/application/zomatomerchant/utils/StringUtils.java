/*
 * Tests whether text is null or holds only characters that String.trim removes.
 */
package com.application.zomatomerchant.utils;

import java.util.Random;

public final class StringUtils {

    private static final Random random = new Random();

    public static boolean isBlank(CharSequence value) {
        return value == null || value.toString().trim().isEmpty();
    }
}
