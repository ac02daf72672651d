// Stand-in for the MPAndroidChart bar entry: one bar, plain or stacked from several values.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private final float[] mYVals;

    public BarEntry(float x, float y) {
        super(x, y);
        mYVals = null;
    }

    /** A stacked bar; its y is the sum of the stack's values. */
    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
    }

    /** The stack's values, or null for a plain bar. */
    public float[] getYVals() { return mYVals; }

    private static float sum(float[] vals) {
        float sum = 0f;
        for (float v : vals) sum += v;
        return sum;
    }
}
