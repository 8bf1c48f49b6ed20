/*
 * Root of the table analytics payload. It holds the current and past date ranges and their
 * durations as Strings, plus per-shift party and table breakdowns. Each Party and each TableData
 * element carries its own shift label, while the three String lists hold shift names separately.
 * Nothing here ties the order or the contents of those lists to the shift labels in the element
 * lists; callers that match them must do it themselves.
 */
package com.application.zomatomerchant.data.book.analytics.tables;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Data implements Serializable {

    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("past_start_date")
    @Expose
    private String pastStartDate;
    @SerializedName("past_end_date")
    @Expose
    private String pastEndDate;
    /**
     * A boxed Boolean, so it is null when the key is missing; unboxing getIsPast() into a boolean
     * would then throw a NullPointerException.
     */
    @SerializedName("is_past")
    @Expose
    private Boolean isPast;
    @SerializedName("current_duration")
    @Expose
    private String currentDuration;
    @SerializedName("past_duration")
    @Expose
    private String pastDuration;
    /**
     * The empty-list initializers run only when the object is built through its no-argument
     * constructor. An explicit null in the JSON, or a call to the setter with null, replaces them,
     * so callers cannot assume the list is non-null.
     */
    @SerializedName("parties")
    @Expose
    private List<Party> parties = new ArrayList<>();
    /**
     * The JSON key is the singular "shift" although the field is plural; the SerializedName value,
     * not the field name, has to match the payload.
     */
    @SerializedName("shift")
    @Expose
    private List<String> shifts = new ArrayList<>();
    @SerializedName("party_shifts")
    @Expose
    private List<String> partyShifts = new ArrayList<>();
    @SerializedName("table_shifts")
    @Expose
    private List<String> tableShifts = new ArrayList<>();
    @SerializedName("tables")
    @Expose
    private List<TableData> tables = new ArrayList<>();

    public Boolean getIsPast() {
        return isPast;
    }

    public void setIsPast(Boolean isPast) {
        this.isPast = isPast;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPastStartDate() {
        return pastStartDate;
    }

    public void setPastStartDate(String pastStartDate) {
        this.pastStartDate = pastStartDate;
    }

    public String getPastEndDate() {
        return pastEndDate;
    }

    public void setPastEndDate(String pastEndDate) {
        this.pastEndDate = pastEndDate;
    }

    public String getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(String currentDuration) {
        this.currentDuration = currentDuration;
    }

    public String getPastDuration() {
        return pastDuration;
    }

    public void setPastDuration(String pastDuration) {
        this.pastDuration = pastDuration;
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes to it also changes
     * this object; the other list getters work the same way.
     */
    public List<Party> getParties() {
        return parties;
    }

    public void setParties(List<Party> parties) {
        this.parties = parties;
    }

    public List<String> getShifts() {
        return shifts;
    }

    public void setShifts(List<String> shifts) {
        this.shifts = shifts;
    }

    public List<String> getPartyShifts() {
        return partyShifts;
    }

    public void setPartyShifts(List<String> partyShifts) {
        this.partyShifts = partyShifts;
    }

    public List<String> getTableShifts() {
        return tableShifts;
    }

    public void setTableShifts(List<String> tableShifts) {
        this.tableShifts = tableShifts;
    }

    public List<TableData> getTables() {
        return tables;
    }

    public void setTables(List<TableData> tables) {
        this.tables = tables;
    }
}
