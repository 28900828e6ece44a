// Stand-in for MPAndroidChart 2.x (no registry here serves it): keeps what a chart is given, draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<T extends DataSet<?>> {
    private final List<String> xVals;
    private final List<T> dataSets;

    /**
     * Stores only; the library also validates and computes min/max.
     */
    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }
}
