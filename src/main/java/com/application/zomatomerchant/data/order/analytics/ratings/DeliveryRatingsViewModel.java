/*
 * Wraps the delivery ratings response (a status plus a Data body) and exposes it to data-binding
 * layouts as an observable object. The visibility getters work out their answers from data on each
 * call instead of reading their backing fields, and they return false when any part of the chain
 * is missing. The static helpers each take a view and this model and fill one widget: the
 * rating-split list, the feedback reason list, the period message or the ratings pie chart. Every
 * helper does nothing while data is null, and it logs any failure through AppUtils.logException
 * instead of throwing.
 */
package com.application.zomatomerchant.data.order.analytics.ratings;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.order.analytics.GenericFeedbackRow;
import com.application.zomatomerchant.data.order.analytics.summary.OrderAnalyticsSummaryViewModel;
import com.application.zomatomerchant.profile.order.analytics.ratings.GenericFeedbackAdapter;
import com.application.zomatomerchant.profile.order.analytics.ratings.RatingSplitAdapter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DeliveryRatingsViewModel extends BaseObservable implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Boxed, so it stays null until setFetchingData is first called.
     */
    private Boolean isFetchingData;

    public Boolean getFetchingData() {
        return isFetchingData;
    }

    public void setFetchingData(Boolean fetchingData) {
        isFetchingData = fetchingData;
        // generated binding property id
        this.notifyPropertyChanged(24);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
        // Raises the same property id as setFetchingData, so bindings that watch it re-evaluate
        // once a response is attached.
        this.notifyPropertyChanged(24);
    }

    private Boolean isPastCustomer;

    public Boolean getPastCustomer() {
        // Reads from data, not from the field the setter writes, so setPastCustomer has no effect
        // on this result; a null isPast counts as false.
        return data!=null&&Boolean.TRUE.equals(data.getIsPast());
    }

    public void setPastCustomer(Boolean pastCustomer) {
        isPastCustomer = pastCustomer;
    }

    private Boolean showGraph;
    private String disclaimerText;
    private Boolean shouldShowDisclaimerText;

    public Boolean getShowGraph() {
        // Any missing link (data, the overall rating, or a null count that fails on unboxing) ends
        // in the catch and hides the graph. With 5 rated orders the result is true; with 0 it is
        // false.
        try {
            return data.getOverallRating().getTotalRatedOrders()>0;

        }catch (Exception E){
            return false;
        }
    }

    public Boolean getShouldShowDisclaimerText() {
        // True only when data has disclaimer text that is neither null nor empty, which is the
        // text getDisclaimerText shows.
        return data!=null && data.getRatingDisclaimerText()!=null && !(Objects.equals(data.getRatingDisclaimerText(), ""));
    }

    public void setShouldShowDisclaimerText(Boolean shouldShowDisclaimerText) {
        this.shouldShowDisclaimerText = shouldShowDisclaimerText;
    }

    public CharSequence getDisclaimerText() {
        // Parses the disclaimer as HTML into styled text, so tags in the server string become
        // formatting instead of being shown.
        return data!=null&&data.getRatingDisclaimerText()!=null ? android.text.Html.fromHtml(data.getRatingDisclaimerText()) : "";
    }

    public void setDisclaimerText(String disclaimerText){
        this.disclaimerText = disclaimerText;
    }
    public void setShowGraph(Boolean showGraph) {
        this.showGraph = showGraph;
    }

    private Boolean showReasonTable;

    public Boolean getShowReasonTable() {
        try {
            // True when the feedback list has at least one entry; a null data or list is caught
            // and gives false.
            return data.getFeedbackSplit().size()>0;

        }catch (Exception E){
            return false;
        }
    }

    public void setShowReasonTable(Boolean showReasonTable) {
        this.showReasonTable = showReasonTable;
    }

    public static void feedRatingTable(View view, DeliveryRatingsViewModel model){

        try {
            // A null data leaves the list's current adapter in place. A view that is not a
            // RecyclerView throws ClassCastException, which is logged.
            if (model.data != null ) {

                RecyclerView recyclerView = (RecyclerView) view;
                List<RatingSplit> ratingSplit = model.getData().getRatingSplit();
                // The adapter receives the model's own list object.
                RecyclerView.Adapter mAdapter = new RatingSplitAdapter(ratingSplit);
                recyclerView.setAdapter(mAdapter);
            }
        }catch(Exception E){
            AppUtils.logException(E);
        }
    }

    public static void feedReasonTable(View view, DeliveryRatingsViewModel model){

        try {
            if (model.data != null ) {

                RecyclerView recyclerView = (RecyclerView) view;

                ArrayList<GenericFeedbackRow> arrayList = new ArrayList<>();

                // Wraps each feedback entry as a title-and-percentage row, keeping the list order,
                // so the generic adapter can show it.
                for(FeedbackSplit feedbackSplit : model.getData().getFeedbackSplit()){
                    GenericFeedbackRow genericFeedbackRow = new GenericFeedbackRow(feedbackSplit);
                    arrayList.add(genericFeedbackRow);
                }

                RecyclerView.Adapter mAdapter = new GenericFeedbackAdapter(arrayList);
                recyclerView.setAdapter(mAdapter);
            }
        }catch(Exception E){
            AppUtils.logException(E);
        }
    }

    public static void setAnalyticsMessage(View view, DeliveryRatingsViewModel model) {

        try {
            if (model.data != null) {
                TextView orderAnalyticsMessage = (TextView) view;
                // The message text is built by the summary view model's parser from the current
                // and past duration labels.
                OrderAnalyticsSummaryViewModel.parseAndSetString(orderAnalyticsMessage, model.getData().getCurrentDuration(), model.getData().getPastDuration());
            }
        } catch (Exception E) {
            AppUtils.logException(E);
        }
    }

    public static void feedRatingsPieChart(View view, DeliveryRatingsViewModel model) {

        try {
            if (model.data != null) {
                final Resources resources = view.getResources();
                PieChart mChart = (PieChart) view;
                // Turns off the description, centre hole, rotation and slice labels, leaving plain
                // coloured slices.
                mChart.setDescription("");
                mChart.setDrawHoleEnabled(false);
                mChart.setRotationEnabled(false);
                mChart.setDrawSliceText(false);

                ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                final ArrayList<Integer> colorArrayList = new ArrayList<Integer>();
                ArrayList<String> xVals = new ArrayList<String>();

                // Slices with zero ratings are skipped, and each kept entry takes the position of
                // the label added for it as its x index, so indexes and labels line up.
                for (int i = 0; i < model.getData().getRatingSplit().size(); i++) {
                    RatingSplit ratingSplit = model.getData().getRatingSplit().get(i);

                    if (ratingSplit.getTotalRatings() != 0) {

                        // For splits of 5 stars with 10 ratings, 4 stars with 0 and 0 stars with
                        // 3, this yields the entries (10, index 0) and (3, index 1). Their labels
                        // are "5" plus the rating label, and "Unrated".
                        yVals1.add(new Entry(ratingSplit.getTotalRatings(), xVals.size()));
                        // A null or unreadable colour code throws here, before setData, so the
                        // catch leaves the chart without new data.
                        colorArrayList.add(Color.parseColor(ratingSplit.getColorCode()));

                        if(ratingSplit.getRating()==0){
                            xVals.add("Unrated");
                        }else {
                            xVals.add(ratingSplit.getRating() + resources.getString(R.string.rating_label));
                        }

                    }
                }

                PieDataSet dataSet = new PieDataSet(yVals1, "");

                dataSet.setColors(colorArrayList);
                // Hides the numbers on the slices; a count appears only in the centre text when a
                // slice is selected.
                dataSet.setDrawValues(false);

                PieData data = new PieData(xVals, dataSet);
                mChart.setData(data);
                mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
                        // Shows the selected slice's rating count, cut to an int, followed by the
                        // orders string.
                        mChart.setCenterText((int) entry.getVal() + view.getContext().getString(R.string.orders));
                    }

                    @Override
                    public void onNothingSelected() {
                        mChart.setCenterText("");
                    }
                });
                // Redraws the chart with the new data.
                mChart.invalidate();
            }
        } catch (Exception E) {
            AppUtils.logException(E);
        }
    }

    @Override
    public String toString() {
        return "DeliveryRatingsViewModel{" +
                "status='" + status + '\'' +
                ", data=" + data +
                ", isFetchingData=" + isFetchingData +
                '}';
    }
}
