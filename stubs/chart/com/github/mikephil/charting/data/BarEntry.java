// Stand-in for the MPAndroidChart 2.x library (served by no registry here): keeps what a chart is given, draws nothing.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
