/*
 * Holds the text shown in the lost-bookings section as a data-binding observable. The Data
 * constructor copies several values into string fields: the durations, the covers shift and
 * revenue, and for both parties and covers the overall, cancelled, no-show and not-seated totals
 * and changes. The no-argument constructor leaves all of them null. Getters feed the layout, and
 * bindSummary turns the durations and shift into summary HTML on a TextView. Only setEnabled
 * notifies observers; the other setters take effect when the view model is next attached to a
 * binding.
 */
package com.application.zomatomerchant.profile.book.lost;

import android.view.View;
import android.widget.TextView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.data.book.analytics.lost.Data;
import com.application.zomatomerchant.profile.book.BookSummaryViewModel;

/**
 * View model class for booking dashboard lost section
 */
public class BookingsLostViewModel extends androidx.databinding.BaseObservable {

    private String resName;

    private String address;

    /**
     * Starts true and is set to true again by the Data constructor; the fragment's tab handlers
     * set it true for parties and false for covers.
     */
    private boolean enabled = true;

    private boolean loading = false;

    private boolean past = false;

    private String currentDuration;

    private String pastDuration;

    /**
     * Comes from the covers section of Data, which the fragment sets to a string resource just
     * before construction.
     */
    private String shift;

    private String revenueCurrentTotal;

    private String revenueChange;

    private String partiesCurrentTotal;

    private String partiesChange;

    private String coversCurrentTotal;

    private String coversChange;

    private String cancelledPartiesCurrentTotal;

    private String cancelledPartiesChange;

    private String cancelledCoversCurrentTotal;

    private String cancelledCoversChange;

    private String noShowPartiesCurrentTotal;

    private String noShowPartiesChange;

    private String noShowCoversCurrentTotal;

    private String noShowCoversChange;
    private String notSeatedPartiesCurrentTotal;
    private String notSeatedPartiesChange;
    private String notSeatedCoversCurrentTotal;
    private String notSeatedCoversChange;


    public BookingsLostViewModel() {

    }

    /**
     * Every nested object read here must be non-null, or the constructor throws a
     * NullPointerException. Current totals are converted with toString, while changes are stored
     * as returned.
     */
    public BookingsLostViewModel(Data data) {
        this.currentDuration = data.getCurrentDuration();
        this.pastDuration = data.getPastDuration();
        this.shift = data.getBookLostCovers().getShift();
        this.revenueCurrentTotal = data.getRevenue().getCurrentTotal();
        this.revenueChange = data.getRevenue().getChange();
        this.partiesCurrentTotal = data.getBookLostParties().getParties().getCurrentTotal().toString();
        this.partiesChange = data.getBookLostParties().getParties().getChange();
        this.coversCurrentTotal = data.getBookLostCovers().getCovers().getCurrentTotal().toString();
        this.coversChange = data.getBookLostCovers().getCovers().getChange();
        this.cancelledPartiesCurrentTotal = data.getBookLostParties().getCancelled().getCurrentTotal().toString();
        this.cancelledPartiesChange = data.getBookLostParties().getCancelled().getChange();
        this.cancelledCoversCurrentTotal = data.getBookLostCovers().getCancelled().getCurrentTotal().toString();
        this.cancelledCoversChange = data.getBookLostCovers().getCancelled().getChange();
        this.noShowPartiesCurrentTotal = data.getBookLostParties().getNoShow().getCurrentTotal().toString();
        this.noShowPartiesChange = data.getBookLostParties().getNoShow().getChange();
        this.noShowCoversCurrentTotal = data.getBookLostCovers().getNoShow().getCurrentTotal().toString();
        this.noShowCoversChange = data.getBookLostCovers().getNoShow().getChange();
        this.notSeatedPartiesCurrentTotal = data.getBookLostParties().getNotSeated().getCurrentTotal().toString();
        this.notSeatedPartiesChange = data.getBookLostParties().getNotSeated().getChange();
        this.notSeatedCoversCurrentTotal = data.getBookLostCovers().getNotSeated().getCurrentTotal().toString();
        this.notSeatedCoversChange = data.getBookLostCovers().getNotSeated().getChange();
        this.enabled = true;
        this.past = data.getIsPast();
    }


    public String getCurrentDuration(){
        return currentDuration;
    }


    public String getPastDuration() {
        return pastDuration;
    }

    /**
     * Returns the shift stored by the Data constructor; bindSummary passes it as the third
     * argument to the summary builder.
     */
    public String getShift2() {
        return shift;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Unlike the other setters this notifies observers, so bound views re-read the property while
     * this view model stays attached; the id argument selects which property is reported as
     * changed.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyPropertyChanged(10);
    }

    public boolean isLoading() {
        return loading;
    }

    public String getRevenueCurrentTotal() {
        return revenueCurrentTotal;
    }


    public String getRevenueChange() {
        return revenueChange;
    }

    public String getPartiesCurrentTotal() {
        return partiesCurrentTotal;
    }

    public String getPartiesChange() {
        return partiesChange;
    }

    public String getCoversCurrentTotal() {
        return coversCurrentTotal;
    }

    public String getCoversChange() {
        return coversChange;
    }

    public String getCancelledPartiesCurrentTotal() {
        return cancelledPartiesCurrentTotal;
    }

    public String getCancelledPartiesChange() {
        return cancelledPartiesChange;
    }

    public String getCancelledCoversCurrentTotal() {
        return cancelledCoversCurrentTotal;
    }

    public String getCancelledCoversChange() {
        return cancelledCoversChange;
    }

    public String getNoShowPartiesCurrentTotal() {
        return noShowPartiesCurrentTotal;
    }

    public String getNoShowPartiesChange() {
        return noShowPartiesChange;
    }

    public String getNoShowCoversCurrentTotal() {
        return noShowCoversCurrentTotal;
    }

    public String getNoShowCoversChange() {
        return noShowCoversChange;
    }

    public String getNotSeatedPartiesCurrentTotal() {
        return notSeatedPartiesCurrentTotal;
    }

    public String getNotSeatedPartiesChange() {
        return notSeatedPartiesChange;
    }

    public String getNotSeatedCoversCurrentTotal() {
        return notSeatedCoversCurrentTotal;
    }

    public String getNotSeatedCoversChange() {
        return notSeatedCoversChange;
    }

    public String getResName() {
        return resName;
    }

    /**
     * Does not notify observers, so it must run before the view model is set on the binding, as
     * bindData does; setAddress behaves the same way.
     */
    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isPast() {
        return past;
    }





    /**
     * A null view model leaves the view untouched. If the view is not a TextView, or
     * setSummaryHtml throws, the exception is caught and logged through AppUtils instead of
     * propagating to the caller.
     */
    public static void bindSummary(View view, BookingsLostViewModel viewModel) {
        if(viewModel != null){
            try {
                BookSummaryViewModel.setSummaryHtml((TextView) view, viewModel.getCurrentDuration(),
                        viewModel.getPastDuration(),
                        viewModel.getShift2());
            }catch(Exception e){
                AppUtils.logException(e);
            }
        }

    }

}
