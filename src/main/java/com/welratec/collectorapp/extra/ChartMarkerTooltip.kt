package com.welratec.collectorapp.extra

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import com.github.mikephil.charting.components.MarkerView

/**
 * The tooltip of a chart: the marker layout above the touched point, with the given bitmap (its
 * arrow) drawn between the layout and the point.
 */
open class ChartMarkerTooltip : MarkerView {

    private var arrow: Bitmap? = null

    constructor(context: Context) : super(context, 0)
    constructor(context: Context, attrs: AttributeSet) : super(context, 0)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, 0)
    constructor(context: Context, layoutResource: Int, bitmap: Bitmap) : super(context, layoutResource) {
        arrow = bitmap
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val lift = arrow?.height?.toFloat() ?: 0f
        super.draw(canvas, posX, posY - lift)
        arrow?.let { canvas.drawBitmap(it, posX - it.width / 2f, posY - lift, null) }
    }
}
