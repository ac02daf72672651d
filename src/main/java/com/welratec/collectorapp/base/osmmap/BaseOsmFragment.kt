/*
 * Hosts an osmdroid map whose scale bar follows the zoom, and sets up its tiles for a caller
 * registered through getMapAsync. Registration must come before onViewCreated, which reads the
 * callback once: the setup picks a tile source from the stored map provider, adds it as a tile
 * overlay tinted for night mode, then hands the map over. The pause and resume handlers pass the
 * fragment's lifecycle to the map view.
 */
package com.welratec.collectorapp.base.osmmap

import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.welratec.collectorapp.base.BaseFragment
import com.welratec.collectorapp.data.preferences.PreferenceManager
import com.welratec.collectorapp.databinding.LayOsmMapViewBinding
import com.welratec.collectorapp.extra.MapTileSourceUtil
import com.welratec.collectorapp.model.MapTypeBean
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.views.overlay.TilesOverlay

class BaseOsmFragment :
    BaseFragment<LayOsmMapViewBinding>(LayOsmMapViewBinding::inflate) {

    private var callback: OnOsmMapReadyCallback? = null
    companion object {
        const val TAG = "osmBaseFrag"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.mapView.apply {
            addMapListener(object : org.osmdroid.events.MapListener {
                override fun onScroll(event: org.osmdroid.events.ScrollEvent?) = false
                // Sends each new zoom level and the visible latitude span to the scale bar;
                // returning false does not mark the event as handled.
                override fun onZoom(event: org.osmdroid.events.ZoomEvent?): Boolean {
                    event?.let {
                        binding.mapScaleView.update(
                            it.zoomLevel.toFloat(),
                            it.source.latitudeSpanDouble
                        )
                    }
                    return false
                }
            })
        }
        binding.mapView.apply {
            var map = this

            // Runs only when a callback is registered. The posted zoom reads minZoomLevel when it
            // runs, after the 3.0 set below, so the map opens at zoom 3.
            callback?.let { callback ->
                post { controller.setZoom(minZoomLevel) }
                tileProvider.clearTileCache()
                minZoomLevel = 3.0
                maxZoomLevel = 18.0
                val mapTileProvider = MapTileProviderBasic(requireContext())
                val preference = PreferenceManager.getInstance()
                // A stored value that parses to nothing gives null here, and the default source
                // chosen next is kept.
                val prDetails: MapTypeBean? = Gson().fromJson(preference.getString("mapProvider"), MapTypeBean::class.java)
                var tileSource = MapTileSourceUtil.getWelratecTileSource()
                if (prDetails != null) {
                    // Ids 7 and 4 pick the two HERE sources; 3, any other id or a null prDetails
                    // keep the default source.
                    when(prDetails.mapId){
                        7 -> {
                            tileSource = MapTileSourceUtil.getHereMapTileSourceV2(requireContext())
                        }
                        4 -> {
                            tileSource = MapTileSourceUtil.getHereMapTileSource(requireContext())
                        }
                        3 -> {
                            tileSource = MapTileSourceUtil.getWelratecTileSource()
                        }
                        else -> {}
                    }
                }

                mapTileProvider.tileSource = tileSource

                val tilesOverlay = TilesOverlay(mapTileProvider, requireContext())

                // Apply dark mode color filter
                when (requireContext().resources.configuration.uiMode and UI_MODE_NIGHT_MASK) {
                    // Night mode inverts the tile colours; day and undefined modes clear the
                    // filter.
                    UI_MODE_NIGHT_YES -> tilesOverlay.setColorFilter(TilesOverlay.INVERT_COLORS)
                    UI_MODE_NIGHT_NO -> tilesOverlay.setColorFilter(null)
                    UI_MODE_NIGHT_UNDEFINED -> tilesOverlay.setColorFilter(null)
                }

                map.overlays.add(tilesOverlay)
                map.zoomController.setVisibility(org.osmdroid.views.CustomZoomButtonsController.Visibility.NEVER)
                // Called last, so the receiver gets a map whose limits, tiles and hidden zoom
                // buttons are already in place.
                callback.onOsmMapReady(map)
            }
        }
    }

    /**
     * The map view pauses before the base class; onResume mirrors this by resuming it after.
     */
    override fun onPause() {
        binding.mapView.onPause()
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    /**
     * Only stores the callback, which onViewCreated reads, so calling this after the view exists
     * has no effect.
     */
    fun getMapAsync(onMapReadyCallback: OnOsmMapReadyCallback) {
        this.callback = onMapReadyCallback
    }

    /**
     * Needs the created view and a ConstraintLayout parent for the scale bar, since the cast fails
     * otherwise; reassigning layoutParams applies the margins.
     */
    fun updateMapScaleMargin(left: Int, top: Int, right: Int, bottom: Int) {
        val params = binding.mapScaleView.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(left, top, right, bottom)
        binding.mapScaleView.layoutParams = params
    }
}
