/*
 * Stand-in for SuperSLiM's LayoutManager (com.tonicartos.superslim, not served by Maven Central),
 * with the members the UI kit's ZImageGrid uses. It lays out a sectioned grid: a header row takes
 * the full width, the other items fill rows of their GridSLM column count, and the list scrolls
 * vertically. It keeps every item laid out (no view recycling) and headers do not stick.
 */
package com.tonicartos.superslim;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class LayoutManager extends RecyclerView.LayoutManager {

    private int scrollOffset = 0;
    private int contentHeight = 0;

    public LayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new GridSLM.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return GridSLM.LayoutParams.from(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop() - scrollOffset;
        int column = 0;
        int rowHeight = 0;
        for (int position = 0; position < state.getItemCount(); position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int columns = lp instanceof GridSLM.LayoutParams ? Math.max(1, ((GridSLM.LayoutParams) lp).getNumColumns()) : 1;
            boolean fullRow = (lp instanceof LayoutParams && ((LayoutParams) lp).isHeader) || columns == 1;
            if (fullRow || column >= columns) {
                y += rowHeight;
                column = 0;
                rowHeight = 0;
            }
            int cellWidth = fullRow ? width : width / columns;
            measureChildWithMargins(view, width - cellWidth, 0);
            int itemWidth = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int itemHeight = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            int left = getPaddingLeft() + column * cellWidth;
            layoutDecoratedWithMargins(view, left, y, left + itemWidth, y + itemHeight);
            rowHeight = Math.max(rowHeight, itemHeight);
            column = fullRow ? columns : column + 1;
        }
        y += rowHeight;
        contentHeight = y + scrollOffset + getPaddingBottom();
        int maxOffset = Math.max(0, contentHeight - getHeight());
        if (scrollOffset > maxOffset) {
            offsetChildrenVertical(scrollOffset - maxOffset);
            scrollOffset = maxOffset;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = target - scrollOffset;
        offsetChildrenVertical(-consumed);
        scrollOffset = target;
        return consumed;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {

        public static final int HEADER_INLINE = 0x01;
        public static final int HEADER_STICKY = 0x10;

        public boolean isHeader;
        /**
         * The display flags are copied but never read here, so every header is laid out as an
         * inline, non-sticky full-width row whatever flags it holds; SuperSLiM's LayoutManager
         * honours these flags.
         */
        public int headerDisplay = HEADER_INLINE | HEADER_STICKY;
        private String sectionManager;
        private int firstPosition;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                LayoutParams other = (LayoutParams) source;
                isHeader = other.isHeader;
                headerDisplay = other.headerDisplay;
                sectionManager = other.sectionManager;
                firstPosition = other.firstPosition;
            }
        }

        /**
         * The section manager id and the first position are only stored: this stub never reads
         * them, and only the GridSLM column count and the header flag shape the rows. SuperSLiM's
         * LayoutManager uses them to choose each section's layout and to group items into their
         * sections.
         */
        public void setSlm(String id) {
            sectionManager = id;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
