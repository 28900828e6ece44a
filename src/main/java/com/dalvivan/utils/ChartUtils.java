/*
 * Builds ready-to-display MPAndroidChart views from parallel arrays. getLineChart turns x/y
 * samples into a filled, zoomable line chart, and getBarChart turns labelled values into a bar
 * chart. Both create the chart in code with MATCH_PARENT LinearLayout params and put every sample
 * into one data set. In that set each entry is keyed by its array index, and the x values become
 * the axis label strings. They then style the x axis, start a 2000 ms animation and invalidate.
 * The returned view has no parent yet.
 */
package com.dalvivan.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dalvivan.R;

import java.util.ArrayList;
import java.util.List;

public class ChartUtils {

    /**
     * y must have at least x.length elements, because it is read at x's indices. Each entry stores
     * y[i] / 1000 at x index i, and the label is x[i] / 6 truncated to an int, so x = 45, y = 1500
     * plots 1.5 under label "7".
     */
    public static LineChart getLineChart(Context context, float[] x, float[] y) {

        LineChart mLineChart = new LineChart(context);
        mLineChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Hardware acceleration is switched off only on releases before API 18; newer ones keep
        // the default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            mLineChart.setHardwareAccelerationEnabled(false);

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        //DataSet 1
        List<Entry> le = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < x.length; i++) {
            Entry e = new Entry(y[i] / 1000, i);
            xVals.add(String.valueOf((int) (x[i] / 6)));
            le.add(e);
        }
        LineDataSet lds = new LineDataSet(le, context.getString(R.string.label_chart_power_curve));
        lds.setDrawValues(false);//don't display x y value upon graph
        lds.setDrawFilled(true);
        lds.setDrawCircles(false);
        lds.setColor(Color.rgb(6, 111, 191));
        lds.setFillColor(Color.rgb(6, 111, 191));
        dataSets.add(lds);

        // Labels and entries line up by position: entry i is drawn above xVals.get(i).
        LineData data = new LineData(xVals, dataSets);
        mLineChart.setData(data);

        mLineChart.setNoDataTextDescription("You need to provide data for the chart.");
        mLineChart.setScaleEnabled(true);
        mLineChart.setDescription("");
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Skipping 5 labels between each drawn one shows every sixth label.
        mLineChart.getXAxis().setLabelsToSkip(5);

        // Zoom is bounded to windows 36 to 108 x indices wide, and the next line scrolls the view
        // so it starts at index 18; both come after setData.
        mLineChart.setVisibleXRange(36, 108);//set default visible x range
        mLineChart.moveViewToX(18);//default scroll position of x

        mLineChart.animateX(2000);
        mLineChart.invalidate();

        return mLineChart;
    }

    /**
     * Works like getLineChart, but values are plotted unscaled and labels are x[i] as written, so
     * x = {1, 2}, y = {4.5f, 6f} gives bars 4.5 and 6 labelled "1" and "2". y must be at least as
     * long as x, and label names the data set.
     */
    public static BarChart getBarChart(Context context, int[] x, float[] y, String label) {

        BarChart mBarChart = new BarChart(context);
        mBarChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        //DataSet 1
        List<BarEntry> le = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < x.length; i++) {
            BarEntry e = new BarEntry(y[i], i);
            xVals.add(String.valueOf(x[i]));
            le.add(e);
        }
        BarDataSet lds = new BarDataSet(le, label);
        lds.setDrawValues(false);//don't display x y value upon graph
        lds.setColor(context.getResources().getColor(R.color.colorPrimary));
        dataSets.add(lds);

        BarData data = new BarData(xVals, dataSets);
        mBarChart.setData(data);

        mBarChart.setNoDataTextDescription("You need to provide data for the chart.");
        mBarChart.setDescription("");
        mBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // With 12 or fewer bars every label is drawn; longer series keep the chart's default label
        // skipping.
        if (x.length <= 12)
            mBarChart.getXAxis().setLabelsToSkip(0);

        // Runs both the horizontal and the vertical 2000 ms animation.
        mBarChart.animateX(2000);
        mBarChart.animateY(2000);
        mBarChart.invalidate();

        return mBarChart;
    }
}
