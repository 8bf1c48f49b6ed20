// Stand-in for MPAndroidChart v2 (com.github.PhilJay:MPAndroidChart, a JitPack AAR no registry here serves):
// a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
