/*
 * One chart point: x and y values and a display string, all kept as text, plus the point's index.
 */
package com.application.zomatomerchant.data;

public class ChartData {

    private String xValue, yValue;
    private String displayValues;
    private int index;

    /**
     * The methods getyValues and setyValues read and write the yValue field; getxValues and
     * setxValues work the same way on xValue.
     */
    public String getyValues() { return yValue; }

    public void setyValues( String value ) { this.yValue = value; }

    public String getxValues() { return xValue; }

    public void setxValues( String dates ) { xValue = dates; }

    public String getDisplayValues() { return displayValues; }

    public void setDisplayValues( String displayValue ) { this.displayValues = displayValue; }

    public int getIndex() { return index; }

    public void setIndex( int index ) { this.index = index; }
}
