// Stand-in for MPAndroidChart 2.x (no registry here serves it): keeps what a chart is given, draws nothing.
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition {BOTTOM}

    /**
     * Empty; the library applies these settings.
     */
    public void setPosition(XAxisPosition position) {
    }

    public void setLabelsToSkip(int count) {
    }
}
