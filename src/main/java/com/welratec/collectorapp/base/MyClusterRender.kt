/*
 * Draws MarkerItem clusters on a GoogleMap. A single item is shown as a flat bin icon centred on
 * its point, and the icon is picked from the item's status. A group shows its exact item count,
 * with no "+". Grouping happens only while clustering is on (see setCluster) and the group has
 * more than three items.
 */
package com.welratec.collectorapp.base

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.welratec.collectorapp.extra.BinType
import com.welratec.collectorapp.extra.ImageHelper
import com.welratec.collectorapp.extra.interfaces.MarkerItem

class MyClusterRender(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<MarkerItem>
) : DefaultClusterRenderer<MarkerItem>(context, map, clusterManager) {
    /**
     * When setCluster(false) sets this flag, shouldRenderAsCluster returns false, so every item is
     * drawn on its own.
     */
    private var isCluster = true
    private val imageHelper = ImageHelper(context)

    override fun onClusterItemRendered(item: MarkerItem, marker: Marker) {
        super.onClusterItemRendered(item, marker)
        marker.isFlat = true
        marker.setAnchor(0.5f, 0.5f)
        // The status is used as an index into BinType.values(), e.g. 0 selects the first constant.
        // A value outside that range throws.
        marker.setIcon(
            BitmapDescriptorFactory.fromBitmap(
                imageHelper.getBitmapFromDrawable(imageHelper.getMapBinImage(BinType.values()[item.status].name))
            )
        )
    }

    /**
     * Returning the exact size makes getClusterText show the real count, e.g. 27, instead of a
     * rounded bucket.
     */
    override fun getBucket(cluster: Cluster<MarkerItem>): Int {
        return cluster.items.size
    }

    override fun getClusterText(bucket: Int): String {
        val clusterText = super.getClusterText(bucket)
        // Removes any "+" that the default text adds, so a count reads like "27".
        return clusterText.replace("+", "")
    }

    override fun shouldRenderAsCluster(cluster: Cluster<MarkerItem>): Boolean {
        // For example, a group of four items is clustered, but three items stay as separate
        // markers.
        return isCluster && cluster.size > 3
    }

    fun setCluster(isCluster: Boolean) {
        this.isCluster = isCluster
    }
}
