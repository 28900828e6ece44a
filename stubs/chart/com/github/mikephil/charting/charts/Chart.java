// Stand-in for MPAndroidChart 2.x (no registry here serves it): keeps what a chart is given, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

/**
 * The library's Chart extends ViewGroup, not View.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    private final XAxis xAxis = new XAxis();
    private T data;

    public Chart(Context context) {
        super(context);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * Empty here, like the setters below; the library applies each one.
     */
    public void setDescription(String description) {
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
    }

    public void moveViewToX(float xIndex) {
    }

    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis) {
    }
}
