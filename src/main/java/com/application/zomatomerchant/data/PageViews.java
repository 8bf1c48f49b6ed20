/*
 * Holds page-view analytics for display: the two totals, label strings, chart details, legend keys
 * and help text, plus two int flags that the screen reads as booleans. Each setter replaces the
 * stored reference, and each getter returns the live list.
 */
package com.application.zomatomerchant.data;

import java.util.ArrayList;
import java.util.List;

public class PageViews {

  private int totalPageViews;

  private int totalPageViewsTillDate;

  private ArrayList<String> displayValues = new ArrayList<>();

  private ArrayList<ChartDetail> chartDetailArrayList = new ArrayList<>();
  /**
   * Both flags count as true only when set to exactly 1, and any other value is false; unique
   * views start off (0) and the time filter starts on (1).
   */
  private int showUniqueView = 0;
  private int showTimeFilter=1;
  private String helpText = "";
  private List<LegendKey> legendKeyList=new ArrayList<>();

  public int getTotalPageViews() {
    return totalPageViews;
  }

  public void setTotalPageViews(int totalPageViews) {
    this.totalPageViews = totalPageViews;
  }

  public int getTotalPageViewsTillDate() {
    return totalPageViewsTillDate;
  }

  public void setTotalPageViewsTillDate(int totalPageViewsTillDate) {
    this.totalPageViewsTillDate = totalPageViewsTillDate;
  }

  public ArrayList<String> getDisplayValues() {
    return displayValues;
  }

  public void setDisplayValues(ArrayList<String> displayValues) {
    this.displayValues = displayValues;
  }

  public void setChartDetailArrayList(
      ArrayList<ChartDetail> chartDetailArrayList) {
    this.chartDetailArrayList = chartDetailArrayList;
  }

  public ArrayList<ChartDetail> getChartDetailArrayList() {
    return chartDetailArrayList;
  }

  public void setShowUniqueView(int showUniqueView) {
    this.showUniqueView = showUniqueView;
  }

  public boolean showUniqueView(){
    return showUniqueView == 1;
  }

  public void setShowTimeFilter(int showTimeFilter) {
    this.showTimeFilter = showTimeFilter;
  }

  public boolean showTimeFilter(){
    return showTimeFilter == 1;
  }

  public String getHelpText() {
    return helpText;
  }

  public void setHelpText(String helpText) {
    this.helpText = helpText;
  }

  public List<LegendKey> getLegendKeyList() {
    return legendKeyList;
  }

  public void setLegendKeyList(List<LegendKey> legendKeyList) {
    this.legendKeyList = legendKeyList;
  }
}
