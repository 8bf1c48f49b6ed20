/*
 * Holds a list of analytics entries and an accompanying info text for revenue figures. The list
 * starts empty, and the info text stays null until it is set.
 */
package com.application.zomatomerchant.data;

import java.util.ArrayList;

public class RevenueDetails {
    private ArrayList<Analytics> analyticValues = new ArrayList<>();


    public ArrayList<Analytics> getAnalyticValues() {
        return analyticValues;
    }

    public void setAnalyticValues(ArrayList<Analytics> analyticValues) {
        this.analyticValues = analyticValues;
    }

    private String info_text;

    public String getInfo_text() {
        return info_text;
    }

    public void setInfo_text(String info_text) {
        this.info_text = info_text;
    }


}
