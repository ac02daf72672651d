/*
 * Embeds a Google map in this fragment's layout and configures it from saved preferences. Once the
 * view exists, a child SupportMapFragment is added and asked for its map. onMapReady then applies
 * the traffic, map type and style settings and hands the map to the stored callback. It also
 * installs a camera listener that updates the scale view and runs onIdleClickIntegration.
 */
package com.welratec.collectorapp.base

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.welratec.collectorapp.R
import com.welratec.collectorapp.data.datamanager.DataManager
import com.welratec.collectorapp.databinding.LayBaseGoogleMapBinding
import com.welratec.collectorapp.extra.interfaces.GoogleMapReadyCallBack

class BaseGoogleMapFragment :
    BaseFragment<LayBaseGoogleMapBinding>(LayBaseGoogleMapBinding::inflate),
    OnMapReadyCallback {

    /**
     * Set through getMapAsync and read only inside onMapReady, so a callback registered after the
     * map is ready is never called.
     */
    var callback: GoogleMapReadyCallBack? = null
    var onIdleClickIntegration: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMap()
    }

    private fun initMap() {
        val mapFragment = SupportMapFragment.newInstance()
        childFragmentManager.beginTransaction().replace(R.id.baseMapContainer, mapFragment)
            .commit()
        // The child fragment's getMapAsync queues this fragment's onMapReady for when the map has
        // been created.
        mapFragment.getMapAsync(this)
    }

    @SuppressLint("PotentialBehaviorOverride")
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.isTrafficEnabled =
            DataManager.getInstance().preference.getBoolean("trafficLayer")
        googleMap.uiSettings.isMapToolbarEnabled = false

        try {
            // Positions 1 to 4 pick a map type; any other value leaves the map's current type, and
            // any exception is printed and ignored.
            when (DataManager.getInstance().preference.getInt("mapTypePosition")) {
                1 -> googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                2 -> googleMap.mapType = GoogleMap.MAP_TYPE_SATELLITE
                3 -> googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
                4 -> googleMap.mapType = GoogleMap.MAP_TYPE_TERRAIN
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Every night-mode value clears the custom style, so the map shows its default look in
        // both light and dark themes.
        when (requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> googleMap.setMapStyle(null)
            Configuration.UI_MODE_NIGHT_NO -> googleMap.setMapStyle(null)
            Configuration.UI_MODE_NIGHT_UNDEFINED -> googleMap.setMapStyle(null)
        }
        callback?.let { it.onGoogleMapReady(googleMap) }

        googleMap.setOnCameraMoveListener {
            try {
                // Runs on every camera move, so the scale follows zoom and latitude as they
                // change; failures are printed, and the callback below still runs.
                binding.baseMapScaleView.update(
                    googleMap.cameraPosition.zoom,
                    googleMap.cameraPosition.target.latitude
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            onIdleClickIntegration?.let { it() }
        }
    }

    fun getMapAsync(callback: GoogleMapReadyCallBack) {
        this.callback = callback
    }

    fun updateMapScaleMargin(left: Int, top: Int, right: Int, bottom: Int) {
        try {
            // If the scale view's params are not ConstraintLayout params, the cast throws; the
            // exception is printed and the margins stay unchanged.
            val param =
                (binding.baseMapScaleView.layoutParams as ConstraintLayout.LayoutParams)
            param.setMargins(left, top, right, bottom)
            // Reassigning the params makes the view lay itself out again with the new margins.
            binding.baseMapScaleView.layoutParams = param
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
