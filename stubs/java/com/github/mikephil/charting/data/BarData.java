// Stand-in for the MPAndroidChart bar data: the data sets of a bar chart and the width of a bar.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {

    private final List<BarDataSet> mDataSets;
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        // Arrays.asList gives a fixed-size list, so adding a set through getDataSets throws here,
        // unlike MPAndroidChart, which keeps an ArrayList.
        mDataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() { return mDataSets; }

    /** Width of a bar in x units. */
    public float getBarWidth() { return mBarWidth; }
    public void setBarWidth(float width) { mBarWidth = width; }

    public int getEntryCount() {
        int count = 0;
        for (BarDataSet set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public float getXMin() { return extreme(true, false); }
    public float getXMax() { return extreme(true, true); }
    public float getYMin() { return extreme(false, false); }
    public float getYMax() { return extreme(false, true); }

    private float extreme(boolean x, boolean max) {
        float result = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (BarDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float v = x ? e.getX() : e.getY();
                result = max ? Math.max(result, v) : Math.min(result, v);
            }
        }
        return result;
    }
}
