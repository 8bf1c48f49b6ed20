/*
 * Groups two lists of Analytics entries, analytics and revenue, with the AnalyticsInfo that goes
 * with them. All three are null until set, and each setter stores the reference it is given rather
 * than a copy.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;
import java.util.ArrayList;

public class AnalyticsCollection implements Serializable {

    private ArrayList< Analytics > analytics;
    private ArrayList< Analytics > revenue;
    AnalyticsInfo analyticsInfo;

    public ArrayList< Analytics > getAnalytics() { return analytics; }

    public void setAnalytics( ArrayList< Analytics > analytics ) { this.analytics = analytics; }

    public ArrayList< Analytics > getRevenue() { return revenue; }

    public void setRevenue( ArrayList< Analytics > revenue ) { this.revenue = revenue; }

    public AnalyticsInfo getAnalyticsInfo() { return analyticsInfo; }

    public void setAnalyticsInfo( AnalyticsInfo analyticsInfo ) { this.analyticsInfo = analyticsInfo; }

}
