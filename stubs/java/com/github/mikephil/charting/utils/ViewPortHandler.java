// Stand-in for the MPAndroidChart view port: the chart's drawing area and its zoom limit.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mMaximumScaleX = Float.MAX_VALUE;

    /** The area, in the chart view's pixels, that the bars are drawn in. */
    public RectF getContentRect() { return mContentRect; }

    public float getMaximumScaleX() { return mMaximumScaleX; }
    public void setMaximumScaleX(float scale) { mMaximumScaleX = scale; }
}
