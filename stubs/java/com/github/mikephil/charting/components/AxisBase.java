// Stand-in for the MPAndroidChart axis base: keeps the axis settings and its value range.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private boolean mDrawGridLines = true;
    private boolean mCenterAxisLabels;
    private boolean mDrawAxisLine = true;
    private float mGranularity = 1f;
    private int mLabelCount = 6;
    private int mAxisLineColor = Color.GRAY;
    private ValueFormatter mValueFormatter;
    private boolean mCustomAxisMin;
    private float mAxisMinimum;
    private float mAxisMaximum;

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public void setCenterAxisLabels(boolean enabled) { mCenterAxisLabels = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    /** The setter that goes with isDrawAxisLineEnabled() as a property. */
    public void setDrawAxisLineEnabled(boolean enabled) { mDrawAxisLine = enabled; }
    public float getGranularity() { return mGranularity; }
    public void setGranularity(float granularity) { mGranularity = granularity; }
    public int getLabelCount() { return mLabelCount; }
    public void setLabelCount(int count) { mLabelCount = count; }
    public int getAxisLineColor() { return mAxisLineColor; }
    public void setAxisLineColor(int color) { mAxisLineColor = color; }
    public ValueFormatter getValueFormatter() { return mValueFormatter; }
    public void setValueFormatter(ValueFormatter formatter) { mValueFormatter = formatter; }

    public float getAxisMinimum() { return mAxisMinimum; }

    /** Fixes the lower end of the axis, whatever the data. */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() { return mAxisMaximum; }

    /** Sets the axis range from the data's range, keeping a fixed minimum; never empty. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = Math.max(dataMax, min);
        mAxisMinimum = min;
        mAxisMaximum = max == min ? min + 1f : max;
    }
}
