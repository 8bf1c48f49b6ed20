/*
 * Measures a RecyclerView's items itself whenever the layout manager must wrap at least one
 * dimension, so the list can size to its content. When both specs are exact, onMeasure defers to
 * the base class. Otherwise it measures items one at a time through measureChild and sums their
 * sizes along the scrolling axis until the available size is filled. The cross-axis size comes
 * from the first item. measureChild reports each size through the shared measuredSizes array,
 * which setOrientation clears so that initMeasuredSizes seeds it again on the next measure.
 */
package com.zomato.ui.android.Helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    /**
     * Cached once and shared by every instance, so the reflective lookup happens at most once per
     * process unless it fails.
     */
    private static Field marginField;
    /**
     * Once cleared by a reflection failure it is never set back, so markInsetsDirty does nothing
     * from then on.
     */
    private static boolean reflectionEnabled = true;
    private int lastLayoutCount;
    /**
     * Holds the decorated width and height, margins included, of the last measured child, at
     * indexes 0 and 1; it keeps its values between onMeasure calls.
     */
    private final int[] measuredSizes;
    private int orientation;
    private RecyclerView recyclerView;
    private boolean skipMeasure;
    private final Rect itemDecorationInsets;

    /**
     * The base constructor taking a Context sets up a vertical, non-reversed layout.
     */
    protected LinearLayoutManager() {
        super(null);
        this.measuredSizes = new int[2];
        this.itemDecorationInsets = new Rect();
    }

    public static int makeUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, 0);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int measuredWidth;
        int measuredHeight;
        int firstChildSize;
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        boolean widthBounded = widthMode != 0;
        boolean heightBounded = heightMode != 0;
        // 1073741824 is MeasureSpec.EXACTLY and mode 0 is UNSPECIFIED, so "bounded" covers both
        // AT_MOST and EXACTLY.
        boolean widthExact = widthMode == 1073741824;
        boolean heightExact = heightMode == 1073741824;
        int unspecifiedSpec = makeUnspecifiedSpec();
        if (widthExact && heightExact) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // Orientation 1 is VERTICAL.
        boolean vertical = getOrientation() == 1;
        initMeasuredSizes(widthSize, heightSize, vertical);
        recycler.clear();
        int stateItemCount = state.getItemCount();
        int itemCount = getItemCount();
        int totalHeight = 0;
        int totalWidth = 0;
        // Vertical example: heightSize 500 bounded, items 200 tall each; totals run 200, 400, 600
        // and the loop breaks at the third item, so later items are never measured.
        for (int position = 0; position < itemCount; position++) {
            if (vertical) {
                if (!this.skipMeasure) {
                    if (position < stateItemCount) {
                        measureChild(recycler, position, widthSize, unspecifiedSpec, this.measuredSizes);
                    } else {
                        skipChildAt(position);
                    }
                }
                // If measureChild returned early because the position was out of range, the sizes
                // left from the previous child (or the seeded values) are added again.
                totalHeight += this.measuredSizes[1];
                if (position == 0) {
                    firstChildSize = this.measuredSizes[0];
                    totalWidth = firstChildSize;
                }
                if (heightBounded && totalHeight >= heightSize) {
                    break;
                }
            } else {
                if (!this.skipMeasure) {
                    if (position < stateItemCount) {
                        measureChild(recycler, position, unspecifiedSpec, heightSize, this.measuredSizes);
                    } else {
                        skipChildAt(position);
                    }
                }
                totalWidth += this.measuredSizes[0];
                if (position == 0) {
                    firstChildSize = this.measuredSizes[1];
                    totalHeight = firstChildSize;
                }
                if (widthBounded && totalWidth >= widthSize) {
                    break;
                }
            }
        }
        // Example: totalWidth 300, padding 20, AT_MOST 250 gives min(320, 250) = 250; with
        // UNSPECIFIED it stays 320.
        if (widthExact) {
            measuredWidth = widthSize;
        } else {
            int paddedWidth = totalWidth + getPaddingLeft() + getPaddingRight();
            measuredWidth = widthBounded ? Math.min(paddedWidth, widthSize) : paddedWidth;
        }
        if (heightExact) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = totalHeight + getPaddingTop() + getPaddingBottom();
            if (heightBounded) {
                measuredHeight = Math.min(measuredHeight, heightSize);
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null && this.orientation == 1) {
            // content fits inside the available space
            boolean fits = vertical && (!heightBounded || measuredHeight < heightSize);
            if (!vertical && (!widthBounded || measuredWidth < widthSize)) {
                fits = true;
            }
            // 2 is OVER_SCROLL_NEVER and 0 is OVER_SCROLL_ALWAYS. Example: two 200-pixel items
            // plus 20 of padding give 420, which is under 500, so the overscroll glow is turned
            // off.
            ViewCompat.setOverScrollMode(recyclerView, fits ? 2 : 0);
        }
    }

    /**
     * Seeds the array only when both entries are zero: on first use, or after setOrientation has
     * cleared it.
     */
    private void initMeasuredSizes(int width, int height, boolean vertical) {
        int[] sizes = this.measuredSizes;
        if (sizes[0] == 0 && sizes[1] == 0) {
            if (vertical) {
                sizes[0] = width;
                sizes[1] = this.lastLayoutCount;
                return;
            }
            sizes[0] = this.lastLayoutCount;
            sizes[1] = height;
        }
    }

    @Override
    public void setOrientation(int newOrientation) {
        // the super constructor calls this before the sizes array exists
        if (this.measuredSizes != null && getOrientation() != newOrientation) {
            // Clearing both entries makes initMeasuredSizes reseed the array for the new axis.
            int[] sizes = this.measuredSizes;
            sizes[0] = 0;
            sizes[1] = 0;
        }
        super.setOrientation(newOrientation);
    }

    /**
     * Borrows a view for the position from the recycler and measures it the way the base class
     * would. Padding, margins and decoration insets count as used space. The decorated size plus
     * margins goes into measuredDimension.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        View view;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException unused) {
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int horizontalMargin = layoutParams.leftMargin + layoutParams.rightMargin;
        int verticalMargin = layoutParams.topMargin + layoutParams.bottomMargin;
        // Marking the insets dirty before the decoration pass makes the insets be computed again
        // rather than read from a cache, and marking them again afterwards makes the next real
        // layout recompute them too.
        markInsetsDirty(layoutParams);
        calculateItemDecorationsForChild(view, this.itemDecorationInsets);
        int horizontalDecoration = getLeftDecorationWidth(view) + getRightDecorationWidth(view);
        int verticalDecoration = getTopDecorationHeight(view) + getBottomDecorationHeight(view);
        view.measure(getChildMeasureSpec(widthSpec, horizontalPadding + horizontalMargin + horizontalDecoration, layoutParams.width, canScrollHorizontally()), getChildMeasureSpec(heightSpec, verticalPadding + verticalMargin + verticalDecoration, layoutParams.height, canScrollVertically()));
        measuredDimension[0] = getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
        measuredDimension[1] = getDecoratedMeasuredHeight(view) + layoutParams.bottomMargin + layoutParams.topMargin;
        markInsetsDirty(layoutParams);
        // The view goes back to the recycler, so a measured view can be reused during the
        // following layout pass.
        recycler.recycleView(view);
    }

    // Sets the private boolean field "mInsetsDirty" of the layout params through reflection; stops trying after a failure.
    private static void markInsetsDirty(RecyclerView.LayoutParams layoutParams) {
        if (!reflectionEnabled) {
            return;
        }
        try {
            // The field is looked up and made accessible only on the first call.
            if (marginField == null) {
                Field declaredField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                marginField = declaredField;
                declaredField.setAccessible(true);
            }
            marginField.set(layoutParams, true);
        } catch (NoSuchFieldException | IllegalAccessException unused) {
            // A missing or inaccessible field turns reflection off for all instances.
            disableReflection();
        }
    }

    private static void disableReflection() {
        reflectionEnabled = false;
    }

    private void skipChildAt(int position) {
    }
}
