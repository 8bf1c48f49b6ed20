/*
 * Holds the settings for an analytics date range: a preselected start and end, the allowed minimum
 * start and maximum end, a notice header and text, and a unique-views flag. Dates stay as plain
 * strings; nothing here parses them or checks that start comes before end.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

public class AnalyticsInfo implements Serializable {

    private String  preSelectedStartDate;
    private String  preSelectedEndDate;
    private String  minStartDate;
    private String  maxEndDate;
    private String  noticeHeader;
    private String  noticeText;
    private int     showUniqueViews;

    /**
     * Only the value 1 turns unique views on, so 0, 2 or -1 all read as off; the int field starts
     * at 0, so an unset flag also reads as off.
     */
    public boolean shouldShowUniqueViews() { return showUniqueViews == 1; }

    public String getMinStartDate() { return minStartDate; }

    public String getMaxEndDate() { return maxEndDate; }

    public String getNoticeHeader() { return noticeHeader; }

    public String getNoticeText() { return noticeText; }

    public void setShowUniqueViews( int showUniqueViews ) { this.showUniqueViews = showUniqueViews; }

    public void setMinStartDate( String minStartDate ) { this.minStartDate = minStartDate; }

    public void setMaxEndDate( String maxEndDate ) { this.maxEndDate = maxEndDate; }

    public void setNoticeHeader( String noticeHeader ) { this.noticeHeader = noticeHeader; }

    public void setNoticeText( String noticeText ) { this.noticeText = noticeText; }

    public String getPreSelectedStartDate() { return preSelectedStartDate; }

    public void setPreSelectedStartDate( String preSelectedStartDate ) { this.preSelectedStartDate = preSelectedStartDate; }

    public String getPreSelectedEndDate() { return preSelectedEndDate; }

    public void setPreSelectedEndDate( String preSelectedEndDate ) { this.preSelectedEndDate = preSelectedEndDate; }

}
