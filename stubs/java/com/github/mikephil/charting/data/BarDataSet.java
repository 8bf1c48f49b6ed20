// Stand-in for MPAndroidChart v2 (com.github.PhilJay:MPAndroidChart, a JitPack AAR no registry here serves):
// (stacked) bars.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** The segments are drawn without their labels. */
    public void setStackLabels(String[] labels) {
    }
}
