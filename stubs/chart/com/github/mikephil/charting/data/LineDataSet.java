// Stand-in for MPAndroidChart 2.x (no registry here serves it): keeps what a chart is given, draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * These three are empty; the library stores them.
     */
    public void setDrawFilled(boolean filled) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setFillColor(int color) {
    }
}
