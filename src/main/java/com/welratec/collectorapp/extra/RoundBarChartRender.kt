package com.welratec.collectorapp.extra

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/** Draws every bar, and every segment of a stacked bar, with ends rounded by radius pixels. */
class RoundBarChartRender(
    chart: BarDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler, private val radius: Int
) : BarChartRenderer(chart, animator, viewPortHandler) {

    override fun drawBar(c: Canvas, bar: RectF, paint: Paint) {
        c.drawRoundRect(bar, radius.toFloat(), radius.toFloat(), paint)
    }
}
