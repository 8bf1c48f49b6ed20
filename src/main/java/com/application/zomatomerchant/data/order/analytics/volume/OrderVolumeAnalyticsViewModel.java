/*
 * Holds the parsed order-volume response, a status plus Data, as an observable bound model, and
 * offers static helpers that each take a view and this model and push the data into that view. The
 * feed methods turn each Data list into row items for a RecyclerView adapter, feedVolumeBarchart
 * draws the delivery outcomes as one stacked horizontal bar, and the help helpers attach click
 * listeners that open dialogs. Each data helper returns without touching the view when data is
 * null and catches its own exceptions, so a bad cast, null field or malformed color leaves the
 * view as it was.
 */
package com.application.zomatomerchant.data.order.analytics.volume;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.order.analytics.GenericFeedbackRow;
import com.application.zomatomerchant.data.order.analytics.GenericRowItem;
import com.application.zomatomerchant.data.order.analytics.summary.OrderAnalyticsSummaryViewModel;
import com.application.zomatomerchant.profile.order.analytics.ratings.GenericFeedbackAdapter;
import com.application.zomatomerchant.profile.order.analytics.volume.VolumeRowAdapter;
import com.application.zomatomerchant.utils.IconView;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.common.primitives.Floats;
import com.google.common.primitives.Ints;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderVolumeAnalyticsViewModel extends BaseObservable implements Serializable {


    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Loading flag read by getFetchingData; setFetchingData reports each change to observers.
     */
    private Boolean isFetchingData = false;


    private Boolean hasReasons = false;


    private Boolean showGraph = false;

    private boolean isPastCustomer = false;


    public OrderVolumeAnalyticsViewModel() {
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Derived from data rather than from the hasReasons field: true only when the rejection list
     * has at least one entry, while a null data or null list throws inside the try and yields
     * false.
     */
    public Boolean getHasReasons() {
        try {
            return data.getRejectionReasons().size() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public void setHasReasons(Boolean hasReasons) {
        this.hasReasons = hasReasons;
    }

    /**
     * Also derived from data rather than from the isPastCustomer field: false with no data,
     * otherwise Data.getIsPast, which defaults to true.
     */
    public Boolean getPastCustomer() {
        return data != null && data.getIsPast();
    }

    public void setPastCustomer(Boolean pastCustomer) {
        isPastCustomer = pastCustomer;
    }

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(Data data) {
        this.data = data;
        // Tells bound observers that the property with this id changed so views depending on data
        // rebind; apart from setFetchingData, the other setters do not notify.
        notifyPropertyChanged(25);
    }

    public Boolean getFetchingData() {
        return isFetchingData;
    }

    public void setFetchingData(Boolean fetchingData) {
        isFetchingData = fetchingData;
        notifyPropertyChanged(1);
    }

    /**
     * True only when the current total order count is above zero; missing data, a missing totals
     * block or a null count throws inside the try and gives false, so an empty period hides the
     * graph.
     */
    public Boolean getShowGraph() {
        try {
            return data.getTotalOrders().getCurrentTotalOrders() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public void setShowGraph(Boolean showGraph) {
        this.showGraph = showGraph;
    }

    /**
     * Maps a known response key to a localized string resource; any other key leaves the TextView
     * text unchanged, and a null text throws NullPointerException from the switch, which this
     * method does not catch.
     */
    public static void parseText(View view, String text) {
        switch (text) {
            case "delivered":
                ((TextView) view).setText(R.string.delivered);
                break;
            case "timed_out":
                ((TextView) view).setText(R.string.timed_out);
                break;
            case "rejected":
                ((TextView) view).setText(R.string.rejected);
                break;
            case "cash_on_delivery":
                ((TextView) view).setText(R.string.cash_on_delivery);
                break;
            case "online_payment":
                ((TextView) view).setText(R.string.online_payment);
                break;
        }
    }


    /**
     * Wraps each delivery-outcome entry in a GenericRowItem, keeping list order, and hands the
     * rows and the isPast flag to a new VolumeRowAdapter; the view must be a RecyclerView, and a
     * failed cast is logged and the view left alone.
     */
    public static void feedOrderSplit(View view, OrderVolumeAnalyticsViewModel orderVolumeAnalyticsViewModel) {
        try {
            if (orderVolumeAnalyticsViewModel.data != null) {
                RecyclerView recyclerView = ((RecyclerView) view);
                ArrayList<GenericRowItem> volumeRowList = new ArrayList<>();
                for (OrdersDeliverySuccess ordersDeliverySuccess : orderVolumeAnalyticsViewModel.getData().getOrdersDeliverySuccess()) {
                    volumeRowList.add(new GenericRowItem(ordersDeliverySuccess));
                }
                recyclerView.setAdapter(new VolumeRowAdapter(volumeRowList, orderVolumeAnalyticsViewModel.getData().getIsPast()));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }


    /**
     * Same flow as feedOrderSplit, built from the payment-method entries; an empty list still sets
     * an adapter, just with no rows.
     */
    public static void feedPaymentSplit(View view, OrderVolumeAnalyticsViewModel orderVolumeAnalyticsViewModel) {
        try {
            if (orderVolumeAnalyticsViewModel.data != null) {
                RecyclerView recyclerView = ((RecyclerView) view);
                ArrayList<GenericRowItem> volumeRowList = new ArrayList<>();
                for (OrdersPaymentMethod ordersPaymentMethod : orderVolumeAnalyticsViewModel.getData().getOrdersPaymentMethod()) {
                    volumeRowList.add(new GenericRowItem(ordersPaymentMethod));
                }
                recyclerView.setAdapter(new VolumeRowAdapter(volumeRowList, orderVolumeAnalyticsViewModel.getData().getIsPast()));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }


    /**
     * Turns each rejection reason into a GenericFeedbackRow for a GenericFeedbackAdapter; unlike
     * the two split feeds, it passes no isPast flag.
     */
    public static void feedVolumeReasonTable(View view, OrderVolumeAnalyticsViewModel orderVolumeAnalyticsViewModel) {
        try {
            if (orderVolumeAnalyticsViewModel.data != null) {
                RecyclerView recyclerView = ((RecyclerView) view);
                ArrayList<GenericFeedbackRow> feedbackRowList = new ArrayList<>();
                for (RejectionReason rejectionReason : orderVolumeAnalyticsViewModel.getData().getRejectionReasons()) {
                    feedbackRowList.add(new GenericFeedbackRow(rejectionReason));
                }
                recyclerView.setAdapter(new GenericFeedbackAdapter(feedbackRowList));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * The view must be an IconView; if the cast fails, the exception is swallowed without logging
     * and no listener is attached.
     */
    public static void helpClick(View view, final String message) {
        try {
            view.setOnClickListener(getHelpIconClickListener((IconView) view, message));
        } catch (Exception e) {

        }
    }

    /**
     * Like helpClick, but the dialog shows the given title and message in a custom layout instead
     * of the fixed Help title.
     */
    public static void customHelp(View view, final String message, final String title) {
        try {
            view.setOnClickListener(getHelpIconClickListenerWithTitle((IconView) view, message, title));
        } catch (Exception e) {

        }
    }

    private static View.OnClickListener getHelpIconClickListener(final IconView iconView, final String message) {

        // The dialog is built at click time from the icon's context, so each click opens a fresh
        // dialog with the message captured when the listener was set.
        return view -> {
            AlertDialog.Builder orderDetailsDialogBuilder = new AlertDialog.Builder(iconView.getContext());
            orderDetailsDialogBuilder.setTitle("Help");
            orderDetailsDialogBuilder.setMessage(message);
            orderDetailsDialogBuilder.show();
        };
    }

    private static View.OnClickListener getHelpIconClickListenerWithTitle(final IconView iconView, final String message, String title) {

        return view -> {
            // Inflated with a null parent; the layout must contain views with the title and
            // message ids, or the setText calls throw inside the click handler.
            View customHelpLayout = LayoutInflater.from(iconView.getContext()).inflate(R.layout.custom_alert_dialog_layout, null);
            ((TextView) customHelpLayout.findViewById(R.id.title)).setText(title);
            ((TextView) customHelpLayout.findViewById(R.id.message)).setText(message);
            AlertDialog.Builder orderDetailsDialogBuilder = new AlertDialog.Builder(iconView.getContext());
            orderDetailsDialogBuilder.setView(customHelpLayout);
            orderDetailsDialogBuilder.show();
        };
    }

    /**
     * Delegates to the summary view model's parseAndSetString with the current and past duration
     * strings, in that order, to set the message text.
     */
    public static void setAnalyticsMessage(View view, OrderVolumeAnalyticsViewModel orderVolumeAnalyticsViewModel) {
        try {
            if (orderVolumeAnalyticsViewModel.data != null) {
                OrderAnalyticsSummaryViewModel.parseAndSetString(((TextView) view), orderVolumeAnalyticsViewModel.getData().getCurrentDuration(), orderVolumeAnalyticsViewModel.getData().getPastDuration());
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Draws all delivery outcomes as one stacked bar with touch, zoom, grid, borders and every
     * axis line and label turned off, so only the bar and its value text show.
     */
    public static void feedVolumeBarchart(View chart, OrderVolumeAnalyticsViewModel orderVolumeAnalyticsViewModel) {
        try {
            if (orderVolumeAnalyticsViewModel.data != null) {
                Resources resources = chart.getResources();
                HorizontalBarChart ordersChart = (HorizontalBarChart) chart;
                ordersChart.setDescription("");
                ordersChart.setTouchEnabled(false);
                ordersChart.setPinchZoom(false);
                ordersChart.setDrawGridBackground(false);
                ordersChart.setDrawBorders(false);
                ordersChart.setDrawValueAboveBar(false);

                XAxis xAxis = ordersChart.getXAxis();
                xAxis.setDrawAxisLine(false);
                xAxis.setDrawGridLines(false);
                xAxis.setDrawLabels(false);

                YAxis leftAxis = ordersChart.getAxisLeft();
                leftAxis.setDrawAxisLine(false);
                leftAxis.setDrawGridLines(false);
                leftAxis.setDrawLabels(false);

                YAxis rightAxis = ordersChart.getAxisRight();
                rightAxis.setDrawAxisLine(false);
                rightAxis.setDrawGridLines(false);
                rightAxis.setDrawLabels(false);

                // a single stacked bar holding the current order count of each delivery outcome
                List<BarEntry> barEntries = new ArrayList<>();
                // Each outcome adds one float in list order, which becomes one stack segment; for
                // counts 40, 5 and 3 the bar is 48 long with three segments, and a null
                // currentOrders fails on unboxing, so the chart is skipped after logging.
                List<Float> floats = new ArrayList<>();
                for (OrdersDeliverySuccess ordersDeliverySuccess : orderVolumeAnalyticsViewModel.getData().getOrdersDeliverySuccess()) {
                    floats.add(new Float(ordersDeliverySuccess.getCurrentOrders()));
                }
                // Placed at x index 0 with a single empty x label below, so the chart holds
                // exactly one bar.
                BarEntry barEntry = new BarEntry(Floats.toArray(floats), 0);
                barEntries.add(barEntry);

                BarDataSet barDataSet = new BarDataSet(barEntries, "");
                // Stack labels are fixed to delivered, timed out and rejected in that order, so
                // the response list must follow that order for labels to match segments, while
                // colors come from each entry's own color_code and always follow the list.
                String[] deliveryStatus = new String[]{resources.getString(R.string.delivered), resources.getString(R.string.timed_out), resources.getString(R.string.rejected)};
                barDataSet.setStackLabels(deliveryStatus);
                barDataSet.setColors(getColors(orderVolumeAnalyticsViewModel.getData().getOrdersDeliverySuccess()));
                List<String> xAxisLabel = new ArrayList<>();
                xAxisLabel.add("");
                List<IBarDataSet> barDataSets = new ArrayList<>();
                barDataSets.add(barDataSet);
                BarData data = new BarData(xAxisLabel, barDataSets);
                data.setHighlightEnabled(false);

                data.setValueFormatter(new MyValueFormatter());

                ordersChart.setData(data);

            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    //    a chart value formatter class
    public static class MyValueFormatter implements ValueFormatter {

        /**
         * The # pattern prints no decimals and rounds half-even, so 40.0 becomes 40 and 2.5
         * becomes 2 before the Orders suffix is added.
         */
        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("#");
        }

        /**
         * Ignores the entry, data set index and viewport, so every segment gets the same format.
         */
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value) + " Orders";
        }
    }


    /**
     * Parses each entry's color_code with Color.parseColor, keeping list order so color i matches
     * stack segment i; a null or unparseable code throws, and feedVolumeBarchart logs it and
     * leaves the chart without data.
     */
    private static int[] getColors(List<OrdersDeliverySuccess> ordersDeliverySuccesses) {
        List<Integer> colors = new ArrayList<>();
        for (OrdersDeliverySuccess ordersDeliverySuccess : ordersDeliverySuccesses) {
            colors.add(Color.parseColor(ordersDeliverySuccess.getColorCode()));
        }
        return Ints.toArray(colors);
    }

    /**
     * Leaves out hasReasons, showGraph and isPastCustomer, whose getters derive their answers from
     * data.
     */
    @Override
    public String toString() {
        return "OrderVolumeAnalyticsViewModel{" +
                "status='" + status + '\'' +
                ", data=" + data +
                ", isFetchingData=" + isFetchingData +
                '}';
    }
}
