// Stand-in for the MPAndroidChart bar chart view: keeps its bar data and hands its canvas to its renderer.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends Chart<BarData> implements BarDataProvider {

    private BarChartRenderer mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChartRenderer getRenderer() { return mRenderer; }

    public void setRenderer(BarChartRenderer renderer) {
        mRenderer = renderer;
        invalidate();
    }

    @Override
    public BarData getBarData() { return mData; }

    @Override
    protected boolean isEmpty() {
        return mData == null || mData.getEntryCount() == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty() || mRenderer == null) return;
        // Bars grow from zero; the x range leaves half a bar on each side.
        float halfBar = mData.getBarWidth() / 2f;
        mXAxis.calculate(mData.getXMin() - halfBar, mData.getXMax() + halfBar);
        mAxisLeft.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
        mAxisRight.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
        mRenderer.drawData(canvas);
    }
}
