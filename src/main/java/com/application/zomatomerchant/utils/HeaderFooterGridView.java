package com.application.zomatomerchant.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A GridView with full-width header and footer rows above and below its cells, as a ListView has.
 * Each header or footer takes a whole row: its view sits in the row's first cell, stretched to the
 * grid's width, and the row's other cells are empty. Positions given to the grid's listeners count
 * those cells too.
 */
public class HeaderFooterGridView extends GridView {

    private final ArrayList<View> headers = new ArrayList<>();
    private final ArrayList<View> footers = new ArrayList<>();
    /**
     * Each header or footer view gets one holder, reused on every getView, so the view is only
     * ever added to one parent.
     */
    private final Map<View, FullWidthLayout> rows = new HashMap<>();
    private ListAdapter cells;
    private WrapperAdapter wrapper;
    /** The cell handed out last: the grid lays a row out from left to right. */
    private View lastCell;
    /**
     * Passes changes in the cells' adapter on to the wrapper so the grid recounts its positions.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (wrapper != null) wrapper.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            if (wrapper != null) wrapper.notifyDataSetInvalidated();
        }
    };

    public HeaderFooterGridView(Context context) {
        super(context);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // Without an adapter there is nothing to notify; the wrapper counts the headers when
        // setAdapter builds it.
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so its changes no longer reach this grid.
        if (cells != null) cells.unregisterDataSetObserver(observer);
        cells = adapter;
        if (cells != null) cells.registerDataSetObserver(observer);
        // A wrapper is set even for a null adapter, so headers and footers still show.
        wrapper = new WrapperAdapter();
        super.setAdapter(wrapper);
    }

    private int columns() {
        int columns = getNumColumns();
        // A reported count of 0 or less is treated as one column, so the divisions below never
        // divide by zero.
        return columns > 0 ? columns : 1;
    }

    /** Holds a header or footer at the grid's full inner width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's measured width minus its padding, not the width offered by the cell.
            // EXACTLY makes the row view fill it.
            int width = HeaderFooterGridView.this.getMeasuredWidth() - HeaderFooterGridView.this.getPaddingLeft()
                    - HeaderFooterGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class WrapperAdapter extends BaseAdapter {

        private int cellCount() {
            return cells == null ? 0 : cells.getCount();
        }

        /** Cells padded to whole rows, so footers start on a row of their own. */
        private int paddedCellCount() {
            int columns = columns();
            // Rounds up to whole rows; e.g. 7 cells in 3 columns gives (7 + 2) / 3 * 3 = 9.
            return (cellCount() + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            // Each header or footer takes a full row of positions; e.g. 1 header, 1 footer, 3
            // columns and 7 cells gives 2 * 3 + 9 = 15.
            return (headers.size() + footers.size()) * columns() + paddedCellCount();
        }

        private int cellIndex(int position) {
            // Negative for positions in the header rows.
            return position - headers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            int index = cellIndex(position);
            return index >= 0 && index < cellCount() ? cells.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            int index = cellIndex(position);
            return index >= 0 && index < cellCount() ? cells.getItemId(index) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = cellIndex(position);
            return index >= 0 && index < cellCount() && cells.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            return cells == null ? 1 : cells.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = cellIndex(position);
            // Header, footer and filler positions are IGNORE, so the grid never recycles them into
            // cells or hands them back as convertView.
            return index >= 0 && index < cellCount() ? cells.getItemViewType(index) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int columns = columns();
            int index = cellIndex(position);
            if (index >= 0 && index < cellCount()) {
                // Remembered so the filler cells after the last cell can match its height.
                return lastCell = cells.getView(index, convertView, parent);
            }
            View row = null;
            if (index < 0) {
                // position / columns is the header's row; e.g. position 4 in 3 columns is header
                // 1.
                row = headers.get(position / columns);
            } else if (index >= paddedCellCount()) {
                // e.g. 3 columns and 9 padded cells: index 12 is footer 1.
                row = footers.get((index - paddedCellCount()) / columns);
            }
            // row is null for the padding cells between the last cell and the footers.
            if (row == null || position % columns != 0) {
                // An empty cell beside a row view or after the last photo, as tall as its row's
                // cells: the grid puts the next row below the row's last cell.
                View empty = new View(parent.getContext());
                empty.setVisibility(View.INVISIBLE);
                View rowCell = row != null ? row : lastCell;
                // The height is 0 when there is no view to copy from.
                empty.setMinimumHeight(rowCell != null ? rowCell.getMeasuredHeight() : 0);
                return empty;
            }
            FullWidthLayout holder = rows.get(row);
            if (holder == null) {
                holder = new FullWidthLayout(parent.getContext());
                // A view can have only one parent, so it is detached from any earlier one first.
                if (row.getParent() instanceof ViewGroup) ((ViewGroup) row.getParent()).removeView(row);
                holder.addView(row);
                rows.put(row, holder);
            }
            return holder;
        }
    }
}
