/*
 * Top-level object Gson builds from a bookings analytics response: a status string plus four
 * sibling Data blocks under data_summary, data_managed, data_lost and data_parties_and_tables.
 * Four classes share the simple name Data. Only the summary one is used by its short name, and the
 * other three are written fully qualified to keep them apart. None of the blocks has a default, so
 * each one absent from the JSON is null.
 */
package com.application.zomatomerchant.data.book.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookSummaryData implements Serializable {

    /**
     * Kept as the raw string. Nothing here interprets it, so deciding which values mean success is
     * left to callers.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data_summary")
    @Expose
    private Data data;

    @SerializedName("data_managed")
    @Expose
    private com.application.zomatomerchant.data.book.analytics.managed.Data managedData;
    @SerializedName("data_lost")
    @Expose
    private com.application.zomatomerchant.data.book.analytics.lost.Data lostData;

    /**
     * Package access rather than private, so code in this package can reach it directly as well as
     * through the accessors.
     */
    @SerializedName("data_parties_and_tables")
    @Expose
    com.application.zomatomerchant.data.book.analytics.tables.Data partiesTableData;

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
    }

    public com.application.zomatomerchant.data.book.analytics.managed.Data getManagedData() {
        return managedData;
    }

    public void setManagedData(com.application.zomatomerchant.data.book.analytics.managed.Data managedData) {
        this.managedData = managedData;
    }

    public com.application.zomatomerchant.data.book.analytics.lost.Data getLostData() {
        return lostData;
    }

    public void setLostData(com.application.zomatomerchant.data.book.analytics.lost.Data lostData) {
        this.lostData = lostData;
    }

    public com.application.zomatomerchant.data.book.analytics.tables.Data getPartiesTableData() {
        return partiesTableData;
    }

    public void setPartiesTableData(com.application.zomatomerchant.data.book.analytics.tables.Data partiesTableData) {
        this.partiesTableData = partiesTableData;
    }
}
