/*
 * Wraps a revenue analytics response, made of a status and a Data object, as a data-binding
 * observable. Setting data or the fetching flag raises a property-change notification so that
 * bound views re-read the getters. The static binding adapter fills a TextView from Data's current
 * and past durations.
 */
package com.application.zomatomerchant.data.order.analytics.revenue;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.data.order.analytics.summary.OrderAnalyticsSummaryViewModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderAnalyticsRevenueViewModel extends BaseObservable implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * This starts as false, so getFetchingData returns a non-null value until a caller passes null
     * to the setter.
     */
    private Boolean isFetchingData = false;

    private Boolean isPastCustomer;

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
        notifyPropertyChanged(12);
    }

    @Bindable
    public Boolean getFetchingData() {
        return isFetchingData;
    }

    public void setFetchingData(Boolean fetchingData) {
        isFetchingData = fetchingData;
        notifyPropertyChanged(12);
    }

    @Bindable
    public Boolean getPastCustomer() {
        // Reads is_past from data at call time rather than from a stored field, and returns false
        // while data is null.
        return data != null && data.getIsPast();
    }

    public void setPastCustomer(Boolean pastCustomer) {
        isPastCustomer = pastCustomer;
    }

    @BindingAdapter({"setAnalyticsMessage"})
    public static void setAnalyticsMessage(View view, OrderAnalyticsRevenueViewModel orderAnalyticsRevenueViewModel) {
        // Nothing is set while data is null. Any exception in the body, including a failed cast
        // when the view is not a TextView, goes to AppUtils.logException and is not rethrown.
        try {
            if (orderAnalyticsRevenueViewModel.data != null) {
                TextView textView = (TextView) view;
                OrderAnalyticsSummaryViewModel.parseAndSetString(textView, orderAnalyticsRevenueViewModel.getData().getCurrentDuration(), orderAnalyticsRevenueViewModel.getData().getPastDuration());
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
