/*
 * Turns marker and checkpoint drawables into resource ids and bitmaps for map markers. Bin
 * statuses are matched to drawables by name, getBitmapFromDrawable turns a drawable id into a
 * bitmap, and getJobCheckpointImage renders an inflated layout into an icon bitmap. getInstance
 * keeps one shared instance.
 */
package com.welratec.collectorapp.extra

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.maps.android.ui.IconGenerator
import com.welratec.collectorapp.R

import java.util.Locale

class ImageHelper(private val mContext: Context) {

    private val packageName: String = mContext.packageName


    /**
     * Builds the name from the lowercased, trimmed status, e.g. " Complete " gives
     * ic_marker_complete, and a null status gives ic_marker_null. getIdentifier returns 0 when no
     * drawable matches, and that case ends in ic_marker_upcoming.
     */
    fun getMapBinImage(binStatus: String?): Int {
        val res = mContext.resources
        val imageName = "ic_marker_${binStatus?.lowercase(Locale.ENGLISH)?.trim { it <= ' ' }}"
        var drawableResourceId = res.getIdentifier(imageName, "drawable", packageName)
        if (drawableResourceId == 0) {
            drawableResourceId = res.getIdentifier(imageName, "drawable", mContext.packageName)
            if (drawableResourceId == 0) {
                drawableResourceId = R.drawable.ic_marker_upcoming
            }
        }
        return drawableResourceId
    }

    fun getBitmapFromDrawable(@DrawableRes id: Int): Bitmap {
        // A missing drawable gives a blank 20 by 20 bitmap instead of an error.
        var drawable: Drawable? = ContextCompat.getDrawable(mContext, id) ?: return Bitmap.createBitmap(
            20,
            20,
            Bitmap.Config.ARGB_8888
        )
        if (Build.VERSION.SDK_INT < 21) {
            drawable = DrawableCompat.wrap(drawable!!).mutate()
        }
        // The bitmap takes the drawable's intrinsic size, and setBounds below stretches the
        // drawable over that whole canvas.
        val bitmap =
            Bitmap.createBitmap(drawable!!.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }



    companion object {
        private var ourInstance: ImageHelper? = null
        /**
         * The first context passed creates the instance, and later calls return that instance
         * whatever context they pass.
         */
        fun getInstance(context: Context): ImageHelper {

            if (ourInstance == null) {
                ourInstance = ImageHelper(context)
            }
            return ourInstance!!
        }

        fun getJobCheckpointImage(context: Context, imageResourceId: Int): Bitmap {
            val iconFactory = IconGenerator(context)
            val markerView = LayoutInflater.from(context).inflate(R.layout.lay_job_checkpoint_marker, null)
            val ivDataPoint: ImageView = markerView.findViewById(R.id.ivDataPoint)
            ivDataPoint.setImageResource(imageResourceId)

            // With the background cleared, the icon is just the inflated view drawn into a bitmap.
            iconFactory.setContentView(markerView)
            iconFactory.setBackground(null)
            return iconFactory.makeIcon()
        }
    }

}
