/*
 * Holds one shift's party-size and table-turn figures for the tables screen and supplies static
 * binding helpers for text, padding, a row list and a pie chart. The Data constructor takes the
 * shift name and the parties and tables entries at the same index. It also records whether that
 * shift appears in the party and table shift lists. The helpers catch and log exceptions from
 * mismatched views or bad data. The chart helper drops zero-count party sizes, builds aligned
 * entries, colours and labels, and routes slice taps into the note through styleChart.
 */
package com.application.zomatomerchant.profile.book.tables;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.data.book.analytics.tables.Data;
import com.application.zomatomerchant.data.book.analytics.tables.PartySize;
import com.application.zomatomerchant.data.order.analytics.GenericFeedbackRow;
import com.application.zomatomerchant.profile.book.BookSummaryViewModel;
import com.application.zomatomerchant.profile.book.managed.BookingsManagedViewModel;
import com.application.zomatomerchant.profile.order.analytics.ratings.GenericFeedbackAdapter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class PartiesTablesViewModel extends BaseObservable {

    /**
     * hasPartyShift and hasTableShift are computed once in the constructor, while isPartyShift and
     * isTableShift repeat the same test on each call.
     */
    private boolean showEmpty = false, hasPartyShift = false, hasTableShift = false;
    private List<PartySize> partySizes;
    private List<String> partyShifts;
    private List<String> tableShifts;
    private String currentDuration, pastDuration, shift;
    private String mostPopularPartySize;
    private String percentage, note, shiftTitle, partyTitle;
    private String averageTableTurns, mostPopularTable, tableTurnsForMostPopular;

    public PartiesTablesViewModel() {
    }

    /**
     * One index selects the shift name and its parties and tables entries, so all three lists must
     * line up by position and be long enough. partyShifts and tableShifts must be non-null for the
     * contains tests at the end.
     */
    public PartiesTablesViewModel(Data data, int index) {
        this.currentDuration = data.getCurrentDuration();
        this.pastDuration = data.getPastDuration();
        this.shift = data.getShifts().get(index);
        this.mostPopularPartySize = data
                .getParties()
                .get(index)
                .getAllParties()
                .getMostPopularPartySize();
        this.percentage = data
                .getParties()
                .get(index)
                .getAllParties()
                .getPercentage();
        // Starts empty and gets text only when a chart slice is selected.
        this.note = "";

        this.partySizes = data
                .getParties()
                .get(index)
                .getPartySizes();
        this.partyShifts = data.getPartyShifts();
        this.tableShifts = data.getTableShifts();

        this.averageTableTurns = data
                .getTables()
                .get(index)
                .getAverageTableTurns();
        this.mostPopularTable = data
                .getTables()
                .get(index)
                .getMostPopularTable();
        this.tableTurnsForMostPopular = data
                .getTables()
                .get(index)
                .getTableTurnsForMostPopular();

        this.hasPartyShift = partyShifts.contains(shift);
        this.hasTableShift = tableShifts.contains(shift);
    }

     public String getCurrentDuration() {
        return currentDuration;
    }

     public String getPastDuration() {
        return pastDuration;
    }

     public String getShift() {
        return shift;
    }

    /**
     * With the default constructor partyShifts is null, so contains throws. That exception is
     * caught, its trace printed, and false returned.
     */
    public boolean isPartyShift() {
        try {
            return partyShifts.contains(shift);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isTableShift() {
        try {
            return tableShifts.contains(shift);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getShowEmpty() {
        return showEmpty;
    }

    /**
     * Raises property id 6 so bound views react; refreshShifts calls this when there are no
     * shifts.
     */
    public void setShowEmpty(boolean empty) {
        showEmpty = empty;
        notifyPropertyChanged(6);
    }

     public String getMostPopularPartySize() {
        return mostPopularPartySize;
    }

     public String getPercentage() {
        return percentage;
    }

    public String getNote() {
        return note;
    }

    /**
     * Raises property id 14 so the bound note updates; the chart listener in styleChart calls
     * this.
     */
    public void setNote(String note) {
        this.note = note;
        notifyPropertyChanged(14);
    }

     public String getShiftTitle() {
        return shiftTitle;
    }

    /**
     * Raises no change, so it must be set before the model is bound, as loadShift does.
     */
    public void setShiftTitle(String shiftTitle) {
        this.shiftTitle = shiftTitle;
    }

     public String getPartyTitle() {
        return partyTitle;
    }

    public void setPartyTitle(String partyTitle) {
        this.partyTitle = partyTitle;
    }

     public List<PartySize> getPartySizes() {
        return partySizes;
    }

     public String getAverageTableTurns() {
        return averageTableTurns;
    }

     public String getMostPopularTable() {
        return mostPopularTable;
    }

     public String getTableTurnsForMostPopular() {
        return tableTurnsForMostPopular;
    }


    /**
     * Formats the most popular party size and its percentage through
     * BookSummaryViewModel.setLostHtml.
     */
    public static void bindSummaryTitle(View view, PartiesTablesViewModel model) {
        if (model != null) {
            try {
                BookSummaryViewModel.setLostHtml(((TextView) view),
                        model.getMostPopularPartySize(),
                        model.getPercentage());
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    public static void bindDuration(View view, PartiesTablesViewModel model) {
        if (model != null) {
            try {
                BookSummaryViewModel.setSummaryHtml(((TextView) view),
                        model.getCurrentDuration(),
                        model.getPastDuration(),
                        model.getShift());
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    /**
     * Reads the hasPartyShift field directly. Only the top padding is set, and the other sides are
     * reset to 0.
     */
    public static void bindPadding(View view, PartiesTablesViewModel model) {
        if (model != null) {
            try {
                if (model.hasPartyShift) {
                    // Converts 16dp to pixels and truncates the result: density 2.0 gives 32 px,
                    // and 1.33 gives 21 px because 21.28 is cut.
                    int dp = (int) (16 * view
                            .getContext()
                            .getResources()
                            .getDisplayMetrics().density);
                    Log.i("SETTING", "16dp Padding");
                    view.setPadding(0, dp, 0, 0);
                } else {
                    Log.i("SETTING", "0dp Padding");
                    view.setPadding(0, 0, 0, 0);
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    /**
     * Lists every party size, including zero counts that the chart skips. A new adapter replaces
     * any earlier one on each call.
     */
    public static void bindPartySizeRows(View recyclerView, List<PartySize> partySizes) {
        if (partySizes != null) {
            try {
                ArrayList<GenericFeedbackRow> rows = new ArrayList<>();
                for (PartySize size : partySizes) {
                    rows.add(new GenericFeedbackRow(size));
                }
                ((RecyclerView) recyclerView).setAdapter(new GenericFeedbackAdapter(rows));
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    public static void bindPartyChart(View view, PartiesTablesViewModel model, List<PartySize> partySizes) {
        if (model != null && partySizes != null) {
            try {
                PieChart chart = (PieChart) view;
                ArrayList<Entry> entries = new ArrayList<>();
                ArrayList<Integer> colors = new ArrayList<>();
                ArrayList<String> labels = new ArrayList<>();
                ArrayList<PartySize> parties = new ArrayList<>(partySizes.size());

                // Zero-count sizes are dropped first, so the x-indexes below are positions in the
                // filtered list; counts 4, 0, 2 leave parties holding the 4 and the 2.
                for (PartySize size : partySizes) {
                    // Comparing the boxed count with 0 unboxes it, so a null count throws
                    // NullPointerException, which the catch logs.
                    if (size.getNumberOfParties() == 0) {
                        continue;
                    }
                    parties.add(size);
                }
                // the last non-empty party size is left out of the chart
                for (int index = 0; index < parties.size() - 1; index++) {
                    PartySize partyData = parties.get(index);
                    entries.add(new Entry(partyData.getNumberOfParties().intValue(), index));
                    // An unparseable colour code throws IllegalArgumentException, which the catch
                    // logs, and the chart then gets no data.
                    colors.add(Color.parseColor(partyData.getColorCode()));
                    labels.add(partyData.getPartySize());
                }

                styleChart(chart, buildPieData(colors, labels, entries), model).invalidate();
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    /**
     * Expects index-aligned lists, with colour i and label i belonging to the entry whose x-index
     * is i.
     */
    public static PieData buildPieData(ArrayList<Integer> colors, ArrayList<String> labels, ArrayList<Entry> entries) {
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(true);
        dataSet.setValueFormatter(new PercentFormatter());
        return new PieData(labels, dataSet);
    }

    /**
     * Applies the same styling as BookingsManagedViewModel.styleChart and reuses its
     * PercentValueFormatter, but here setData runs before the formatter is set.
     */
    public static PieChart styleChart(final PieChart chart, PieData data, final PartiesTablesViewModel model) {
        chart.setDescription("");
        chart.setDrawHoleEnabled(false);
        chart.setRotationEnabled(false);
        chart.setDrawSliceText(false);
        chart.setUsePercentValues(true);
        chart.setData(data);
        data.setValueFormatter(new BookingsManagedViewModel.PercentValueFormatter());

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, com.github.mikephil.charting.highlight.Highlight highlight) {
                // getVal is the raw party count, so a slice built from 3 parties sets the note to
                // 3 followed by the parties string.
                model.setNote((int) entry.getVal() + " " + chart.getContext().getString(R.string.parties));
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection empties the note.
                model.setNote("");
            }
        });

        return chart;
    }
}
