/*
 * Holds one period of managed-booking analytics as observable fields, covering revenue, parties,
 * covers and their per-source splits, and supplies static binding helpers that push those values
 * into views. The Data constructor fills the fields once. Later changes go through setMessage,
 * setVisible and the label setters. Each helper casts the given View to a TextView, RecyclerView
 * or PieChart and logs any exception instead of throwing it. The chart helpers use
 * ChartDataBuilder to turn non-zero splits into entries, colours and labels, pass these through
 * buildPieData and styleChart, and wire slice taps back into the model's message.
 */
package com.application.zomatomerchant.profile.book.managed;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.book.analytics.managed.Data;
import com.application.zomatomerchant.data.book.analytics.managed.SplitCover;
import com.application.zomatomerchant.data.book.analytics.managed.SplitParty;
import com.application.zomatomerchant.data.order.analytics.GenericFeedbackRow;
import com.application.zomatomerchant.profile.book.BookSummaryViewModel;
import com.application.zomatomerchant.profile.order.analytics.ratings.GenericFeedbackAdapter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BookingsManagedViewModel extends BaseObservable {
    String label, subtitle;
    /**
     * Starts true, and the Data constructor sets it true again; setVisible is the path that hides
     * the view and notifies observers.
     */
    boolean visible = true;
    private Boolean selected = false;
    private boolean past = false;
    private boolean hasData = false, hasError = false;
    String currentDuration, pastDuration, shift;
    String revenueTotal, revenueChange;
    String partiesTotal, partiesChange;
    String coversTotal, coversChange;
    List<SplitCover> splitCovers;
    List<SplitParty> splitParties;
    String message;

    public BookingsManagedViewModel() {
    }

    /**
     * Every nested getter on data must return non-null, or this constructor throws
     * NullPointerException before any binding runs. The shift comes from the covers section. Party
     * and cover totals are stored through toString so that hasParties and hasCovers can parse them
     * back.
     */
    public BookingsManagedViewModel(Data data) {
        this.currentDuration = data.getCurrentDuration();
        this.pastDuration = data.getPastDuration();
        this.shift = data.getBookManagedCovers().getShift();
        this.revenueTotal = data.getRevenue().getCurrentTotal();
        this.revenueChange = data.getRevenue().getChange();
        this.visible = true;
        this.partiesTotal = data.getBookManagedParties().getParties().getCurrentTotal().toString();
        this.partiesChange = data.getBookManagedParties().getParties().getChange();
        this.coversTotal = data.getBookManagedCovers().getCovers().getCurrentTotal().toString();
        this.coversChange = data.getBookManagedCovers().getCovers().getChange();
        this.splitCovers = data.getBookManagedCovers().getSplitCovers();
        this.splitParties = data.getBookManagedParties().getSplitParties();
        this.past = data.getIsPast();
        // Starts empty, so getMessage has no text until a chart slice is selected.
        this.message = "";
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

    public String getRevenueTotal() {
        return revenueTotal;
    }

    public String getRevenueChange() {
        return revenueChange;
    }

    public String getPartiesTotal() {
        return partiesTotal;
    }

    public String getPartiesChange() {
        return partiesChange;
    }

    public String getCoversTotal() {
        return coversTotal;
    }

    public String getCoversChange() {
        return coversChange;
    }

    public List<SplitCover> getSplitCovers() {
        return splitCovers;
    }

    public List<SplitParty> getSplitParties() {
        return splitParties;
    }

    public Boolean getSelected() {
        return selected;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isPast() {
        return past;
    }

    /**
     * True only for a positive count, so "12" gives true and "0" gives false. Integer.parseInt
     * throws NumberFormatException for text that is not a plain integer.
     */
    public boolean hasParties() {
        return partiesTotal != null && Integer.parseInt(partiesTotal) > 0;
    }

    public boolean isDataAvailable() {
        return hasData;
    }

    public boolean hasCovers() {
        return coversTotal != null && Integer.parseInt(coversTotal) > 0;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Raises a change for data-binding property id 14 so bound views re-read the message; the
     * slice listener in styleChart calls this on every tap.
     */
    public void setMessage(String message) {
        this.message = message;
        notifyPropertyChanged(14);
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Raises a change for property id 10 so bound views re-read visibility.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyPropertyChanged(10);
    }

    /**
     * Passes both durations and the shift to BookSummaryViewModel.setSummaryHtml. A null model
     * leaves the view untouched, and a view that is not a TextView is logged as an exception.
     */
    public static void bindSummaryText(View view, BookingsManagedViewModel model) {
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
     * Wraps each cover split in a GenericFeedbackRow, in list order, and installs a new adapter on
     * every call, replacing any earlier one. Nothing changes when the model or its split list is
     * null.
     */
    public static void bindCoverRows(View recyclerView, BookingsManagedViewModel model) {
        try {
            if (model != null && model.getSplitCovers() != null) {
                ArrayList<GenericFeedbackRow> rows = new ArrayList<>();
                for (SplitCover split : model.getSplitCovers()) {
                    rows.add(new GenericFeedbackRow(split));
                }
                ((RecyclerView) recyclerView).setAdapter(new GenericFeedbackAdapter(rows));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Same as bindCoverRows, but reads the party splits.
     */
    public static void bindPartyRows(View recyclerView, BookingsManagedViewModel model) {
        try {
            if (model != null && model.getSplitParties() != null) {
                ArrayList<GenericFeedbackRow> rows = new ArrayList<>();
                for (SplitParty split : model.getSplitParties()) {
                    rows.add(new GenericFeedbackRow(split));
                }
                ((RecyclerView) recyclerView).setAdapter(new GenericFeedbackAdapter(rows));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * All three lists come from one builder, so colour i, label i and entry i stay aligned.
     * Arguments are evaluated left to right, so build fills the lists before labels and entries
     * are read.
     */
    public static void bindPartyChart(View view, BookingsManagedViewModel model) {
        try {
            if (model != null &&
                    model.getSplitParties() != null) {
                PieChart chart = (PieChart) view;
                ChartDataBuilder builder = new ChartDataBuilder(model);
                styleChart(chart, buildPieData(builder
                        .build(ChartType.PARTY)
                        .colors,
                        builder.labels,
                        builder.entries), model).invalidate();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Same flow as bindPartyChart, but builds from the cover splits.
     */
    public static void bindCoverChart(View view, BookingsManagedViewModel model) {
        try {
            if (model != null &&
                    model.getSplitCovers() != null) {
                PieChart chart = (PieChart) view;
                ChartDataBuilder builder = new ChartDataBuilder(model);
                styleChart(chart, buildPieData(builder
                        .build(ChartType.COVER)
                        .colors,
                        builder.labels,
                        builder.entries), model).invalidate();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Expects index-aligned lists, with colour i and label i belonging to the entry whose x-index
     * is i. styleChart later sets PercentValueFormatter on the whole PieData, which also covers
     * this data set.
     */
    public static PieData buildPieData(ArrayList<Integer> colors, ArrayList<String> labels, ArrayList<Entry> entries) {
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(true);
        dataSet.setValueFormatter(new PercentFormatter());
        return new PieData(labels, dataSet);
    }

    /**
     * Turns off the hole, rotation and slice labels and shows values as percentages of the total,
     * so one of four equal slices reaches PercentValueFormatter as 25.0 and prints "25.00 %". The
     * listener holds the model and writes into its message.
     */
    public static PieChart styleChart(final PieChart chart, PieData data, final BookingsManagedViewModel model) {
        chart.setDescription("");
        chart.setDrawHoleEnabled(false);
        chart.setRotationEnabled(false);
        chart.setDrawSliceText(false);
        chart.setUsePercentValues(true);
        data.setValueFormatter(new PercentValueFormatter());
        chart.setData(data);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, com.github.mikephil.charting.highlight.Highlight highlight) {
                // getVal is the raw split total, not the percent, so a slice built from a total of
                // 7 sets the message to 7 followed by the bookings string.
                model.setMessage((int) entry.getVal() + " " + chart.getContext().getString(R.string.bookings));
            }

            @Override
            public void onNothingSelected() {
                model.setMessage(" ");
            }
        });

        return chart;
    }

    /**
     * Selects which of the owner's split lists ChartDataBuilder reads.
     */
    private enum ChartType {
        PARTY, COVER
    }

    /**
     * Gathers one chart's entries, colours and labels from the owner's split list. A second build
     * call on the same instance appends to these lists rather than replacing them.
     */
    private static class ChartDataBuilder {
        private ArrayList<Entry> entries;
        private ArrayList<Integer> colors;
        private ArrayList<String> labels;
        private BookingsManagedViewModel owner;

        public ChartDataBuilder(BookingsManagedViewModel model) {
            entries = new ArrayList<>();
            colors = new ArrayList<>();
            labels = new ArrayList<>();
            owner = model;
        }

        /**
         * Drops zero-total splits first, then appends aligned values. Returns itself so the caller
         * can read the lists in the same expression.
         */
        public ChartDataBuilder build(ChartType type) {
            switch (type) {
                case PARTY:
                    addPartyEntries(collectParties());
                    return this;
                case COVER:
                    addCoverEntries(collectCovers());
                    return this;
            }
            return null;
        }

        /**
         * The x-index is the position in the filtered list, so totals 5, 0, 3 give entries (5, 0)
         * and (3, 1). Color.parseColor throws IllegalArgumentException on an unparseable code,
         * which ends in the caller's catch without setting chart data.
         */
        private void addPartyEntries(ArrayList<SplitParty> splitParties) {
            for (int index = 0; index < splitParties.size(); index++) {
                SplitParty partyData = splitParties.get(index);
                entries.add(new Entry(partyData.getTotal().intValue(), index));
                colors.add(Color.parseColor(partyData.getColorCode()));
                labels.add(partyData.getSource());
            }
        }

        private void addCoverEntries(ArrayList<SplitCover> splitCovers) {
            for (int index = 0; index < splitCovers.size(); index++) {
                SplitCover coverData = splitCovers.get(index);
                entries.add(new Entry(coverData.getTotal().intValue(), index));
                colors.add(Color.parseColor(coverData.getColorCode()));
                labels.add(coverData.getSource());
            }
        }

        private ArrayList<SplitParty> collectParties() {
            ArrayList<SplitParty> parties = new ArrayList<>(owner.getSplitParties().size());
            for (SplitParty party : owner.getSplitParties()) {
                // Comparing the boxed total with 0 unboxes it, so a null total throws
                // NullPointerException here.
                if (party.getTotal() == 0) {
                    continue;
                }
                parties.add(party);
            }
            return parties;
        }

        /**
         * Same filtering as collectParties, applied to the cover splits.
         */
        private ArrayList<SplitCover> collectCovers() {
            ArrayList<SplitCover> covers = new ArrayList<>(owner.getSplitCovers().size());
            for (SplitCover cover : owner.getSplitCovers()) {
                if (cover.getTotal() == 0) {
                    continue;
                }
                covers.add(cover);
            }
            return covers;
        }
    }

    /**
     * Prints a value with digit grouping, exactly two decimals and " %", so 1234.5 becomes
     * "1,234.50 %" with English separators. DecimalFormat takes its separators from the default
     * locale. PartiesTablesViewModel also uses this formatter.
     */
    public static class PercentValueFormatter implements ValueFormatter {
        private DecimalFormat formatter;

        public PercentValueFormatter() {
            this.formatter = new DecimalFormat("###,###,###,##0.00");
        }

        @Override
        public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler handler) {
            return formatter.format(v) + " %";
        }
    }
}
