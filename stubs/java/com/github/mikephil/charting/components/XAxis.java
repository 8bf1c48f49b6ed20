// Stand-in for MPAndroidChart v2 (com.github.PhilJay:MPAndroidChart, a JitPack AAR no registry here serves):
// the x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
