/*
 * update turns a map's zoom and latitude into metres per screen pixel. It rounds the longest
 * length fitting 100 dp down to 1, 2 or 5 times a power of ten and stores its label and pixel
 * length as scale, which onDraw paints. Nothing is drawn until the owner has called update once,
 * and it must be called again after each move or zoom.
 */
package com.welratec.collectorapp.extra.mapscaleview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * Scale bar of a map: a line of a round length (1, 2 or 5 times a power of ten metres) that fits
 * in 100 dp, with its length written above it.
 */
class MapScaleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val maxLength = 100 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        strokeWidth = 2 * density
        textSize = 12 * density
    }
    var scale: Scale? = null
        private set

    /** Web-mercator ground resolution at this zoom and latitude, for tiles of 256 dp. */
    fun update(zoom: Float, latitude: Double) {
        // Dividing by density gives metres per physical pixel; for example, at zoom 15, latitude 0
        // and density 2, 156543.03392 / 32768 / 2 ≈ 2.389 m.
        val metersPerPixel = 156543.03392 * cos(Math.toRadians(latitude)) / 2.0.pow(zoom.toDouble()) / density
        val maxMeters = metersPerPixel * maxLength
        // A zero, negative, NaN or infinite width keeps the previous scale.
        if (!(maxMeters > 0) || maxMeters.isInfinite()) return
        // With maxMeters 477.7 (200 px × 2.389), meters starts at 100. 500 exceeds 477.7 but 200
        // fits, so the bar reads "200 m" and is about 83.7 px long.
        var meters = 10.0.pow(floor(log10(maxMeters)))
        if (meters * 5 <= maxMeters) meters *= 5 else if (meters * 2 <= maxMeters) meters *= 2
        val text = if (meters >= 1000) "${(meters / 1000).toLong()} km"
        else if (meters >= 1) "${meters.toLong()} m" else "${(meters * 100).toLong()} cm"
        scale = Scale(text, (meters / metersPerPixel).toFloat())
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = paint.textSize + 3 * paint.strokeWidth + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize((maxLength + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize(height.toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val current = scale ?: return
        val left = paddingLeft.toFloat()
        val lineY = paddingTop + paint.textSize + 2 * paint.strokeWidth
        canvas.drawText(current.text(), left, paddingTop + paint.textSize, paint)
        canvas.drawLine(left, lineY, left + current.length(), lineY, paint)
    }
}
