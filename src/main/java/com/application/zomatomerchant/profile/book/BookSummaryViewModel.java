/*
 * Flattens one summary response into display values for the data-binding layout. The Data
 * constructor copies nested managed, lost, party, table and customer figures and the
 * communications into flat fields. Many getters replace null with "N/A", "" or 0, while the
 * revenue, customer, name, address and past-duration getters return null as is. The static bind
 * methods render HTML text or fill a RecyclerView from a model and log any exception instead of
 * throwing. No setter notifies observers, so the fragment binds the model again after each change.
 */
package com.application.zomatomerchant.profile.book;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.book.analytics.summary.Communication;
import com.application.zomatomerchant.data.book.analytics.summary.Data;
import com.application.zomatomerchant.data.order.analytics.GenericFeedbackRow;
import com.application.zomatomerchant.profile.order.analytics.ratings.GenericFeedbackAdapter;

import java.util.ArrayList;
import java.util.List;

 public class BookSummaryViewModel extends BaseObservable {


     private boolean isPast ;
     /**
      * Boxed, but both constructors set it, so isLoading returns null only after setLoading(null).
      */
     private Boolean loading = false;
     /**
      * resName and address are not part of Data; the fragment sets them from the restaurant.
      */
     String resName, address, summary, currentDuration, pastDuration, currentShift, managedCoversChange,
             managedPartiesChange, managedRevenueChange, lostRevenueChange, lostCoversChange,
             lostPartiesChange, popularPartySize, partyPercentage, tableTurnsPerDay, managedRevenueTotal, lostRevenueTotal,
             newCustomersValue, newCustomersChange, oldCustomersValue, oldCustomersChange;
     Integer lostCoversTotal, lostPartiesTotal, managedCoversTotal, managedPartiesTotal;
     List<Communication> communications;

     /**
      * Used before any response; each getter with a fallback then returns that fallback.
      */
     public BookSummaryViewModel() {
         this.isPast = false;
         this.loading = false;
     }

     /**
      * Each chain of getters assumes every nested level is present; a missing level throws
      * NullPointerException here, inside onSummaryLoaded.
      */
     public BookSummaryViewModel(final Data data) {
         this.currentDuration = data.getCurrentDuration();
         this.pastDuration = data.getPastDuration();
         this.currentShift = data.getCurrentShift();
         this.loading = false;
         this.managedCoversTotal = data.getBookData().getBookManaged().getCovers().getCurrentTotal();
         this.managedCoversChange = data.getBookData().getBookManaged().getCovers().getChange();
         this.managedPartiesTotal = data.getBookData().getBookManaged().getParties().getCurrentTotal();
         this.managedRevenueTotal = data.getBookData().getBookManaged().getRevenue().getCurrentTotal();
         this.lostRevenueTotal = data.getBookData().getBookLost().getRevenue().getCurrentTotal();
         this.managedRevenueChange = data.getBookData().getBookManaged().getRevenue().getChange();
         this.lostRevenueChange = data.getBookData().getBookLost().getRevenue().getChange();
         this.managedPartiesChange = data.getBookData().getBookManaged().getParties().getChange();
         this.lostCoversTotal = data.getBookData().getBookLost().getCovers().getCurrentTotal();
         this.lostCoversChange = data.getBookData().getBookLost().getCovers().getChange();
         this.lostPartiesTotal = data.getBookData().getBookLost().getParties().getCurrentTotal();
         this.lostPartiesChange = data.getBookData().getBookLost().getParties().getChange();
         this.popularPartySize = data.getBookData().getPartyAndTable().getParty().getMostPopularPartySize();
         this.partyPercentage = data.getBookData().getPartyAndTable().getParty().getPercentage();
         this.tableTurnsPerDay = data.getBookData().getPartyAndTable().getTable().getCurrentAvgTableTurnsPerDay();
         this.communications = data.getCommunication();
         this.newCustomersValue = data.getBookData().getCustomerProfile().getNewCustomers().getCurrentValue();
         this.newCustomersChange = data.getBookData().getCustomerProfile().getNewCustomers().getChange();
         this.oldCustomersValue = data.getBookData().getCustomerProfile().getOldCustomers().getCurrentValue();
         this.oldCustomersChange = data.getBookData().getCustomerProfile().getOldCustomers().getChange();

         this.loading = false;
         this.isPast = data.getIsPast();
     }

     public String getCurrentDuration() {
         return currentDuration == null ? "N/A" : currentDuration;
     }

     /**
      * Unlike getCurrentDuration this keeps null, which setSummaryHtml uses to choose the shorter
      * message.
      */
     public String getPastDuration() {
         return pastDuration ;
     }

    public String getCurrentShift() {
        return currentShift == null ? "N/A" : currentShift;
    }

    /**
     * Boxed totals read as 0 when absent.
     */
    public Integer getManagedCoversTotal() {
        return managedCoversTotal != null ? managedCoversTotal : 0;
    }

    public String getManagedCoversChange() {
        return managedCoversChange == null ? "N/A" : managedCoversChange;
    }

    public Integer getManagedPartiesTotal() {
        return managedPartiesTotal != null ? managedPartiesTotal : 0;
    }

    public String getManagedPartiesChange() {
        return managedPartiesChange == null ? "N/A" : managedPartiesChange;
    }

    public Integer getLostCoversTotal() {
        return lostCoversTotal != null ? lostCoversTotal : 0;
    }

    public String getLostCoversChange() {
        return lostCoversChange == null ? "N/A" : lostCoversChange;
    }

    public Integer getLostPartiesTotal() {
        return lostPartiesTotal != null ? lostPartiesTotal : 0;
    }

    public String getLostPartiesChange() {
        return lostPartiesChange == null ? "N/A" : lostPartiesChange;
    }

    public String getPopularPartySize() {
        return popularPartySize == null ? "N/A" : popularPartySize;
    }

    public String getPartyPercentage() {
        return partyPercentage == null ? "N/A" : partyPercentage;
    }

    /**
     * Falls back to an empty string rather than "N/A".
     */
    public String getTableTurnsPerDay() {
        return tableTurnsPerDay == null ? "" : tableTurnsPerDay;
    }

     public String getSummary() {
         return summary == null ? "" : summary;
     }

     public Boolean isLoading() {
         return loading;
     }

     public void setLoading(Boolean loading) {
         this.loading = loading;
     }

     public String getResName() {
         return resName;
     }

     public void setResName(String resName) {
         this.resName = resName;
     }

     public String getAddress() {
         return address;
     }

     public void setAddress(String address) {
         this.address = address;
     }

     public List<Communication> getCommunications() {
         return communications;
     }

     /**
      * Revenue and customer getters pass null through unchanged.
      */
     public String getManagedRevenueTotal() {
         return managedRevenueTotal;
     }

     public String getLostRevenueTotal() {
         return lostRevenueTotal;
     }

     public String getManagedRevenueChange() {
         return managedRevenueChange;
     }

     public String getLostRevenueChange() {
         return lostRevenueChange;
     }

     public boolean isPast() {
         return this.isPast;
     }

     public String getNewCustomersValue() {
         return newCustomersValue;
     }

     public String getNewCustomersChange() {
         return newCustomersChange;
     }

     public String getOldCustomersValue() {
         return oldCustomersValue;
     }

     public String getOldCustomersChange() {
         return oldCustomersChange;
     }

     /**
      * Casts the view to TextView; any failure, including a wrong view type, is logged through
      * AppUtils and leaves the text unchanged.
      */
     public static void bindSummary(View view, BookSummaryViewModel model) {
         try {
             if (null!= model) {
                     setSummaryHtml((TextView) view, model.getCurrentDuration(),model.getPastDuration(),model.getCurrentShift());
             }

         } catch (Exception ex) {
             AppUtils.logException(ex);
         }
     }

    /**
     * Same guarded pattern as bindSummary, for the lost party-size line.
     */
    public static void bindLost(View view, BookSummaryViewModel model) {
        try {
            if (null!= model) {
                setLostHtml((TextView) view, model.getPopularPartySize(),model.getPartyPercentage());
            }

        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * With a past duration the text reads: first half, bold current duration, second half, bold
     * past duration, then "Showing data for" and the bold shift. With no past duration it stops
     * after the bold current duration. For example, a null current duration shows as a bold N/A.
     */
    public static void setSummaryHtml(TextView view, String currentDuration, String pastDuration, String currentShift) {
         if(pastDuration != null){
             view.setText(Html.fromHtml(view.getResources().getString(R.string.analytics_message_first_half) + " <b>" + currentDuration + "</b> " + view.getResources().getString(R.string.analytics_message_second_half) + " <b>" + pastDuration + "</b> Showing data for  <b>" + currentShift + "</b>"));
         } else {
    	        view.setText(Html.fromHtml(view.getResources().getString(R.string.analytics_message_first_half) + " <b>" + currentDuration + "</b> "));
         }
    }

    /**
     * For example, size "4" and percentage "40%" render as a bold 4 followed by (40%).
     */
    public static void setLostHtml(TextView view, String popularPartySize, String partyPercentage) {
         view.setText(Html.fromHtml("<b> " + popularPartySize + "</b> (" + partyPercentage + ")"));
    }

     /**
      * Wraps each Communication in a GenericFeedbackRow and sets a new adapter on every call; a
      * null model or list leaves the recycler's current adapter.
      */
     public static void bindCommunications(View view,
                                           BookSummaryViewModel model) {
         try {
             if (model != null && model.getCommunications() != null) {
                 RecyclerView recyclerView = (RecyclerView) view;

                 ArrayList<GenericFeedbackRow> feedbackRows = new ArrayList<>();
                 for (final Communication communication : model.getCommunications()) {
                     feedbackRows.add(new GenericFeedbackRow(communication));
                 }

                 GenericFeedbackAdapter groupAdapter = new GenericFeedbackAdapter(feedbackRows);
                 recyclerView.setAdapter(groupAdapter);
             }
         } catch (Exception ex) {
             AppUtils.logException(ex);
         }
     }
 }
