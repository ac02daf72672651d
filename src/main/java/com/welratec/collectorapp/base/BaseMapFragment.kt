/*
 * Hosts either a Google Maps map or an osmdroid map as a child fragment and offers one API for
 * markers, clusters, geofence shapes, polylines, camera moves and the device location. Every
 * operation reads BaseApplication.SINGLETON_INSTANCE.mapProvider and branches on it, and each
 * branch uses only the state that its own provider's ready callback filled in. initializeMap
 * creates the child fragment and asks it for the map. onGoogleMapReady or onOsmMapReady then
 * stores the map, builds the clustering and location objects and calls the subclass hook
 * onBaseMapReady, after which the drawing methods can be used. Drawn geofences are kept in
 * per-provider lists so they can be hidden or removed together, and on OSM the tile overlay is
 * kept at overlay index 0 with drawn items inserted above it.
 */
package com.welratec.collectorapp.base

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.gson.Gson
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm
import com.google.maps.android.collections.MarkerManager
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.osmmap.BaseOsmFragment
import com.welratec.collectorapp.base.osmmap.OnOsmMapReadyCallback
import com.welratec.collectorapp.base.osmmap.OsmClusterRender
import com.welratec.collectorapp.data.preferences.PreferenceManager
import com.welratec.collectorapp.extra.BinType
import com.welratec.collectorapp.extra.ImageHelper
import com.welratec.collectorapp.extra.MapProvider.MAP_PROVIDER_GOOGLE
import com.welratec.collectorapp.extra.MapProvider.MAP_PROVIDER_OSM
import com.welratec.collectorapp.extra.MapTileSourceUtil
import com.welratec.collectorapp.extra.Utility
import com.welratec.collectorapp.extra.interfaces.GoogleMapReadyCallBack
import com.welratec.collectorapp.extra.interfaces.MarkerItem
import com.welratec.collectorapp.model.MapTypeBean
import com.welratec.collectorapp.ui.activity.NavigationActivity

import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.ITileSource
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.tileprovider.util.StorageUtils
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.TilesOverlay
import org.osmdroid.views.overlay.infowindow.BasicInfoWindow
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay
import org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint

/**
 * Subclasses supply the view binding, the container id for the map and onBaseMapReady. This class
 * is the callback for both map fragments and the listener for Google cluster clicks.
 */
abstract class BaseMapFragment<VB : ViewBinding>(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) :
    BaseFragment<VB>(inflate), OnOsmMapReadyCallback,
    GoogleMapReadyCallBack, IBaseMap, ClusterManager.OnClusterItemClickListener<MarkerItem>,
    ClusterManager.OnClusterClickListener<MarkerItem> {
    lateinit var mLocationRequest: LocationRequest
    /**
     * Assigned in getDeviceLocation only when no cached location exists. It is read back inside
     * its own onLocationResult, so that the same instance that was registered can be unregistered.
     */
    lateinit var mLocationCallback: LocationCallback

    /**
     * The child fragment created by initializeMap. onGoogleMapReady casts it to
     * BaseGoogleMapFragment, so initializeMap has to run with the Google provider before that
     * callback.
     */
    private lateinit var mapFragment: Fragment
    /**
     * Set only by onGoogleMapReady. It stays null under OSM, so every Google call on it through ?.
     * does nothing there.
     */
    private var mGoogleMap: GoogleMap? = null
    /**
     * Exists only under Google. It shares markerManager with markerCollection, so clustered items
     * and plain markers live in separate collections of the same manager.
     */
    var clusterManager: ClusterManager<MarkerItem>? = null
    var clusterRender: MyClusterRender? = null
    /**
     * Created in onOsmMapReady and replaced with a fresh instance by clearClusterItem. The !! uses
     * in this class throw if the OSM map was never ready.
     */
    var osmClusterRender: OsmClusterRender? = null
    /**
     * Written by getCurrentLocation and read later by the asynchronous location callbacks. A
     * callback therefore sees the value from the most recent call, not the value from the call
     * that started it.
     */
    private var isAnimateOnCurrentLocation: Boolean = false
    /**
     * Invoked with the tapped MarkerItem under both providers: from onClusterItemClick for Google,
     * and from the per-marker listener set up in addClusterItem for OSM.
     */
    var onBaseMarkerClick: ((Any?) -> Unit)? = null
    /**
     * Forwarded from the BaseGoogleMapFragment idle hook wired in onGoogleMapReady. Under OSM it
     * is never wired.
     */
    var onBaseIdleClickIntegration: (() -> Unit)? = null

    /**
     * Geofence shapes drawn on Google are collected here and in the next two lists, so that
     * clearGeofenceData and showHideGeoFence can reach them later. drawFindNearByCircle also adds
     * its circles to alGeoCircle.
     */
    private var alGeoCircle = ArrayList<Circle>()
    private var alGeoPolyGon = ArrayList<Polygon>()
    private var alGeoSquare = ArrayList<Polygon>()

    /**
     * The OSM counterparts of the lists above. They hold the same osmdroid Polygon type for
     * circles, squares and polygons, because circles are drawn as polygons.
     */
    private var alGeoCircleOsm = ArrayList<org.osmdroid.views.overlay.Polygon>()
    private var alGeoPolyGonOsm = ArrayList<org.osmdroid.views.overlay.Polygon>()
    private var alGeoSquareOsm = ArrayList<org.osmdroid.views.overlay.Polygon>()
    /**
     * Holds the GoogleMap or the MapView, whichever was last made ready, as an untyped reference
     * for code that needs the raw map.
     */
    var mapProviderView: Any? = null
    private var mapView: MapView? = null
    private var myLocationOverlay: MyLocationNewOverlay? = null
    /**
     * Saved by setMaxZoom before it jumps to the maximum, and restored by setCurrentZoom.
     */
    var currentZoom = 0.0

    @LayoutRes
    protected abstract fun getMapLayoutResId(): Int

    abstract fun onBaseMapReady()
    /**
     * Each shape is removed from the map first and then the tracking lists are cleared. Clearing
     * only the lists would leave the shapes drawn but unreachable for later removal. Under OSM a
     * shape that is no longer in the overlay manager is simply skipped by remove.
     */
    fun clearGeofenceData() {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                alGeoCircle.forEach {
                    it.remove()
                }
                alGeoSquare.forEach {
                    it.remove()
                }
                alGeoPolyGon.forEach {
                    it.remove()
                }
                alGeoCircle.clear()
                alGeoSquare.clear()
                alGeoPolyGon.clear()
            }
            MAP_PROVIDER_OSM -> {
                alGeoCircleOsm.forEach {
                    mapView?.overlayManager?.remove(it)
                }
                alGeoPolyGonOsm.forEach {
                    mapView?.overlayManager?.remove(it)
                }
                alGeoSquareOsm.forEach {
                    mapView?.overlayManager?.remove(it)
                }
                alGeoCircleOsm.clear()
                alGeoPolyGonOsm.clear()
                alGeoSquareOsm.clear()
            }
        }
    }

    /**
     * Returns 0 when the map for the current provider is not ready yet. The OSM zoom is a double
     * and is narrowed to float.
     */
    fun getZoomLevel(): Float {
        return when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> mGoogleMap?.cameraPosition?.zoom ?: 0f
            MAP_PROVIDER_OSM -> mapView?.zoomLevelDouble?.toFloat() ?: 0f
        }
    }

    /**
     * Runs once the OSM child fragment has its MapView. It configures zoom limits from 3 to 18,
     * turns on multi-touch and hides the built-in zoom buttons.
     */
    override fun onOsmMapReady(mapView: MapView) {
        this.mapView = mapView
        mapProviderView = mapView
        mapView.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)
        mapView.setMultiTouchControls(true)
        mapView.setMinZoomLevel(3.0)
        mapView.minZoomLevel = 3.0
        mapView.maxZoomLevel = 18.0
        mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)

        // The cluster renderer and the location overlay are created here, but neither is added to
        // the map. Location markers appear only after getOsmMyLocation adds the overlay.
        osmClusterRender = OsmClusterRender(requireActivity())
        myLocationOverlay =
            MyLocationNewOverlay(GpsMyLocationProvider(requireActivity()), mapView).apply {
                enableMyLocation()
            }
        // The same bitmap is passed as both the person icon and the direction arrow, so the marker
        // looks the same whether the device is moving or not.
        val myMarker = Utility.getMapMarker(requireActivity(), R.drawable.ic_current_location_osm)
        myLocationOverlay?.setDirectionArrow(myMarker, myMarker)
        myLocationOverlay?.setPersonHotspot(.1F,.1F)

        // Called last, so a subclass finds mapView, the location overlay and osmClusterRender
        // already set when its hook runs.
        onBaseMapReady()
    }

    /**
     * Arguments that are not a MarkerItem are ignored under both providers. Under Google the item
     * goes to the ClusterManager, which places the marker itself.
     */
    fun addClusterItem(markerData: Any) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                (markerData as? MarkerItem)?.let { clusterManager?.addItem(it) }
            }
            // Under OSM the marker is built here and handed to osmClusterRender. The icon is
            // chosen by status, used as an index into BinType.values(), so a status outside 0 up
            // to the number of entries minus one throws.
            MAP_PROVIDER_OSM -> {
                (markerData as? MarkerItem)?.let {
                    val angle = it.angle
                    // The bitmap overload of addClusterMarker is used with angle 360. Its OSM
                    // branch sets rotation to 360 - 360 = 0, so these markers are drawn unrotated.
                    // The marker is not added to the map overlays here.
                    val providerView = addClusterMarker(
                        it.position,
                        ImageHelper(requireActivity()).getBitmapFromDrawable(
                            ImageHelper(requireActivity()).getMapBinImage(
                                BinType.values()[it.status].name
                            )
                        ), 0.5F, 0.5F, 360F
                    )
                    // The listener returns true to consume the tap, so osmdroid's default marker
                    // handling does not run. The MarkerItem captured in it is what
                    // onBaseMarkerClick receives.
                    if (providerView is Marker) {
                        providerView.setOnMarkerClickListener { _, _ ->
                            onBaseMarkerClick?.invoke(it)
                            true
                        }
                    }
                    osmClusterRender?.add(if (providerView is Marker) providerView else null)
                }
            }
        }
    }

    /**
     * The Google branch empties the ClusterManager and calls cluster() so the rendered markers
     * update at once. Without that call the old markers would stay until the next camera idle.
     */
    fun clearClusterItem() {

        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                clusterManager?.clearItems()
                clusterManager?.cluster()
            }
            MAP_PROVIDER_OSM -> {
                // The OSM markers are removed from the overlays, then the renderer overlay itself
                // is taken off the map and replaced with a new, empty instance. The new renderer
                // is not added to the overlays here.
                mapView?.overlays?.removeAll(osmClusterRender!!.items)
                osmClusterRender?.items?.clear()
                mapView?.overlays?.remove(osmClusterRender!!)
                osmClusterRender = OsmClusterRender(requireActivity())
            }
        }
    }

    /**
     * Same Google path as clearClusterItem. Under OSM this one keeps the existing renderer and
     * only removes and clears its items, then redraws both the renderer and the map.
     */
    fun clearFindNearByCluster() {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                clusterManager?.clearItems()
                clusterManager?.cluster()
            }
            MAP_PROVIDER_OSM -> {
                mapView?.overlays?.removeAll(osmClusterRender!!.items)
                osmClusterRender?.items?.clear()
                osmClusterRender?.invalidate()
                mapView?.invalidate()
            }
        }
    }

    /**
     * Zooms out to the map's minimum: 3.0 on OSM as set in onOsmMapReady. If the map is not ready
     * the call does nothing through ?.; the 0 fallbacks are never reached in that case.
     */
    fun setMinimumZoom() {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.moveCamera(CameraUpdateFactory.zoomTo(mGoogleMap?.minZoomLevel ?: 0f))
            }
            MAP_PROVIDER_OSM -> {
                mapView?.controller?.setZoom(mapView?.minZoomLevel ?: 0.0)
                mapView?.invalidate()
            }
        }
    }

    /**
     * OSM only. The current zoom is stored first, so that setCurrentZoom can return to it after
     * the jump to the maximum (18 as set in onOsmMapReady).
     */
    fun setMaxZoom() {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_OSM -> {
                currentZoom = mapView?.zoomLevelDouble ?: 0.0
            }
            else -> {}
        }
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_OSM -> {
                mapView?.controller?.setZoom(mapView?.maxZoomLevel ?: 0.0)
            }
            else -> {}
        }

    }

    fun setCurrentZoom() {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_OSM -> {
                // The saved zoom is restored only while the map is still above 17, which is true
                // right after setMaxZoom. For example, 12 saved, jump to 18, 18 > 17, so the zoom
                // returns to 12. If the user has zoomed below 17 in between, nothing changes.
                if (mapView?.zoomLevelDouble ?: 0.0 > 17) {
                    mapView?.controller?.setZoom(currentZoom)
                }
            }
            else -> {}
        }
    }

    /**
     * type 1 draws a circle from the first point and a radius in kilometres; 2 draws a polygon
     * only when more than three points are given; 3 draws a polygon from any points. Other types
     * draw nothing. Colours are strings parsed by Color.parseColor.
     */
    fun drawGeoFence(
        latLngs: ArrayList<LatLng>?,
        radius: Double?,
        type: Int,
        fillColor: String,
        strokeColor: String
    ) {
        // Every failure inside, such as a colour string that cannot be parsed, a null list or
        // radius hit by !!, or an empty list for the circle, is caught and only printed, so
        // nothing is drawn and nothing is tracked.
        try {
            when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
                MAP_PROVIDER_GOOGLE -> {
                    when (type) {
                        1 -> {
                            val circle = CircleOptions()
                            circle.center(latLngs!![0])
                            // The radius is scaled by 1000 because Google circle radii are in
                            // metres: 0.5 becomes 500 m.
                            circle.radius(1000 * radius!!)
                            circle.fillColor(Color.parseColor(fillColor))
                            circle.strokeColor(Color.parseColor(strokeColor))
                            circle.strokeWidth(5f)
                            // The shape is tracked only if the map exists, so the list never holds
                            // shapes that were not drawn.
                            mGoogleMap?.let { alGeoCircle.add(it.addCircle(circle)) }
                        }
                        2 -> {
                            // A list of three points or fewer is skipped in silence. Four or more
                            // points are needed.
                            if (latLngs != null && latLngs.size > 3) {
                                val square = PolygonOptions()
                                square.fillColor(Color.parseColor(fillColor))
                                square.strokeColor(Color.parseColor(strokeColor))
                                square.strokeWidth(5f)
                                square.addAll(latLngs)
                                mGoogleMap?.let { alGeoSquare.add(it.addPolygon(square)) }
                            }
                        }
                        3 -> {
                            val polygon = PolygonOptions()
                            polygon.fillColor(Color.parseColor(fillColor))
                            polygon.strokeColor(Color.parseColor(strokeColor))
                            polygon.strokeWidth(5f)
                            polygon.addAll(latLngs!!)
                            mGoogleMap?.let { alGeoPolyGon.add(it.addPolygon(polygon)) }
                        }
                    }
                }
                MAP_PROVIDER_OSM -> {
                    when (type) {
                        // osmdroid has no circle overlay, so the circle is a Polygon whose points
                        // pointsAsCircle computes around the centre, with the radius again
                        // converted from kilometres to metres.
                        1 -> {
                            val mapCircle = org.osmdroid.views.overlay.Polygon()
                            val currentLatLng =
                                GeoPoint(latLngs!![0].latitude, latLngs[0].longitude)
                            mapCircle.points =
                                (org.osmdroid.views.overlay.Polygon.pointsAsCircle(
                                    currentLatLng,
                                    1000 * radius!!
                                ))
                            mapCircle.outlinePaint.strokeWidth = 5f
                            mapCircle.outlinePaint.color = Color.parseColor(strokeColor)
                            mapCircle.fillPaint.color = Color.parseColor(fillColor)
                            // Inserted at index 1, just above the tile overlay that
                            // setCheckMapType keeps at index 0, so geofences are drawn under
                            // markers and lines added later.
                            mapView?.overlayManager?.add(1, mapCircle)
                            alGeoCircleOsm.add(mapCircle)
                        }
                        2 -> {
                            if (latLngs != null && latLngs.size > 3) {
                                val geoPoints = ArrayList<GeoPoint>()
                                for (i in 0 until latLngs.size) {
                                    val geoPoint =
                                        GeoPoint(latLngs[i].latitude, latLngs[i].longitude)
                                    geoPoints.add(geoPoint)
                                }
                                val mapSquareOsm = org.osmdroid.views.overlay.Polygon()
                                mapSquareOsm.points = (geoPoints)
                                mapSquareOsm.outlinePaint.color = Color.parseColor(strokeColor)
                                // On OSM, squares and polygons use a stroke width of 3, while
                                // circles here and all Google shapes use 5.
                                mapSquareOsm.outlinePaint.strokeWidth = 3f
                                mapSquareOsm.fillPaint.color = Color.parseColor(fillColor)
                                mapView?.overlayManager?.add(1, mapSquareOsm)
                                alGeoSquareOsm.add(mapSquareOsm)
                            }
                        }
                        3 -> {
                            val geoPoints = ArrayList<GeoPoint>()
                            // Each LatLng is copied into an osmdroid GeoPoint with the same
                            // latitude and longitude, because osmdroid shapes do not take Google
                            // types.
                            for (i in 0 until latLngs!!.size) {
                                val geoPoint = GeoPoint(latLngs[i].latitude, latLngs[i].longitude)
                                geoPoints.add(geoPoint)
                            }
                            val mapPolyGon = org.osmdroid.views.overlay.Polygon()
                            mapPolyGon.points = (geoPoints)
                            mapPolyGon.outlinePaint.color = Color.parseColor(strokeColor)
                            mapPolyGon.outlinePaint.strokeWidth = 3f
                            mapPolyGon.fillPaint.color = Color.parseColor(fillColor)
                            mapView?.overlayManager?.add(1, mapPolyGon)
                            alGeoPolyGonOsm.add(mapPolyGon)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Toggles the visibility of tracked geofences without removing them, so they can be shown
     * again later. Shapes removed by clearGeofenceData are no longer in the lists and are not
     * affected.
     */
    fun showHideGeoFence(isGeofence: Boolean) {
        try {
            when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
                MAP_PROVIDER_GOOGLE -> {
                    alGeoCircle.forEach { it.isVisible = isGeofence }
                    alGeoSquare.forEach { it.isVisible = isGeofence }
                    alGeoPolyGon.forEach { it.isVisible = isGeofence }
                }
                MAP_PROVIDER_OSM -> {
                    alGeoCircleOsm.forEach { it.isVisible = isGeofence }
                    alGeoSquareOsm.forEach { it.isVisible = isGeofence }
                    alGeoPolyGonOsm.forEach { it.isVisible = isGeofence }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing without fine location permission. Under Google it turns on the blue location
     * dot but hides the built-in my-location button, then fetches a fix through getDeviceLocation.
     */
    @SuppressLint("MissingPermission")
    fun getCurrentLocation(isAnimateOnCurrentLocation: Boolean) {
        if (hasPermission(requireContext(), arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))) {
            this.isAnimateOnCurrentLocation = isAnimateOnCurrentLocation
            if (BaseApplication.SINGLETON_INSTANCE.mapProvider == MAP_PROVIDER_GOOGLE) {
                mGoogleMap?.isMyLocationEnabled = true

                mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = false
            }
            getDeviceLocation()
        }
    }

    /**
     * Registered when the fragment is constructed, as the Activity Result API requires before the
     * fragment is created. Inside the RESULT_OK branch resultCode is -1, so the value stored in
     * isGpsEnabled is always true.
     */
    private val resolutionForResult =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The GPS state is reported only when the host activity is a NavigationActivity;
                // any other host gets no update.
                if (requireActivity() is NavigationActivity) {
                    (requireActivity() as NavigationActivity).mMainViewModel.isGpsEnabled.value =
                        result.resultCode < 0
                }
            }
        }

    /**
     * Uses the cached last location if there is one, and otherwise requests a single fresh fix.
     * Separately, it checks the device location settings and may open the system dialog that asks
     * the user to turn location on.
     */
    @SuppressLint("MissingPermission")
    private fun getDeviceLocation() {
        val mFusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(requireActivity())
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Asks for one high-accuracy update, with a 10 s interval and a 5 s fastest interval.
        // Because numUpdates is 1, the request ends after the first result.
        val locationRequest = LocationRequest.create()
        locationRequest?.let {
            it.interval = 10000
            it.fastestInterval = 5000
            it.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            it.numUpdates = 1
        }

        // A cached fix is used right away. Under Google the camera moves only if
        // isAnimateOnCurrentLocation is true. Under OSM the location overlay is shown instead, and
        // it handles its own camera move.
        mFusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
            location?.let {
                val latLng = LatLng(location.latitude, location.longitude)
                if (BaseApplication.SINGLETON_INSTANCE.mapProvider == MAP_PROVIDER_GOOGLE) {
                    if (isAnimateOnCurrentLocation)
                        moveCameraWithObject(latLng)
                } else if (BaseApplication.SINGLETON_INSTANCE.mapProvider == MAP_PROVIDER_OSM) {
                    getOsmMyLocation()
                }
                mFusedLocationProviderClient?.removeLocationUpdates(object : LocationCallback() {})
            }
                ?: kotlin.run {
                    // No cached location: request a single fresh update
                    mLocationCallback = object : LocationCallback() {
                        // The first non-null result is handled the same way as a cached fix, then
                        // this callback unregisters itself through mLocationCallback. Results with
                        // no location are ignored, and the callback stays registered.
                        override fun onLocationResult(locationResult: LocationResult) {
                            super.onLocationResult(locationResult)
                            val locationTemp = locationResult.lastLocation
                            if (locationTemp != null) {
                                val latLng = LatLng(locationTemp.latitude, locationTemp.longitude)
                                if (BaseApplication.SINGLETON_INSTANCE.mapProvider == MAP_PROVIDER_GOOGLE) {
                                    if (isAnimateOnCurrentLocation)
                                        moveCameraWithObject(latLng)
                                } else if (BaseApplication.SINGLETON_INSTANCE.mapProvider == MAP_PROVIDER_OSM) {
                                    getOsmMyLocation()
                                }

                                mFusedLocationProviderClient?.removeLocationUpdates(mLocationCallback)
                            }
                        }
                    }

                    // The callback is delivered on the looper of the thread that calls this
                    // method.
                    mFusedLocationProviderClient.requestLocationUpdates(
                        locationRequest,
                        mLocationCallback,
                        Looper.myLooper()
                    )
                }
        }

        // The settings check runs whatever the location result is, and in parallel with it.
        val builder = locationRequest?.let { LocationSettingsRequest.Builder().addLocationRequest(it) }

        val client = LocationServices.getSettingsClient(requireActivity())
        val task = client.checkLocationSettings(builder!!.build())

        // getResult rethrows a failure as ApiException. Only RESOLUTION_REQUIRED is handled: the
        // resolution intent is launched through resolutionForResult. Other status codes, and a
        // failure to send the intent, are dropped.
        task.addOnCompleteListener { task ->
            try {
                task.getResult(ApiException::class.java)
            } catch (exception: ApiException) {
                when (exception.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                        val resolvable = exception as ResolvableApiException
                        resolutionForResult.launch(
                            IntentSenderRequest.Builder(resolvable.resolution).build()
                        )
                    } catch (e: IntentSender.SendIntentException) {
                    }
                }
            }
        }
    }

    /**
     * Shows the osmdroid location overlay and, when animation was requested, centres the camera
     * once the overlay gets its first fix.
     */
    fun getOsmMyLocation() {
        // Removed first, so the calls for each fix and each tap never add the overlay twice.
        mapView?.overlayManager?.remove(myLocationOverlay)
        mapView?.overlayManager?.add(myLocationOverlay)
        if (isAnimateOnCurrentLocation) {
            // runOnFirstFix can call back on a worker thread, so the camera move is posted to the
            // UI thread. The flag is read again there because a later getCurrentLocation call may
            // have changed it before the fix arrived.
            myLocationOverlay?.runOnFirstFix {
                requireActivity().runOnUiThread {
                    if (isAnimateOnCurrentLocation) {
                        moveCameraWithObject(
                            LatLng(
                                myLocationOverlay?.myLocation!!.latitude,
                                myLocationOverlay?.myLocation!!.longitude
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Enables the blue location dot only if fine location permission is already granted. The
     * traffic layer follows the saved trafficLayer preference, which onResume applies again.
     */
    override fun onGoogleMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        if (hasPermission(requireContext(), arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))) {
            googleMap.isMyLocationEnabled = true
            mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = false
        }

        mapProviderView = googleMap
        googleMap.isTrafficEnabled = PreferenceManager.getInstance().getBoolean("trafficLayer")
        googleMap.apply {
            // One MarkerManager serves both the ClusterManager and markerCollection. This lets
            // plain markers added through addMarker share the map with clustered items without
            // replacing each other's click handlers.
            markerManager = MarkerManager(this)
            clusterManager =
                ClusterManager<MarkerItem>(requireActivity(), this, markerManager)
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            // The clustering view size is the screen size in dp: for example 1080 px at density
            // 2.75 gives 392. NonHierarchicalViewBasedAlgorithm uses it to cluster only the items
            // around the visible area.
            val width = (displayMetrics.widthPixels / displayMetrics.density).toInt()
            val height = (displayMetrics.heightPixels / displayMetrics.density).toInt()
            clusterManager!!.setAlgorithm(NonHierarchicalViewBasedAlgorithm(width, height))
            clusterRender = MyClusterRender(requireActivity(), googleMap, clusterManager!!)
            // markerCollection is a lateinit set only here, so calling addMarker under Google
            // before the map is ready throws UninitializedPropertyAccessException.
            markerCollection = markerManager.newCollection()

            // Returning false leaves the tap unconsumed, so the map's default marker handling
            // still runs for markers added through addMarker.
            markerCollection.setOnMarkerClickListener { marker ->
                false
            }
            // The ClusterManager is the camera idle listener, so clusters are recomputed each time
            // the camera stops moving.
            mGoogleMap?.setOnCameraIdleListener(clusterManager)
            mGoogleMap?.uiSettings?.isZoomControlsEnabled = false
            clusterManager?.setOnClusterItemClickListener(this@BaseMapFragment)
            clusterManager?.setOnClusterClickListener(this@BaseMapFragment)
            // The custom renderer is attached last, after the listeners. The idle hook of the
            // child fragment is then forwarded to onBaseIdleClickIntegration.
            clusterManager?.renderer = clusterRender
            (mapFragment as BaseGoogleMapFragment).onIdleClickIntegration = {
                onBaseIdleClickIntegration?.invoke()
            }
        }
        onBaseMapReady()
    }

    /**
     * Both are set in onGoogleMapReady. They are used only by the Google branches of the marker
     * methods.
     */
    lateinit var markerManager: MarkerManager
    lateinit var markerCollection: MarkerManager.Collection

    ///// ClusterItemClickListener <MarkerItem>
    override fun onClusterItemClick(markerItem: MarkerItem): Boolean {
        // Returning true consumes the tap, so the library does not show an info window or centre
        // the camera on the item.
        onBaseMarkerClick?.invoke(markerItem)
        return true
    }

    /**
     * A tap on a cluster fits the camera to all of its items, with 100 px of padding and
     * animation. A null cluster throws at the !!.
     */
    override fun onClusterClick(cluster: Cluster<MarkerItem>?): Boolean {
        val positions = ArrayList<LatLng>()
        for (item in cluster?.items!!) {
            positions.add(item.position)
        }
        boundCamera(100, positions, true)
        return true
    }

    /**
     * Resets the geofence lists for the current provider, creates the matching child map fragment
     * and asks it for the map with this fragment as the callback. The map becomes usable only when
     * the ready callback fires later.
     */
    override fun initializeMap() {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                this.alGeoCircle = ArrayList<Circle>()
                this.alGeoSquare = ArrayList<Polygon>()
                this.alGeoPolyGon = ArrayList<Polygon>()
                mapFragment = BaseGoogleMapFragment()
                (mapFragment as? BaseGoogleMapFragment)?.getMapAsync(this)
            }
            MAP_PROVIDER_OSM -> {
                this.alGeoCircleOsm = ArrayList<org.osmdroid.views.overlay.Polygon>()
                this.alGeoSquareOsm = ArrayList<org.osmdroid.views.overlay.Polygon>()
                this.alGeoPolyGonOsm = ArrayList<org.osmdroid.views.overlay.Polygon>()
                // osmdroid needs a user agent for tile requests and a base path and tile cache
                // directory. All three are set before the OSM fragment is created, so they are in
                // place when it starts loading tiles.
                Configuration.getInstance().setUserAgentValue("com.welratec.collectorapp");
                Configuration.getInstance().osmdroidBasePath = StorageUtils.getStorage()
                Configuration.getInstance().osmdroidTileCache = StorageUtils.getStorage()
                mapFragment = BaseOsmFragment()
                (mapFragment as? BaseOsmFragment)?.getMapAsync(this)
            }
        }

        // The id returned by getMapLayoutResId is used as the container view the child map
        // fragment is placed in.
        childFragmentManager.beginTransaction()
            .replace(getMapLayoutResId(), mapFragment)
            .commit()
    }

    override fun onPause() {
        super.onPause()
        Log.i("onPause", "onPause")
        // The map pauses only the overlays it holds, and this one is added only in
        // getOsmMyLocation(), so its GPS updates are stopped here and started again in onResume().
        myLocationOverlay?.disableMyLocation()
    }

    /**
     * Add Single marker with provided parameters using markerCollection
     * @param latLng location in map.
     * @param imageId image Drawable Id.
     * @param xAnchor marker anchor
     * @param yAnchor marker anchor
     * @param angle rotation of marker in angle
     *
     * @return Marker instance
     */
    override fun addMarker(
        latLng: LatLng,
        imageId: Int,
        xAnchor: Float,
        yAnchor: Float,
        angle: Float
    ): Any {
        // Under Google the marker goes into markerCollection, outside clustering, flat and at
        // z-index 2. If the result is null, a plain Any() is returned instead. The result is meant
        // to be passed back to removeMarker, which casts it by provider.
        return when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                markerCollection.addMarker(
                    MarkerOptions().position(latLng)
                        .flat(true)
                        .rotation(angle)
                        .zIndex(2F)
                        .icon(
                            BitmapDescriptorFactory
                                .fromResource(imageId)
                        ).anchor(xAnchor, yAnchor)
                ) ?: Any()
            }
            // Under OSM the icon is decoded from the drawable resource. Setting infoWindow to null
            // means a tap opens no bubble. The marker is appended last, so it is drawn above the
            // tiles and shapes.
            MAP_PROVIDER_OSM -> {
                val marker = Marker(mapView)
                marker.position = (GeoPoint(latLng.latitude, latLng.longitude))
                marker.icon = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, imageId))
                marker.isFlat = (true)
                marker.rotation = angle
                marker.infoWindow = null
                marker.setAnchor(xAnchor, yAnchor)
                mapView?.overlays?.add(marker)
                marker
            }

        }
    }

    /**
     * Builds a marker like addMarker but for cluster use. Under Google it goes directly on the map
     * rather than into markerCollection. Under OSM it is returned without being added to the
     * overlays, so the caller decides where it goes.
     */
    private fun addClusterMarker(
        latLng: LatLng,
        imageId: Int,
        xAnchor: Float,
        yAnchor: Float,
        angle: Float
    ): Any {
        return when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.addMarker(
                    MarkerOptions().position(latLng)
                        .flat(true)
                        .rotation(angle)
                        .zIndex(2F)
                        .icon(
                            BitmapDescriptorFactory
                                .fromResource(imageId)
                        ).anchor(xAnchor, yAnchor)
                ) ?: Any()
            }
            MAP_PROVIDER_OSM -> {
                val marker = Marker(mapView)
                marker.position = (GeoPoint(latLng.latitude, latLng.longitude))
                marker.icon =
                    BitmapDrawable(resources, BitmapFactory.decodeResource(resources, imageId))
                marker.isFlat = (true)
                marker.rotation = angle
                marker.infoWindow = null
                marker.setAnchor(xAnchor, yAnchor)
                marker
            }

        }
    }

    /**
     * Add Single marker with provided parameters using markerCollection
     * @param latLng location in map.
     * @param image image bitmap
     * @param xAnchor marker anchor
     * @param yAnchor marker anchor
     * @param angle rotation of marker in angle
     *
     * @return Marker instance
     */
    override fun addMarker(
        latLng: LatLng,
        image: Bitmap,
        xAnchor: Float,
        yAnchor: Float,
        angle: Float
    ): Any {
        return when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                markerCollection.addMarker(
                    MarkerOptions().position(latLng)
                        .flat(true)
                        .rotation(angle)
                        .zIndex(2F)
                        .icon(
                            BitmapDescriptorFactory
                                .fromBitmap(image)
                        ).anchor(xAnchor, yAnchor)
                ) ?: Any()
            }
            MAP_PROVIDER_OSM -> {
                val marker = Marker(mapView)
                marker.position = (GeoPoint(latLng.latitude, latLng.longitude))
                marker.icon = BitmapDrawable(resources, image)
                marker.isFlat = (true)
                marker.rotation = angle
                marker.infoWindow = null
                marker.setAnchor(xAnchor, yAnchor)
                mapView?.overlays?.add(marker)
                marker
            }

        }
    }

    /**
     * The bitmap version of addClusterMarker. Under Google it sets no z-index. Under OSM it
     * inverts the rotation.
     */
    private fun addClusterMarker(
        latLng: LatLng,
        image: Bitmap,
        xAnchor: Float,
        yAnchor: Float,
        angle: Float
    ): Any {
        return when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.addMarker(
                    MarkerOptions().position(latLng)
                        .flat(true)
                        .rotation(angle)
                        .icon(
                            BitmapDescriptorFactory
                                .fromBitmap(image)
                        ).anchor(xAnchor, yAnchor)
                ) ?: Any()
            }
            MAP_PROVIDER_OSM -> {
                val marker = Marker(mapView)
                marker.position = (GeoPoint(latLng.latitude, latLng.longitude))
                marker.icon = BitmapDrawable(resources, image)
                marker.isFlat = (true)
                // osmdroid rotation is stored as 360 minus the angle: 90 becomes 270, and 360
                // becomes 0.
                marker.rotation = 360-angle
                marker.infoWindow = null
                marker.setAnchor(xAnchor, yAnchor)
                marker
            }

        }
    }

    /**
     * Remove marker from Map
     */

    override fun removeMarker(marker: Any?) {
        // Under Google the argument is cast to a Google Marker, so null or another type throws
        // ClassCastException. Under OSM it is removed from the overlays, and anything not present
        // is left as is.
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                (marker as com.google.android.gms.maps.model.Marker).remove()
            }
            MAP_PROVIDER_OSM -> {
                mapView?.overlays?.remove(marker)
            }
        }
    }

    /**
     * Remove geofence circle from Map
     */

    override fun removeCircle(circle: Any?) {
        // Same casting rule as removeMarker, with Circle under Google. Under OSM, circles are
        // Polygons and are removed from the plain overlays list.
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                (circle as Circle).remove()
            }
            MAP_PROVIDER_OSM -> {
                mapView?.overlays?.remove(circle)
            }
        }
    }

    /**
     * remove all marker and clusters.
     */
    override fun clearMap() {
        // GoogleMap.clear removes every marker, shape and polyline. The geofence lists keep their
        // references, which point to shapes that are no longer on the map.
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.clear()
            }
            MAP_PROVIDER_OSM -> {
                // The tile overlay at index 0 stays: it draws the chosen map type, and the shapes
                // and lines are inserted above it.
                mapView?.overlays?.removeAll { it !is TilesOverlay }
            }
        }
    }

    /**
     * Disable map gestures (Google) or limit the scrollable area (OSM).
     * @param data coordinates used to limit the scrollable area.
     * @param markerLatLong marker coordinate used when not limiting by data.
     * @param isDisableByBound true to limit the scrollable area to the bounds of data.
     */

    fun disableMap(data: ArrayList<LatLng>?, markerLatLong: LatLng?, isDisableByBound: Boolean) {
        // Under Google only scroll and zoom gestures are turned off, and the other arguments are
        // ignored. Under OSM gestures stay on, and scrolling is limited instead to the box around
        // data, or around the single marker point.
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.uiSettings?.isScrollGesturesEnabled = false
                mGoogleMap?.uiSettings?.isZoomGesturesEnabled = false
            }
            MAP_PROVIDER_OSM -> {
                if (isDisableByBound) {
                    val boundBuilder = LatLngBounds.Builder()
                    val gPs = java.util.ArrayList<LabelledGeoPoint>()
                    if (data != null) {
                        data.let {
                            for (index in it.indices) {
                                boundBuilder.include(it[index])
                                gPs.add(LabelledGeoPoint(it[index].latitude, it[index].longitude))
                            }
                        }

                    }
                    // The box is computed from the LabelledGeoPoints only. A single marker point
                    // gives a box of zero size, which keeps the map pinned to that point.
                    val boundingBox: BoundingBox = BoundingBox.fromGeoPoints(gPs)
                    mapView?.setScrollableAreaLimitDouble(boundingBox)
                } else {
                    val gPs = java.util.ArrayList<LabelledGeoPoint>()
                    markerLatLong?.let {
                        gPs.add(
                            LabelledGeoPoint(
                                markerLatLong.latitude,
                                markerLatLong.longitude
                            )
                        )
                    }

                    val boundingBox: BoundingBox = BoundingBox.fromGeoPoints(gPs)
                    mapView?.setScrollableAreaLimitDouble(boundingBox)
                }

                mapView?.isFocusable = true
                mapView?.invalidate()
            }
        }
    }

    /**
     * boundCamera current view map
     * @param padding
     * @param data
     * @param animateCamera
     */
    override fun boundCamera(padding: Int, data: ArrayList<LatLng>, animateCamera: Boolean) {
        // Collects the points for both providers in one pass. An empty list skips the camera
        // change entirely, because Google cannot build bounds from no points.
        val boundBuilder = LatLngBounds.Builder()
        val gPs = java.util.ArrayList<LabelledGeoPoint>()
        for (i in 0 until data.size) {
            boundBuilder.include(data[i])
            gPs.add(LabelledGeoPoint(data[i].latitude, data[i].longitude))
        }
        if (gPs.size > 0) {
            when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
                MAP_PROVIDER_GOOGLE -> {
                    // The padding is in pixels and is applied on each side of the bounds.
                    // animateCamera chooses between a smooth move and an instant jump.
                    if (animateCamera)
                        mGoogleMap?.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                boundBuilder.build(), padding
                            )
                        )
                    else
                        mGoogleMap?.moveCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                boundBuilder.build(), padding
                            )
                        )
                }
                MAP_PROVIDER_OSM -> {
                    // osmdroid needs the view size to fit a box, so the zoom waits for the next
                    // layout pass. The listener removes itself after it first runs, so it fits the
                    // box only once.
                    val boundingBox: BoundingBox = BoundingBox.fromGeoPoints(gPs)
                    try {
                        // Zoom once the map view has been laid out
                        mapView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                mapView?.zoomToBoundingBox(boundingBox, animateCamera, padding)
                                mapView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            }
                        })
                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())
                    }
                }
            }
        }
    }


    /**
     * Add polyline with provided parameters.
     * @param color - color of polyline.
     * @param lineWidth - line width.
     * @param data coordinates of polyline.
     *
     * @return Polyline instance
     */

    override fun addPolyLine(color: Int, lineWidth: Int, data: ArrayList<LatLng>): Any {

        // Under Google the !! throws if the map is not ready. Under OSM the line is built
        // regardless, and it is added only if mapView exists.
        return when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.addPolyline(
                    PolylineOptions()
                        .addAll(data).width(lineWidth.toFloat()).color(color).zIndex(2F)
                )!!
            }
            MAP_PROVIDER_OSM -> {
                val geoPoints: MutableList<GeoPoint> = java.util.ArrayList()
                // associateBy is used only for its side effect: each call of the lambda appends
                // one GeoPoint, and the map it returns is discarded.
                data.associateBy { geoPoints.add(GeoPoint(it.latitude, it.longitude)) }
                val polyLine = org.osmdroid.views.overlay.Polyline()
                polyLine.outlinePaint.color = color
                polyLine.outlinePaint.strokeWidth = lineWidth.toFloat()
                polyLine.setPoints(geoPoints)
                mapView?.apply {
                    // Just below the last overlay, but above the tile overlay at index 0; with
                    // that one alone, or none, the line goes at the end.
                    val index = if (overlays.size > 1) overlays.size - 1 else overlays.size
                    this.overlayManager.add(index, polyLine)
                }
                polyLine
            }
        }
    }

    /**
     * Animate camera with current marker coordinate in map.
     * @param latLng of marker.
     *
     */
    override fun animateCameraWithZoom(latLng: LatLng) {
        // Both providers target zoom 15.6. OSM animates over 1000 ms and then redraws.
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng, 15.6f
                    )
                )
            }
            MAP_PROVIDER_OSM -> {
                mapView?.controller?.animateTo(
                    GeoPoint(latLng.latitude, latLng.longitude),
                    15.6,
                    1000L
                )
                mapView?.invalidate()
            }
        }
    }

    override fun animateCameraWithObject(latLng: LatLng) {
    }

    override fun changeMarkerPosition(marker: Any, position: LatLng, imageId: Int, angle: Float) {
    }

    override fun changeMarkerPosition(marker: Any, position: LatLng, bitmap: Bitmap, angle: Float) {
    }

    override fun isVisibleMarker(marker: Any, isVisible: Boolean) {
    }

    override fun addPolyLine(
        prevLatLag: LatLng,
        nextLatLag: LatLng,
        color: Int,
        lineWidth: Int
    ): Any {
        return Any()
    }

    override fun removePolyline(polyline: Any?) {
        // The argument is cast to the provider's Polyline type, so a value of another type, or a
        // placeholder Any() returned by an add method, throws ClassCastException.
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                (polyline as Polyline).remove()
            }
            MAP_PROVIDER_OSM -> {
                mapView?.overlayManager?.remove(polyline as org.osmdroid.views.overlay.Polyline)
            }
        }

    }

    /**
     * A call with one argument resolves to this override and not to the overload with a default
     * zoom, because Kotlin prefers the function that needs no default values. Google jumps to zoom
     * 15.6; OSM animates to 16.0 over 0 ms, which is an immediate move.
     */
    override fun moveCameraWithObject(latLng: LatLng) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng, 15.6f
                    )
                )
            }
            MAP_PROVIDER_OSM -> {
                mapView?.controller?.animateTo(
                    GeoPoint(latLng.latitude, latLng.longitude),
                    16.0,
                    0L
                )
            }
        }
    }

    /**
     * The zoom here is the same on both providers, and it defaults to 15.6. A caller must pass the
     * zoom explicitly to reach this overload, because a call with one argument goes to the
     * override above.
     */
    fun moveCameraWithObject(latLng: LatLng, zoomLevel: Float = 15.6f) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng, zoomLevel
                    )
                )
            }
            MAP_PROVIDER_OSM -> {
                mapView?.controller?.animateTo(
                    GeoPoint(latLng.latitude, latLng.longitude),
                    zoomLevel.toDouble(),
                    0L
                )
            }
        }
    }

    override fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
    }

    /**
     * Google map padding shifts the camera centre and the map controls inward. On OSM it is the
     * ordinary view padding of the MapView.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.setPadding(left, top, right, bottom)
            }
            MAP_PROVIDER_OSM -> {
                mapView?.setPadding(left, top, right, bottom)
            }
        }
    }

    override fun moveCameraWithZoom(lat: Double, lon: Double) {
    }

    override fun moveCameraWithZoom(latLng: LatLng) {
    }

    /**
     * Uses the same casting rule as removePolyline: the argument must be the provider's own
     * Polyline type.
     */
    override fun isVisiblePolyline(polyline: Any?, isVisible: Boolean) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                (polyline as Polyline).isVisible = isVisible
            }
            MAP_PROVIDER_OSM -> {
                (polyline as org.osmdroid.views.overlay.Polyline).isVisible = isVisible
            }
        }
    }

    /**
     * Under Google the choice goes to the renderer's setCluster. Under OSM the renderer radius is
     * set to 100 when shown and 0 when hidden, and the !! throws if osmClusterRender does not
     * exist.
     */
    fun showCluster(isShow: Boolean) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                this.clusterRender?.setCluster(isShow)
            }
            MAP_PROVIDER_OSM -> {
                osmClusterRender!!.setRadius(if (isShow) 100 else 0)
            }
        }
    }

    /**
     * Picks up changes to the trafficLayer preference made while paused, and turns GPS updates for
     * the location overlay back on after onPause turned them off.
     */
    override fun onResume() {
        super.onResume()
        mGoogleMap?.isTrafficEnabled = PreferenceManager.getInstance().getBoolean("trafficLayer")
        myLocationOverlay?.enableMyLocation()
    }

    /**
     * Under Google the choice goes to utility. Under OSM the tile overlay is rebuilt from the
     * saved map type, with the zoom pushed to the maximum before the swap and restored after it.
     */
    fun setCheckMapType() {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                utility.setCheckMapType(mGoogleMap)
            }
            MAP_PROVIDER_OSM -> {
                setMaxZoom()

                // Cached tiles of the old source are dropped so they are not shown under the new
                // source.
                mapView?.tileProvider?.clearTileCache()
                val tileProvider = MapTileProviderBasic(context);
                // The mapProvider preference holds JSON for a MapTypeBean. If parsing yields null,
                // mapId is null and the else branch applies.
                val mapVersion = Gson().fromJson<MapTypeBean>(
                    PreferenceManager.getInstance().getString(
                        "mapProvider"
                    ), MapTypeBean::class.java
                )
                // mapId 3, 4 and 7 choose specific sources, and every other value, null included,
                // falls back to the same source as 3.
                val mapType: ITileSource = when (mapVersion?.mapId) {
                    3 -> {
                        MapTileSourceUtil.getWelratecTileSource()
                    }
                    4 -> {
                        MapTileSourceUtil.getHereMapTileSource(context)
                    }
                    7 -> {
                        MapTileSourceUtil.getHereMapTileSourceV2(context)
                    }
                    else -> MapTileSourceUtil.getWelratecTileSource()
                }
                tileProvider.setTileSource(mapType);
                val tilesOverlay = TilesOverlay(tileProvider, context)
                // In night mode the tile colours are inverted. Day mode and undefined mode both
                // clear the filter.
                val nightModeFlags: Int = requireContext().getResources().getConfiguration().uiMode and
                        android.content.res.Configuration.UI_MODE_NIGHT_MASK
                when (nightModeFlags) {
                    android.content.res.Configuration.UI_MODE_NIGHT_YES -> {
                        tilesOverlay.setColorFilter(TilesOverlay.INVERT_COLORS)
                    }
                    android.content.res.Configuration.UI_MODE_NIGHT_NO -> {
                        tilesOverlay.setColorFilter(null)
                    }
                    android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        tilesOverlay.setColorFilter(null)
                    }
                }
                // The tiles overlay is kept at index 0, below all other overlays
                if ((mapView?.overlays?.size ?: 0) > 0) mapView?.overlays?.removeAt(0)
                // Whatever is at index 0 is removed and the new tiles overlay takes its place.
                // This works only because every other insert in this class keeps index 0 for the
                // tiles.
                mapView?.overlays?.add(0, tilesOverlay)
                setCurrentZoom()
            }
        }
    }

    /**
     * Google only. It returns null under OSM, or before the Google map is ready.
     */
    fun getScreenBound(): LatLngBounds? {
        return mGoogleMap?.projection?.visibleRegion?.latLngBounds
    }

    /**
     * Unlike drawGeoFence, this takes colours as ints, has no try/catch, and returns the drawn
     * circle. The radius is in kilometres and is converted to metres.
     */
    fun drawFindNearByCircle(
        latLng: LatLng?,
        radius: Double?,
        strokeColor: Int,
        fillColor: Int
    ): Any {
        return when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                val circle = CircleOptions()
                circle.center(latLng!!)
                circle.radius(1000 * radius!!)
                circle.fillColor(fillColor)
                circle.clickable(true)
                circle.strokeColor(strokeColor)
                circle.strokeWidth(5f)
                // The circle goes into alGeoCircle, so clearGeofenceData and showHideGeoFence also
                // act on it. The !! throws if the map is not ready.
                val mCircle = mGoogleMap?.addCircle(circle)
                alGeoCircle.add(mCircle!!)
                mCircle
            }
            MAP_PROVIDER_OSM -> {
                val mapCircle = org.osmdroid.views.overlay.Polygon()
                val currentLatLng = GeoPoint(latLng!!.latitude, latLng.longitude)
                mapCircle.points = (org.osmdroid.views.overlay.Polygon.pointsAsCircle(
                    currentLatLng,
                    1000 * radius!!
                ))
                mapCircle.outlinePaint.strokeWidth = 5f
                mapCircle.outlinePaint.color = strokeColor
                mapCircle.fillPaint.color = fillColor
                // The OSM circle gets a bubble info window from the bonuspack_bubble layout. It is
                // inserted at index 1, above the tiles, like the geofences.
                mapCircle.infoWindow = (BasicInfoWindow(
                    R.layout.bonuspack_bubble,
                    mapView
                ))
                mapView?.overlayManager?.add(1, mapCircle)
                alGeoCircleOsm.add(mapCircle)
                mapCircle
            }
        }
    }

    /**
     * Here color is a colour resource id, resolved through ContextCompat.getColor, whereas
     * addPolyLine takes a colour value directly.
     */
    override fun addDashedPolyLine(color: Int, lineWidth: Int, data: ArrayList<LatLng>): Any {
        return when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                var polyline = mGoogleMap?.addPolyline(
                    PolylineOptions()
                        .addAll(data).width(lineWidth.toFloat()).color(
                            ContextCompat.getColor(
                                requireContext(),
                                color
                            )
                        )
                )
                // Google draws the line as dots separated by 10 px gaps.
                polyline?.pattern = listOf(Dot(), Gap(10f))
                polyline ?: Any()
            }
            MAP_PROVIDER_OSM -> {
                val geoPoints: MutableList<GeoPoint> = java.util.ArrayList()
                // As in addPolyLine, associateBy only serves to fill geoPoints, and its result is
                // discarded.
                data.associateBy { geoPoints.add(GeoPoint(it.latitude, it.longitude)) }
                val polyLine = org.osmdroid.views.overlay.Polyline()
                polyLine.outlinePaint.color =
                    ContextCompat.getColor(requireContext(), color)
                polyLine.outlinePaint.strokeWidth = lineWidth.toFloat()
                polyLine.outlinePaint.strokeJoin = Paint.Join.ROUND
                polyLine.outlinePaint.strokeCap = Paint.Cap.ROUND
                // OSM dashes are 10 px on and 30 px off, starting 2 px into the pattern, with
                // round caps and joins.
                polyLine.outlinePaint.pathEffect = DashPathEffect(floatArrayOf(10f, 30f), 2f)
                polyLine.setPoints(geoPoints)
                mapView?.apply {
                    // Index 2 keeps the line above the tiles and the first shape slot; with fewer
                    // overlays it goes at the end.
                    this.overlayManager.add(minOf(2, this.overlays.size), polyLine)
                }
                polyLine
            }
            else -> Any()
        }
    }

    /**
     * Draws a dashed segment between two points with the same styling as the list version. Unlike
     * that version, its when has no else branch.
     */
    override fun addDashedPolyLine(
        prevLatLag: LatLng,
        nextLatLag: LatLng,
        color: Int,
        lineWidth: Int
    ): Any {
        return when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MAP_PROVIDER_GOOGLE -> {
                var polyline = mGoogleMap?.addPolyline(
                    PolylineOptions()
                        .add(prevLatLag, nextLatLag).width(lineWidth.toFloat()).color(
                            ContextCompat.getColor(
                                requireContext(),
                                color
                            )
                        )
                )
                polyline?.pattern = listOf(Dot(), Gap(10f))
                polyline ?: Any()
            }
            MAP_PROVIDER_OSM -> {
                val geoPoints: MutableList<GeoPoint> = java.util.ArrayList()
                geoPoints.add(GeoPoint(prevLatLag.latitude, prevLatLag.longitude))
                geoPoints.add(GeoPoint(nextLatLag.latitude, nextLatLag.longitude))
                val polyLine = org.osmdroid.views.overlay.Polyline()
                polyLine.outlinePaint.color =
                    ContextCompat.getColor(requireContext(), color)
                polyLine.outlinePaint.strokeWidth = lineWidth.toFloat()
                polyLine.outlinePaint.strokeJoin = Paint.Join.ROUND
                polyLine.outlinePaint.strokeCap = Paint.Cap.ROUND
                polyLine.outlinePaint.pathEffect = DashPathEffect(floatArrayOf(10f, 30f), 2f)
                polyLine.setPoints(geoPoints)
                mapView?.apply {
                    // minOf keeps the index valid: with five overlays the line goes at index 2,
                    // and with a single tile overlay it goes at index 1, at the end.
                    this.overlayManager.add(minOf(2, this.overlays.size), polyLine)
                }
                polyLine
            }
        }
    }
}
