/*
 * Wraps the summary response (status plus data) as an observable object for data binding and turns
 * it into UI. Static helpers push the minimum-order tiers into a RecyclerView and compose a
 * message with bold period labels for a TextView. Setting data or the fetching flag fires a
 * property-change notification so bound views re-read the model. The helpers expect data to be set
 * first; while it is null they do nothing.
 */
package com.application.zomatomerchant.data.order.analytics.summary;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.order.analytics.MoqTierAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderAnalyticsSummaryViewModel extends BaseObservable implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Starts false rather than null, so a binding that reads it before any fetch gets a usable
     * value.
     */
    private Boolean isFetchingData = false;

    private Boolean isPastCustomer = false;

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
        // Notifies field id 1, the same id setFetchingData uses, so one listener on that id sees
        // both changes.
        notifyPropertyChanged(1);
    }

    public Boolean getFetchingData() {
        return isFetchingData;
    }

    public void setFetchingData(Boolean fetchingData) {
        isFetchingData = fetchingData;
        notifyPropertyChanged(1);
    }

    public Boolean getPastCustomer() {
        // Derived from data rather than from isPastCustomer. It is false while data is null, and
        // otherwise returns data's is_past value, which is unboxed here and so must not be null.
        return data != null && data.getIsPast();
    }

    public void setPastCustomer(Boolean pastCustomer) {
        isPastCustomer = pastCustomer;
    }

    /**
     * Any failure here, such as the view not being a RecyclerView or general_info being null, is
     * caught and logged, and the adapter stays unset.
     */
    public static void feedDataToRecyclerView(View view, OrderAnalyticsSummaryViewModel model) {
        try {
            if (model.data != null) {
                view.getContext().getResources();
                RecyclerView recyclerView = (RecyclerView) view;
                List<MinOrderAmount> minOrderAmounts = model.getData()
                        .getGeneralInfo().getMinOrderAmount();
                for (MinOrderAmount minOrderAmount : minOrderAmounts) {
                    minOrderAmount.setTier(minOrderAmount.getTier());

                }
                recyclerView.setAdapter(new MoqTierAdapter(minOrderAmounts));
            }


        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public static void setAnalyticsMessage(View view, OrderAnalyticsSummaryViewModel model) {
        try {
            if (model.data != null) {
                TextView textView = (TextView) view;
                parseAndSetString(textView, model.getData().getCurrentDuration(), model.getData().getPastDuration());
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Example: currentDuration "A" and pastDuration "B" give first_half + " <b>A</b> " +
     * second_half + " <b>B</b> ". With pastDuration null, only the first half and A remain. Unlike
     * the two callers above, this method does not catch exceptions.
     */
    public static void parseAndSetString(TextView textView, String currentDuration, String pastDuration) {
        if (pastDuration != null) {
            textView.setText(Html.fromHtml(textView.getResources().getString(R.string.analytics_message_first_half) + " <b>" + currentDuration + "</b> " + textView.getResources().getString(R.string.analytics_message_second_half) + " <b>" + pastDuration + "</b> "));
        } else {
            textView.setText(Html.fromHtml(textView.getResources().getString(R.string.analytics_message_first_half) + " <b>" + currentDuration + "</b> "));
        }
    }


    @Override
    public String toString() {
        return "OrderAnalyticsSummaryViewModel{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
