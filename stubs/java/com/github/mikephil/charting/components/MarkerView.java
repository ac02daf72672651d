// Stand-in for the MPAndroidChart marker view: a layout shown as a tooltip at a point of the chart.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout implements IMarker {

    private Chart<?> mChart;

    /** Inflates layoutResource into the marker; 0 leaves it empty. */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        if (layoutResource != 0) {
            LayoutInflater.from(context).inflate(layoutResource, this);
        }
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    public Chart<?> getChartView() { return mChart; }
    public void setChartView(Chart<?> chart) { mChart = chart; }

    @Override
    public MPPointF getOffset() { return new MPPointF(0f, 0f); }

    /** Lays the content out again after a subclass has filled it for the entry. */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    private void measureAndLayout() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
