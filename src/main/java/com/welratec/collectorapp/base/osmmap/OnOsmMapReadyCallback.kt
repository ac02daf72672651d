/*
 * Lets a caller receive the map once BaseOsmFragment has set it up.
 */
package com.welratec.collectorapp.base.osmmap

import org.osmdroid.views.MapView

interface OnOsmMapReadyCallback {
    fun onOsmMapReady(mapView: MapView)
}
