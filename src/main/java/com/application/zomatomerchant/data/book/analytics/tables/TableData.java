/*
 * Holds one shift's table analytics as four Strings: the shift label, the average table turns, the
 * most popular table and that table's turn count.
 */
package com.application.zomatomerchant.data.book.analytics.tables;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TableData implements Serializable {

    @SerializedName("shift")
    @Expose
    private String shift;
    /**
     * The Java name is shorter than the JSON key average_table_turns_in_a_day. Renaming the field
     * leaves parsing unchanged, but changing the annotation breaks it.
     */
    @SerializedName("average_table_turns_in_a_day")
    @Expose
    private String averageTableTurns;
    @SerializedName("most_popular_table")
    @Expose
    private String mostPopularTable;
    /**
     * Kept as text like the other values, so comparing or summing turn counts requires parsing
     * first.
     */
    @SerializedName("table_turns_for_most_popular")
    @Expose
    private String tableTurnsForMostPopular;

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getAverageTableTurns() {
        return averageTableTurns;
    }

    public void setAverageTableTurns(String averageTableTurns) {
        this.averageTableTurns = averageTableTurns;
    }

    public String getMostPopularTable() {
        return mostPopularTable;
    }

    public void setMostPopularTable(String mostPopularTable) {
        this.mostPopularTable = mostPopularTable;
    }

    public String getTableTurnsForMostPopular() {
        return tableTurnsForMostPopular;
    }

    public void setTableTurnsForMostPopular(String tableTurnsForMostPopular) {
        this.tableTurnsForMostPopular = tableTurnsForMostPopular;
    }
}
