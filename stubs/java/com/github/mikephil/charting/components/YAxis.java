// Stand-in for the MPAndroidChart y axis: keeps its settings and minimum width.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float mMinWidth;

    public float getMinWidth() { return mMinWidth; }
    public void setMinWidth(float minWidth) { mMinWidth = minWidth; }
}
