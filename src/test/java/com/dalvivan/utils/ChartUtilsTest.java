/*
 * Verifies under Robolectric the charts that ChartUtils builds, reading back the labels, values
 * and colour through the chart library's data getters.
 */
package com.dalvivan.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalvivan.MyApplication;
import com.dalvivan.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChartUtilsTest {
    private final Context context = MyApplication.getContext();

    @Test
    public void lineChartHoldsKilowattsPerSlotAndHourLabels() {
        // Three slots give x labels "0" to "2", and y values are expected in kW: 500 W becomes 0.5
        // and 2500 W becomes 2.5, so the input is divided by 1000.
        LineChart chart = ChartUtils.getLineChart(context, new float[]{0, 6, 13}, new float[]{500, 2500, 0});
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        assertEquals(Arrays.asList("0", "1", "2"), chart.getData().getXVals());
        assertEquals(context.getString(R.string.label_chart_power_curve), set.getLabel());
        assertEquals(0.5f, set.getYVals().get(0).getVal(), 0);
        assertEquals(2.5f, set.getYVals().get(1).getVal(), 0);
    }

    @Test
    public void barChartHoldsBarsLabelsAndPrimaryColour() {
        // The int years become the x labels as text, the label string passes through unchanged,
        // and the bar colour must equal colorPrimary from resources.
        BarChart chart = ChartUtils.getBarChart(context, new int[]{2023, 2024}, new float[]{12.5f, 40}, "Energy");
        BarDataSet set = chart.getData().getDataSetByIndex(0);
        assertEquals(Arrays.asList("2023", "2024"), chart.getData().getXVals());
        assertEquals("Energy", set.getLabel());
        assertEquals(context.getColor(R.color.colorPrimary), set.getColor());
        assertEquals(40f, set.getYVals().get(1).getVal(), 0);
    }
}
