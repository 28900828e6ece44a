// Stand-in for MPAndroidChart 2.x (no registry here serves it): keeps what a chart is given, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {
    public LineChart(Context context) {
        super(context);
    }
}
