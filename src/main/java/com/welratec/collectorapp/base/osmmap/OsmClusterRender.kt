/*
 * Groups map markers by radius and draws each group as a round icon showing its member count,
 * coloured by size. buildClusterMarker takes its bitmap from makeClusterBackground, which stacks
 * two ovals and passes them with a square text view to IconGenerator; getColor picks the hue.
 * Tapping a cluster zooms the map to fit its members.
 */
package com.welratec.collectorapp.base.osmmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.Log
import android.view.ViewGroup
import com.google.maps.android.ui.IconGenerator
import com.google.maps.android.ui.SquareTextView
import com.welratec.collectorapp.R
import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer
import org.osmdroid.bonuspack.clustering.StaticCluster
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import kotlin.math.min

class OsmClusterRender(private val context: Context) : RadiusMarkerClusterer(context) {

    /**
     * Pixels per dp, used to turn the 3 dp ring and the 12 dp padding into pixels.
     */
    private val mDensity = context.resources.displayMetrics.density

    override fun buildClusterMarker(cluster: StaticCluster, mapView: MapView): Marker {
        val marker = Marker(mapView)
        marker.title = "Cluster"
        marker.position = cluster.position
        marker.infoWindow = null
        marker.setAnchor(mAnchorU, mAnchorV)

        // Create bitmap with cluster count
        val clusterSize = cluster.size
        val clusterBackground = makeClusterBackground(clusterSize)
        val drawable = BitmapDrawable(context.resources, clusterBackground)
        marker.icon = drawable

        // Set click listener to zoom into the cluster
        marker.setOnMarkerClickListener { item, mapView ->
            Log.e("SIZE", "" + cluster.size)
            // Collects each member's position so the bounding box spans the whole cluster; the
            // zoom is animated with 100 pixels of padding, and returning true consumes the tap.
            val points = mutableListOf<GeoPoint>()
            for (i in 0 until cluster.size) {
                points.add(cluster.getItem(i).position)
            }

            val boundingBox = BoundingBox.fromGeoPoints(points)
            // Zoom into the bounding box with a padding of 100 pixels
            mapView.zoomToBoundingBox(boundingBox, true, 100)
            true
        }

        return marker
    }

    /**
     * Hue falls quadratically from 220 at size 0 to 0 at size 300 and above, with full saturation
     * and value 0.6. For example, size 150 gives (150/300)^2 * 220 = 55, size 1 about 218.5, and
     * size 500 is capped to 300, giving 0.
     */
    private fun getColor(clusterSize: Int): Int {
        val hueRange = 220f
        val sizeRange = 300f
        val size = min(clusterSize.toFloat(), sizeRange)
        val hue = (sizeRange - size) * (sizeRange - size) / (sizeRange * sizeRange) * hueRange
        return Color.HSVToColor(floatArrayOf(hue, 1f, .6f))
    }

    /**
     * A 3 dp inset on the coloured oval leaves a ring of the half-transparent white oval showing
     * around it; makeIcon writes the count into the text view and renders it all to a bitmap.
     */
    private fun makeClusterBackground(clusterSize: Int): Bitmap {
        val iconGenerator = IconGenerator(context)
        val clusterIcon = ShapeDrawable(OvalShape()).apply {
            paint.color = getColor(clusterSize)
        }
        val outline = ShapeDrawable(OvalShape()).apply {
            // Half-transparent white
            paint.color = 0x80FFFFFF.toInt()
        }
        val background = LayerDrawable(arrayOf<Drawable>(outline, clusterIcon))
        val strokeWidth = (mDensity * 3).toInt()
        background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth)
        iconGenerator.setContentView(makeSquareTextView(context, clusterSize))
        iconGenerator.setTextAppearance(R.style.amu_ClusterIcon_TextAppearance)
        iconGenerator.setBackground(background)
        return iconGenerator.makeIcon(clusterSize.toString())
    }

    /**
     * IconGenerator looks up the amu_text id to place the count; the 12 dp padding sets the
     * bubble's size around the number.
     */
    private fun makeSquareTextView(context: Context, size: Int): SquareTextView {
        val squareTextView = SquareTextView(context)
        squareTextView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        squareTextView.id = R.id.amu_text
        val padding = (12 * mDensity).toInt()
        squareTextView.setPadding(padding, padding, padding, padding)
        return squareTextView
    }
}
