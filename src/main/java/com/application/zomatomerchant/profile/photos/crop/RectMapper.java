package com.application.zomatomerchant.profile.photos.crop;

import android.graphics.RectF;

/**
 * Maps rectangles between coordinate spaces.
 */
public final class RectMapper {

    private RectMapper() {
    }

    /**
     * Maps {@code rect}, given in the space where {@code from} is, into the space where
     * {@code from} corresponds to {@code to}. Null when {@code from} is empty.
     */
    public static RectF mapRect(RectF rect, RectF from, RectF to) {
        // A source of zero size would divide by zero, so it yields null. An empty target is
        // accepted and collapses the result.
        if (rect == null || from == null || to == null || from.width() <= 0 || from.height() <= 0) {
            return null;
        }
        // Each axis scales on its own. Mapping 0..1000 onto 100..500 takes x 250 to 100 + 250 ×
        // 0.4 = 200.
        float sx = to.width() / from.width();
        float sy = to.height() / from.height();
        return new RectF(
                to.left + (rect.left - from.left) * sx,
                to.top + (rect.top - from.top) * sy,
                to.left + (rect.right - from.left) * sx,
                to.top + (rect.bottom - from.top) * sy);
    }
}
