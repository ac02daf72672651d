// Stand-in for the MPAndroidChart bar renderer: draws each bar, or each segment of a stacked bar, as a rectangle.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer {

    protected final BarDataProvider mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator,
                            ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            drawDataSet(c, data.getDataSets().get(i), i);
        }
    }

    /** Draws the set's bars, stack segments bottom up; the animator's phases grow them. */
    protected void drawDataSet(Canvas c, BarDataSet dataSet, int index) {
        float halfBar = mChart.getBarData().getBarWidth() / 2f;
        int shown = (int) Math.ceil(dataSet.getEntryCount() * mAnimator.getPhaseX());
        for (int i = 0; i < shown; i++) {
            BarEntry e = dataSet.getEntryForIndex(i);
            float[] stack = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
            float bottom = 0f;
            for (int k = 0; k < stack.length; k++) {
                float top = bottom + stack[k] * mAnimator.getPhaseY();
                // A stack's segments take the set's colours in order; plain bars take one each.
                mRenderPaint.setColor(dataSet.getColor(stack.length > 1 ? k : i));
                drawBar(c, toPixels(e.getX() - halfBar, top, e.getX() + halfBar, bottom), mRenderPaint);
                bottom = top;
            }
        }
    }

    /** Draws one bar or stack segment; a subclass may give it another shape. */
    protected void drawBar(Canvas c, RectF bar, Paint paint) {
        c.drawRect(bar, paint);
    }

    /** Maps a rectangle in chart values to the view's pixels, inside the content area. */
    protected RectF toPixels(float left, float top, float right, float bottom) {
        RectF area = mViewPortHandler.getContentRect();
        XAxis x = mChart.getXAxis();
        YAxis y = mChart.getAxisLeft();
        float scaleX = area.width() / (x.getAxisMaximum() - x.getAxisMinimum());
        float scaleY = area.height() / (y.getAxisMaximum() - y.getAxisMinimum());
        return new RectF(area.left + (left - x.getAxisMinimum()) * scaleX,
                area.bottom - (top - y.getAxisMinimum()) * scaleY,
                area.left + (right - x.getAxisMinimum()) * scaleX,
                area.bottom - (bottom - y.getAxisMinimum()) * scaleY);
    }
}
