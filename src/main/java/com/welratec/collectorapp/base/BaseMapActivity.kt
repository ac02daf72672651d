package com.welratec.collectorapp.base

import android.Manifest
import android.annotation.SuppressLint
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewTreeObserver

import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.tasks.Task
import com.google.maps.android.collections.MarkerManager
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.osmmap.BaseOsmFragment
import com.welratec.collectorapp.base.osmmap.OnOsmMapReadyCallback
import com.welratec.collectorapp.data.preferences.PreferenceManager
import com.welratec.collectorapp.extra.MapProvider
import com.welratec.collectorapp.extra.Utility
import com.welratec.collectorapp.extra.interfaces.GoogleMapReadyCallBack

import org.osmdroid.config.Configuration
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.util.StorageUtils
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.TilesOverlay
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay
import org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint
import org.osmdroid.views.overlay.Marker as OsmMarker

/**
 * VB is the view binding that inflate builds for BaseActivity. The class implements the callbacks
 * of both providers: OnOsmMapReadyCallback and GoogleMapReadyCallBack for map creation,
 * GoogleMap.OnMarkerClickListener for Google marker taps, MapEventsReceiver and MapListener for
 * osmdroid taps and zooms, and ConnectionCallbacks for the location client.
 */
abstract class BaseMapActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BaseActivity<VB>(inflate),
    IBaseMap, OnOsmMapReadyCallback, GoogleMapReadyCallBack, GoogleMap.OnMarkerClickListener,
    MapEventsReceiver, MapListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Geofence shapes recorded by drawGeoFence, one list for each shape type and provider.
     * initializeMap creates only the three lists for the chosen provider, so reading one of the
     * other provider's lists throws UninitializedPropertyAccessException.
     */
    private lateinit var alGeoCircle: java.util.ArrayList<Circle>
    /**
     * The three osmdroid lists are what clearGeofence removes from the overlay manager; they keep
     * their entries after that removal.
     */
    private lateinit var alGeoCircleOsm: java.util.ArrayList<Polygon>
    private lateinit var alGeoSquare: java.util.ArrayList<com.google.android.gms.maps.model.Polygon>
    private lateinit var alGeoSquareOsm: java.util.ArrayList<Polygon>
    private lateinit var alGeoPolyGon: java.util.ArrayList<com.google.android.gms.maps.model.Polygon>
    private lateinit var alGeoPolyGonOsm: java.util.ArrayList<Polygon>

    /**
     * Id of the container view in the subclass layout that initializeMap fills with the map
     * fragment; it must be in the layout by the time onCreate runs.
     */
    protected abstract fun getMapLayoutResId(): Int

    /**
     * Built by getGoogleApiClient on the first getCurrentLocation call, and again after onStop has
     * disconnected it; its onConnected callback starts location updates.
     */
    private var mGoogleApiClient: GoogleApiClient? = null
    /**
     * Set by getCurrentLocation. When true, each fix moves the camera to the new position at zoom
     * 15.6 before the position is reported.
     */
    var isAnimateOnCurrentLocation = false
    /**
     * When false, the location callback built in onConnected removes itself after its first
     * result, so only one fix is reported.
     */
    var isContinueLocationUpdate = false

    /**
     * Receives the tapped position for a Google map click and for an osmdroid single tap, which
     * arrives through singleTapConfirmedHelper.
     */
    var onBaseMapClick: ((LatLng) -> Unit)? = null

    var isFromMarkerClick = false
    var isShowInfoWindow = false

    /**
     * Receives the marker position on drag start, during the drag and at drag end. This covers
     * Google markers in markerCollection and the OSM markers made by the Bitmap addMarker.
     */
    var onBaseDragMarker: ((LatLng) -> Unit)? = null
    /**
     * Fired by onMarkerClick only for Google markers carrying the tag that the resource-id
     * addMarker sets.
     */
    var onSingleVehicleMarkerClick: (() -> Unit)? = null
    /**
     * Receives each location this class reports. Kotlin keeps it apart from the getCurrentLocation
     * function by call syntax: getCurrentLocation?.invoke(x) reaches this property.
     */
    var getCurrentLocation: ((LatLng) -> Unit)? = null
    /**
     * Receives a zoom level. On Google it fires on every camera move and on camera idle; on
     * osmdroid it fires on each zoom event.
     */
    var onZoomEvent: ((Double) -> Unit)? = null
    /**
     * Runs when BaseGoogleMapFragment fires onIdleClickIntegration, just before the zoom is passed
     * to onZoomEvent.
     */
    var onBaseIdleClickIntegration: (() -> Unit)? = null

    /**
     * OSM zoom saved by setMaxZoom and restored by setCurrentZoom.
     */
    var currentZoom: Double = 0.0

    /**
     * Only one of the two maps is ever set, by the matching ready callback. Every method reaches
     * it through a null-safe call, so calls made before the map is ready are skipped.
     */
    private var mGoogleMap: GoogleMap? = null
    private var mOsmMap: MapView? = null
    /**
     * osmdroid's GPS location overlay. onOsmMapReady creates it and starts its GPS, but
     * getOsmMyLocation is the one that adds it to the map.
     */
    private var myLocationOverlay: MyLocationNewOverlay? = null
    /**
     * Either a BaseGoogleMapFragment or a BaseOsmFragment, matching the provider; onGoogleMapReady
     * and updateMapScaleMargin cast it back to that type.
     */
    private lateinit var mapFragment: Fragment

    /**
     * The ready GoogleMap or MapView, typed Any. It stays uninitialized until a ready callback
     * runs, so reading it earlier throws.
     */
    lateinit var mapProviderView: Any
    /**
     * Google only, set in onGoogleMapReady. The click and drag listeners are set on
     * markerCollection, so they apply to markers added through it, which both addMarker overloads
     * do.
     */
    lateinit var markerManager: MarkerManager
    lateinit var markerCollection: MarkerManager.Collection

    /**
     * The map is set up right after BaseActivity's onCreate, which is when the container from
     * getMapLayoutResId has to exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeMap()
    }

    override fun initializeMap() {
        // Each branch creates only its own lateinit lists and fragment; the provider value is read
        // again by every later method, so it has to stay the same while the activity lives.
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                alGeoCircle = ArrayList()
                alGeoSquare = ArrayList()
                alGeoPolyGon = ArrayList()
                // The fragment calls onGoogleMapReady on this activity once its map exists.
                mapFragment = BaseGoogleMapFragment()
                (mapFragment as BaseGoogleMapFragment).getMapAsync(this)
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                alGeoCircleOsm = ArrayList()
                alGeoSquareOsm = ArrayList()
                alGeoPolyGonOsm = ArrayList()
                // osmdroid's global Configuration gets a user agent for tile requests, and its
                // base path and tile cache are pointed at StorageUtils.getStorage() before the
                // fragment creates its MapView.
                val osmConfiguration = Configuration.getInstance()
                osmConfiguration.userAgentValue = "com.welratec.collectorapp"
                osmConfiguration.osmdroidBasePath = StorageUtils.getStorage()
                osmConfiguration.osmdroidTileCache = StorageUtils.getStorage()
                mapFragment = BaseOsmFragment()
                (mapFragment as BaseOsmFragment).getMapAsync(this)
            }
        }

        // commit schedules the transaction rather than running it, so the ready callback, and with
        // it onBaseMapReady, comes only after onCreate has returned.
        supportFragmentManager.beginTransaction().replace(getMapLayoutResId(), mapFragment).commit()
    }

    /**
     * Acts only on the osmdroid map: it takes off every circle, square and polygon that
     * drawGeoFence added there. The try also catches UninitializedPropertyAccessException from an
     * unset list.
     */
    fun clearGeofence() {
        try {
            if (BaseApplication.SINGLETON_INSTANCE.mapProvider == MapProvider.MAP_PROVIDER_OSM) {
                mOsmMap?.overlayManager?.removeAll(alGeoCircleOsm)
                mOsmMap?.overlayManager?.removeAll(alGeoSquareOsm)
                mOsmMap?.overlayManager?.removeAll(alGeoPolyGonOsm)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the two flags that the callback built in onConnected reads, then connects the
     * location client so that onConnected runs. On Google, without fine or coarse location
     * permission it returns before connecting; with either one, the map shows its own location dot
     * but hides the button. On OSM no permission check happens at this point.
     */
    fun getCurrentLocation(
        isAnimateOnCurrentLocation: Boolean,
        isContinueLocationUpdate: Boolean
    ) {
        this.isAnimateOnCurrentLocation = isAnimateOnCurrentLocation
        this.isContinueLocationUpdate = isContinueLocationUpdate
        if (BaseApplication.SINGLETON_INSTANCE.mapProvider == MapProvider.MAP_PROVIDER_GOOGLE) {
            if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            mGoogleMap?.isMyLocationEnabled = true

            mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = false
        }

        // A client that is already connected is reconnected so that onConnected rebuilds the
        // request with the new flags; otherwise a fresh client is built and connected.
        if (mGoogleApiClient != null && mGoogleApiClient!!.isConnected) {
            mGoogleApiClient!!.reconnect()
        } else {
            getGoogleApiClient()
        }
    }

    /**
     * Each call builds a new client with this activity as its connection callback, and onConnected
     * follows once connect succeeds.
     */
    private fun getGoogleApiClient() {
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API).addConnectionCallbacks(this).build()
        if (mGoogleApiClient != null) {
            mGoogleApiClient!!.connect()
        }
    }

    /**
     * Called for each OSM location result from onConnected and after the settings dialog succeeds.
     * Removing the overlay before adding it keeps a single copy on the map. runOnFirstFix runs its
     * block on a separate thread once the overlay has a fix, which is why the camera move and the
     * report go through runOnUiThread.
     */
    @SuppressLint("MissingPermission")
    private fun getOsmMyLocation() {
        if (myLocationOverlay != null) {
            mOsmMap?.overlayManager?.remove(myLocationOverlay)
        }
        mOsmMap?.overlayManager?.add(myLocationOverlay)

        myLocationOverlay?.let {
            it.runOnFirstFix {
                runOnUiThread {
                    // Reads myLocation again inside the block instead of using a captured value,
                    // so it uses the overlay's latest fix.
                    val latLng = LatLng(
                        myLocationOverlay?.myLocation!!.latitude,
                        myLocationOverlay?.myLocation!!.longitude
                    )
                    if (isAnimateOnCurrentLocation) {
                        moveCameraWithZoom(latLng)
                    }
                    getCurrentLocation?.invoke(latLng)
                }
            }
        }
    }

    /**
     * Stores the map, applies the traffic preference, builds the marker collection and wires map
     * click, marker drag, camera move and camera idle to the public callbacks, then hands over to
     * the subclass through onBaseMapReady.
     */
    override fun onGoogleMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        mapProviderView = googleMap

        // The traffic layer follows the stored boolean "trafficLayer" each time the Google map
        // becomes ready.
        mGoogleMap?.isTrafficEnabled = PreferenceManager.getInstance().getBoolean("trafficLayer")
        with(googleMap) {
            // The collection's listeners receive only markers added through markerCollection,
            // which is why both addMarker overloads add through it on Google.
            markerManager = MarkerManager(this)
            markerCollection = markerManager.newCollection()
            markerCollection.setOnMarkerClickListener(this@BaseMapActivity)

            // A map click first drops any custom info window adapter, then reports the tapped
            // position.
            setOnMapClickListener { latLng ->
                setInfoWindowAdapter(null)
                onBaseMapClick?.invoke(latLng)
            }
            markerCollection
                .setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
                override fun onMarkerDrag(marker: Marker) {
                    onBaseDragMarker?.invoke(marker.position)
                }

                override fun onMarkerDragEnd(marker: Marker) {
                    onBaseDragMarker?.invoke(marker.position)
                }

                override fun onMarkerDragStart(marker: Marker) {
                    onBaseDragMarker?.invoke(marker.position)
                }

            })
            (mapFragment as BaseGoogleMapFragment).onIdleClickIntegration = {
                onBaseIdleClickIntegration?.invoke()
                mGoogleMap?.let {
                    // On camera idle, the subclass hook runs first and the current zoom follows.
                    onZoomEvent?.invoke(mGoogleMap!!.cameraPosition.zoom.toDouble())
                }
            }
            // Fires on every frame of a camera move, so one pinch gesture can call onZoomEvent
            // many times.
            setOnCameraMoveListener(object : GoogleMap.OnCameraMoveListener {
                override fun onCameraMove() {
                    mGoogleMap?.let {
                        onZoomEvent?.invoke(mGoogleMap!!.cameraPosition.zoom.toDouble())
                    }
                }
            })
        }
        // Subclasses start drawing here; the listeners above are already in place.
        onBaseMapReady()
    }

    /**
     * Called once per map creation, by whichever provider's ready callback runs.
     */
    abstract fun onBaseMapReady()

    /**
     * Limits zoom to 3 through 18, turns on pinch zoom, hides the zoom buttons, adds a
     * MapEventsOverlay so taps reach singleTapConfirmedHelper, and registers this activity as the
     * MapListener for zoom events. The location overlay is built here and its GPS started, but it
     * is only drawn after getOsmMyLocation adds it.
     */
    override fun onOsmMapReady(mapView: MapView) {
        mOsmMap = mapView
        mapProviderView = mapView
        mOsmMap?.setMinZoomLevel(3.0)
        mOsmMap?.setMaxZoomLevel(18.0)
        mOsmMap?.setMultiTouchControls(true)
        mOsmMap?.zoomController?.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        mOsmMap?.overlayManager?.add(MapEventsOverlay(this))
        mOsmMap?.addMapListener(this)

        myLocationOverlay = MyLocationNewOverlay(GpsMyLocationProvider(this), mOsmMap)
        myLocationOverlay?.enableMyLocation()

        // The same bitmap serves as the icon both while still and while moving.
        val myMarker = Utility.getMapMarker(this, R.drawable.ic_current_location_osm)
        myLocationOverlay?.setDirectionArrow(myMarker, myMarker)
        myLocationOverlay?.setPersonHotspot(.1f, .1f)

        onBaseMapReady()
    }

    /**
     * Turns the osmdroid tap into a LatLng for onBaseMapClick and returns true so the tap counts
     * as handled; p is forced non-null.
     */
    override fun singleTapConfirmedHelper(p: GeoPoint?): Boolean {
        onBaseMapClick?.invoke(LatLng(p?.latitude!!, p.longitude))
        return true
    }

    /**
     * Long presses are left unhandled by returning false.
     */
    override fun longPressHelper(p: GeoPoint?): Boolean {
        return false
    }

    /**
     * Adds a flat, rotated marker whose icon comes from a drawable resource, and returns the
     * provider's marker as Any for changeMarkerPosition, isVisibleMarker, setDraggableMarker and
     * removeMarker. The anchors are fractions of the icon, so 0.5 and 0.5 centre it on latLng,
     * while 0.5 and 1.0 put the bottom centre there.
     */
    override fun addMarker(
        latLng: LatLng,
        imageId: Int,
        xAnchor: Float,
        yAnchor: Float,
        angle: Float
    ): Any {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                // Google puts the marker in markerCollection at zIndex 2 and tags it so that
                // onMarkerClick fires onSingleVehicleMarkerClick. When addMarker returns null the
                // caller gets a plain Any, which the safe casts in the later methods pass over.
                val marker = markerCollection.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .flat(true)
                        .rotation(angle)
                        .zIndex(2f)
                        .icon(BitmapDescriptorFactory.fromResource(imageId))
                        .anchor(xAnchor, yAnchor)
                )
                marker?.let {
                    it.tag = "onVehicleClick"
                }
                return marker ?: Any()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                val marker = OsmMarker(mOsmMap)
                marker.position = GeoPoint(latLng.latitude, latLng.longitude)
                marker.icon = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, imageId))
                marker.isFlat = true
                // Stored as 360 - angle, so angle 90 becomes rotation 270, the same turn in the
                // opposite direction.
                marker.rotation = 360 - angle
                // With no info window set, tapping the marker opens no bubble.
                marker.infoWindow = null
                marker.setAnchor(xAnchor, yAnchor)
                marker.setInfoWindow(null)
                // Appended at the end of the overlay list, so it draws above the lines and shapes
                // inserted at index 1 or 2.
                mOsmMap?.overlays?.add(marker)

                return marker
            }
        }
    }

    /**
     * Same as the resource overload but built from a ready Bitmap. On Google it gets no zIndex and
     * no tag, so a tap does not fire onSingleVehicleMarkerClick. On OSM it also gets a drag
     * listener that reports positions to onBaseDragMarker, which only fires after
     * setDraggableMarker turns dragging on.
     */
    override fun addMarker(
        latLng: LatLng,
        image: Bitmap,
        xAnchor: Float,
        yAnchor: Float,
        angle: Float
    ): Any {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                return markerCollection.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .flat(true)
                        .rotation(angle)
                        .icon(BitmapDescriptorFactory.fromBitmap(image))
                        .anchor(xAnchor, yAnchor)
                ) ?: Any()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                val marker = OsmMarker(mOsmMap)
                marker.position = GeoPoint(latLng.latitude, latLng.longitude)
                marker.icon = BitmapDrawable(resources, image)
                marker.isFlat = true
                marker.rotation = 360 - angle
                marker.infoWindow = null
                marker.setAnchor(xAnchor, yAnchor)
                marker.setOnMarkerDragListener(object : OsmMarker.OnMarkerDragListener {
                    override fun onMarkerDrag(marker: OsmMarker?) {
                        // The marker and its position are forced non-null before conversion to
                        // LatLng.
                        onBaseDragMarker?.invoke(
                            LatLng(marker!!.position!!.latitude, marker.position!!.longitude)
                        )
                    }

                    override fun onMarkerDragEnd(marker: OsmMarker?) {
                        onBaseDragMarker?.invoke(
                            LatLng(marker!!.position!!.latitude, marker.position!!.longitude)
                        )
                    }

                    override fun onMarkerDragStart(marker: OsmMarker?) {
                        onBaseDragMarker?.invoke(
                            LatLng(marker!!.position!!.latitude, marker.position!!.longitude)
                        )
                    }
                })
                mOsmMap?.overlays?.add(marker)
                return marker
            }
        }
    }

    /**
     * Updates a marker from addMarker in place: icon, position and rotation. Anything that is not
     * the provider's marker type, such as the plain Any from a failed add, is passed over by the
     * safe cast. On OSM the drawable resource is decoded again on every call.
     */
    override fun changeMarkerPosition(
        marker: Any,
        position: LatLng,
        imageId: Int,
        angle: Float
    ) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (marker as? Marker)?.run {
                    setIcon(BitmapDescriptorFactory.fromResource(imageId))
                    setPosition(position)
                    setRotation(angle)
                }
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                (marker as? OsmMarker)?.run {
                    setIcon(
                        BitmapDrawable(
                            resources,
                            BitmapFactory.decodeResource(resources, imageId)
                        )
                    )
                    setPosition(GeoPoint(position.latitude, position.longitude))
                    // Mirrored the same way as in addMarker, so marker headings agree with the
                    // Google branch.
                    setRotation(360 - angle)
                    // Redraws the osmdroid map so the change shows straight away.
                    mOsmMap?.invalidate()
                }
            }
        }
    }

    /**
     * Same in-place update from a ready Bitmap, which is wrapped rather than decoded again.
     */
    override fun changeMarkerPosition(
        marker: Any,
        position: LatLng,
        bitmap: Bitmap,
        angle: Float
    ) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (marker as? Marker)?.run {
                    setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    setPosition(position)
                    setRotation(angle)
                }
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                (marker as? OsmMarker)?.run {
                    setIcon(
                        BitmapDrawable(
                            resources,
                            bitmap
                        )
                    )
                    setPosition(GeoPoint(position.latitude, position.longitude))
                    setRotation(360 - angle)
                }
            }
        }
    }

    /**
     * Hides or shows a marker without removing it, so it keeps its position, icon and listeners
     * and can be shown again.
     */
    override fun isVisibleMarker(marker: Any, isVisible: Boolean) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (marker as? Marker)?.run {
                    setVisible(isVisible)
                }
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                (marker as? OsmMarker)?.run {
                    setVisible(isVisible)
                }
            }
        }
    }

    /**
     * Turns dragging on or off. Drag events then reach onBaseDragMarker through markerCollection's
     * listener on Google, and through the listener that the Bitmap addMarker sets on OSM.
     */
    fun setDraggableMarker(marker: Any, isDraggable: Boolean) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (marker as? Marker)?.run {
                    setDraggable(isDraggable)
                }
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                (marker as? OsmMarker)?.run {
                    setDraggable(isDraggable)
                }
            }
        }
    }

    /**
     * On OSM the value is removed from the overlay list by equality with no cast, so a value that
     * is not on the map, or null, changes nothing.
     */
    override fun removeMarker(marker: Any?) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (marker as? Marker)?.run {
                    remove()
                }
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mOsmMap?.overlays?.remove(marker)
            }
        }
    }

    /**
     * On Google, clear removes every marker, line, circle and polygon, geofences included.
     */
    override fun clearMap() {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.clear()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                // The tile overlay and the MapEventsOverlay from onOsmMapReady, which delivers
                // taps to singleTapConfirmedHelper, stay, so lines and shapes still go in at index
                // 1 and 2.
                mOsmMap?.overlays?.removeAll { it !is TilesOverlay && it !is MapEventsOverlay }
            }
        }
    }

    /**
     * Google padding shifts the camera centre and the map controls inward; on OSM it is the
     * padding of the MapView itself.
     */
    override fun setMapPadding(
        left: Int, top: Int, right: Int, bottom: Int
    ) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.setPadding(
                    left,
                    top,
                    right,
                    bottom
                )
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mOsmMap?.setPadding(
                    left,
                    top,
                    right,
                    bottom
                )
            }
        }
    }

    /**
     * Fits the camera to every point in data, with padding in pixels. With no points nothing
     * happens. With one point, animateCameraWithZoom centres on it at zoom 15.6 whatever
     * animateCamera says. With two or more, Google fits a LatLngBounds and OSM a BoundingBox.
     */
    override fun boundCamera(
        padding: Int,
        data: ArrayList<LatLng>,
        animateCamera: Boolean
    ) {
        val mapBounds = LatLngBounds.Builder()
        // Holds the same points as data in osmdroid's type, so its size always equals data's.
        val geoPoints: ArrayList<LabelledGeoPoint> = ArrayList()
        data.forEach {
            mapBounds.include(it)
            geoPoints.add(
                LabelledGeoPoint(
                    it.latitude,
                    it.longitude
                )
            )
        }

        if (geoPoints.size > 0) {
            if (data.size == 1) {
                animateCameraWithZoom(data[0])
            } else {
                when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
                    MapProvider.MAP_PROVIDER_GOOGLE -> {
                        if (animateCamera) {
                            mGoogleMap?.animateCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                    mapBounds.build(),
                                    padding
                                )
                            )
                        } else {
                            mGoogleMap?.moveCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                    mapBounds.build(),
                                    padding
                                )
                            )
                        }

                    }

                    MapProvider.MAP_PROVIDER_OSM -> {

                        val boundingBox = BoundingBox.fromGeoPoints(geoPoints)

                        try {
                            // The map must be laid out before it can zoom to a bounding box
                            mOsmMap?.viewTreeObserver?.addOnGlobalLayoutListener(
                                object : ViewTreeObserver.OnGlobalLayoutListener {
                                    override fun onGlobalLayout() {
                                        mOsmMap?.zoomToBoundingBox(
                                            boundingBox,
                                            animateCamera,
                                            padding
                                        )
                                        // Removed on the first layout pass so the box is applied
                                        // only once and not on each later layout.
                                        mOsmMap?.viewTreeObserver?.removeOnGlobalLayoutListener(
                                            this
                                        )
                                    }
                                })
                        } catch (e: Exception) {
                            Log.e("error", e.message.toString())
                        }

                    }
                }
            }
        }
    }

    /**
     * Draws a solid line through data, with color as an ARGB int and width in pixels, and returns
     * the line for setPolyLinePoints, isVisiblePolyline and removePolyline. A failed Google add
     * returns a plain Any.
     */
    override fun addPolyLine(
        color: Int,
        lineWidth: Int,
        data: ArrayList<LatLng>
    ): Any {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                return mGoogleMap?.addPolyline(
                    PolylineOptions()
                        .addAll(data)
                        .width(lineWidth.toFloat())
                        .color(color)
                ) ?: Any()
            }

            MapProvider.MAP_PROVIDER_OSM -> {

                val geoPoints = ArrayList<GeoPoint?>()
                data.forEach {
                    geoPoints.add(
                        GeoPoint(
                            it.latitude,
                            it.longitude
                        )
                    )
                }
                val polyline = Polyline()
                polyline.outlinePaint.color = color
                polyline.outlinePaint.strokeWidth = lineWidth.toFloat();
                polyline.setPoints(geoPoints)
                // Inserted at index 2 of the overlay list instead of appended; osmdroid draws
                // overlays in list order, so the line sits under markers added later.
                mOsmMap?.overlayManager?.add(2, polyline)

                return polyline
            }
        }
    }

    /**
     * Dotted line through data. On OSM, color is a colour resource id resolved through
     * ContextCompat.getColor; on Google the line is drawn in R.color.bgVisited whatever color is.
     */
    override fun addDashedPolyLine(
        color: Int,
        lineWidth: Int,
        data: ArrayList<LatLng>
    ): Any {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val polyLine = mGoogleMap?.addPolyline(
                    PolylineOptions()
                        .addAll(data)
                        .width(lineWidth.toFloat())
                        .color(ContextCompat.getColor(this, R.color.bgVisited))
                )
                // The Google pattern repeats a dot followed by a 10 px gap.
                val PATTERN_POLYLINE_DOTTED =
                    listOf<PatternItem>(Dot(), Gap(10f));
                polyLine?.pattern = PATTERN_POLYLINE_DOTTED
                return polyLine ?: Any()
            }

            MapProvider.MAP_PROVIDER_OSM -> {

                val geoPoints = ArrayList<GeoPoint?>()
                data.forEach {
                    geoPoints.add(
                        GeoPoint(
                            it.latitude,
                            it.longitude
                        )
                    )
                }
                val polyline = Polyline()
                polyline.outlinePaint.color = ContextCompat.getColor(this, color)
                polyline.outlinePaint.strokeWidth = lineWidth.toFloat();
                polyline.outlinePaint.strokeJoin = Paint.Join.ROUND
                polyline.outlinePaint.strokeCap = Paint.Cap.ROUND
                // Dashes 10 px long with 30 px gaps, starting 2 px into the pattern. The round
                // caps add half the stroke width at each end of a dash, so thick lines show
                // rounded dots.
                polyline.outlinePaint.pathEffect = DashPathEffect(floatArrayOf(10f, 30f), 2f)
                polyline.setPoints(geoPoints)
                mOsmMap?.overlayManager?.add(2, polyline)

                return polyline
            }
        }
    }

    /**
     * One dotted segment from prevLatLag to nextLatLag, following the same colour rules as the
     * list version. The Google pattern is a 30 px gap, a dot and a 30 px gap, repeated, so the
     * segment opens with a gap and the dots fall 60 px apart.
     */
    override fun addDashedPolyLine(prevLatLag: LatLng, nextLatLag: LatLng, color: Int, lineWidth: Int): Any {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val polyLine = mGoogleMap?.addPolyline(
                    PolylineOptions()
                        .add(prevLatLag,nextLatLag)
                        .width(lineWidth.toFloat())
                        .color(ContextCompat.getColor(this, R.color.bgVisited))
                )
                val PATTERN_POLYLINE_DOTTED =
                    listOf<PatternItem>(
                        Gap(30f),
                        Dot(),
                        Gap(30f)
                    );
                polyLine?.pattern = PATTERN_POLYLINE_DOTTED
                return polyLine ?: Any()
            }

            MapProvider.MAP_PROVIDER_OSM -> {

                val geoPoints = ArrayList<GeoPoint>()
                geoPoints.add(GeoPoint(prevLatLag.latitude,prevLatLag.longitude))
                geoPoints.add(GeoPoint(nextLatLag.latitude,nextLatLag.longitude))

                val polyline = Polyline()
                polyline.outlinePaint.color = ContextCompat.getColor(this, color)
                polyline.outlinePaint.strokeWidth = lineWidth.toFloat();
                polyline.outlinePaint.strokeJoin = Paint.Join.ROUND
                polyline.outlinePaint.strokeCap = Paint.Cap.ROUND
                polyline.outlinePaint.pathEffect = DashPathEffect(floatArrayOf(10f, 30f), 2f)
                polyline.setPoints(geoPoints)
                mOsmMap?.overlayManager?.add(2, polyline)

                return polyline
            }
        }
    }

    /**
     * Replaces the whole point list of a line from addPolyLine or addDashedPolyLine; null and
     * anything of the wrong type are passed over. On OSM the points are converted to GeoPoint
     * first.
     */
    fun setPolyLinePoints(alData: ArrayList<LatLng>, polyline: Any?) {
        if (polyline != null) {
            when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
                MapProvider.MAP_PROVIDER_GOOGLE -> {
                    (polyline as? com.google.android.gms.maps.model.Polyline)?.run {
                        points = alData
                    }
                }

                MapProvider.MAP_PROVIDER_OSM -> {
                    val geoPoints = ArrayList<GeoPoint?>()
                    alData.forEach {
                        geoPoints.add(
                            GeoPoint(
                                it.latitude,
                                it.longitude
                            )
                        )
                    }
                    (polyline as? Polyline)?.run {
                        setPoints(geoPoints)
                    }
                }
            }
        }

    }

    /**
     * Centres on the point at zoom 15.6. Google jumps there; OSM animates over 5 ms, which looks
     * like a jump.
     */
    override fun moveCameraWithZoom(lat: Double, lon: Double) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            lat,
                            lon
                        ), 15.6f
                    )
                )
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                val point: GeoPoint = GeoPoint(lat, lon)
                mOsmMap?.controller?.animateTo(point, 15.6, 5)
            }
        }
    }

    /**
     * LatLng form of the method above, with the same zoom 15.6 and the same 5 ms OSM animation.
     */
    override fun moveCameraWithZoom(latLng: LatLng) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng,
                        15.6F
                    )
                )
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                val point: GeoPoint = GeoPoint(latLng.latitude, latLng.longitude)
                mOsmMap?.controller?.animateTo(point, 15.6, 5)
            }
        }
    }

    /**
     * Google animates at its default duration, while OSM uses the same 5 ms animateTo as
     * moveCameraWithZoom, so on OSM the move is just as quick.
     */
    override fun animateCameraWithZoom(
        latLng: LatLng
    ) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng,
                        15.6F
                    )
                )
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                val point: GeoPoint = GeoPoint(latLng.latitude, latLng.longitude)
                mOsmMap?.controller?.animateTo(point, 15.6, 5)
            }
        }

    }

    /**
     * Current zoom as a Float, or defaltZoom while the provider's map is not ready yet.
     */
    fun getZoomLevel(defaltZoom: Float = 0f): Float {
        return when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.cameraPosition?.zoom ?: defaltZoom
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mOsmMap?.run {
                    zoomLevelDouble.toFloat()
                } ?: defaltZoom
            }
        }
    }

    /**
     * Read by callers to see whether a camera animation started by animateCameraWithCameraPosition
     * or animateCameraWithObject is still running.
     */
    var isAnimate = true
    /**
     * Moves to position at the given zoom, 15.6 by default, with bearing 0 on both providers.
     */
    fun animateCameraWithCameraPosition(position: LatLng, bearing: Float, zoom: Float = 15.6F) {
        // isAnimate stays false until the Google animation finishes or is cancelled; the OSM jump
        // sets it back at once.
        isAnimate = false
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val cameraPosition: CameraPosition = CameraPosition.Builder()
                    .target(position) // Sets the center of the map to location user
                    .zoom(zoom)       // Sets the zoom
                    .bearing(0f)
                    .build()
                mGoogleMap?.animateCamera(
                    CameraUpdateFactory.newCameraPosition(cameraPosition),
                    object : GoogleMap.CancelableCallback {
                        override fun onFinish() {
                            isAnimate = true
                        }

                        override fun onCancel() {
                            isAnimate = true
                        }

                    })
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                // Speed 0 and orientation 0 make osmdroid move to the point in one step.
                mOsmMap?.controller?.animateTo(
                    GeoPoint(position.latitude, position.longitude),
                    zoom.toDouble(),
                    0,
                    0f,
                    false
                )
                isAnimate = true
            }
        }

    }

    /**
     * Draws one geofence shape and records it in the provider's list for clearGeofence. The
     * colours are strings for Color.parseColor, such as "#RRGGBB" or "#AARRGGBB", so a translucent
     * fill has to carry its alpha in the string.
     */
    fun drawGeoFence(
        points: java.util.ArrayList<LatLng>,
        radius: Double,
        type: Int,
        fillColor: String,
        strokeColor: String
    ) {
        try {
            when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
                MapProvider.MAP_PROVIDER_GOOGLE -> {

                    // type selects the shape: 1 is a circle around points[0], 2 a polygon of at
                    // least four points, 3 a polygon of any points. Other values draw nothing. A
                    // colour string Color.parseColor rejects, or an empty list for a circle, throws
                    // and is caught below, so that shape is skipped.
                    if (type == 1) {
                        // radius is in kilometres and the circle's in metres, so radius = 0.5
                        // gives a 500 m circle.
                        val circleOptions = CircleOptions()
                            .center(points[0])
                            .radius(radius * 1000)
                            .fillColor(Color.parseColor("$fillColor"))
                            .strokeColor(Color.parseColor("$strokeColor"))
                            .strokeWidth(5f)
                        mGoogleMap?.let {
                            val circle = it.addCircle(circleOptions)
                            alGeoCircle.add(circle)
                        }
                    } else if (type == 2) {
                        if (points.size > 3) {
                            val options = PolygonOptions()
                            options.fillColor(Color.parseColor("$fillColor"))
                                .strokeColor(Color.parseColor("$strokeColor"))
                                .strokeWidth(5f)
                            // Points are added in list order, and a Google polygon closes its own
                            // ring, so the last point does not need to repeat the first.
                            for (i in 0 until points.size) options.add(
                                points[i]
                            )
                            mGoogleMap?.let {
                                val geoFenceGonLayer = it.addPolygon(options)
                                alGeoSquare.add(geoFenceGonLayer)
                            }
                        }
                    } else if (type == 3) {
                        val options = PolygonOptions()
                        options.fillColor(Color.parseColor("$fillColor"))
                            .strokeColor(Color.parseColor("$strokeColor"))
                            .strokeWidth(5f)
                        for (i in 0 until points.size) options.add(
                            points[i]
                        )
                        mGoogleMap?.let {
                            val polygon = it.addPolygon(options)
                            alGeoPolyGon.add(polygon)
                        }
                    }
                }

                MapProvider.MAP_PROVIDER_OSM -> {

                    // Same type meanings as the Google branch. Polygon.pointsAsCircle builds a
                    // ring of points around points[0], with radius * 1000 metres as on Google.
                    if (type == 1) {

                        var singleGonPolygon = Polygon();
                        singleGonPolygon.points =
                            Polygon.pointsAsCircle(GeoPoint(points[0].latitude, points[0].longitude), radius * 1000)
                        singleGonPolygon.outlinePaint.strokeWidth = 5f
                        singleGonPolygon.outlinePaint.color = Color.parseColor(strokeColor)
                        singleGonPolygon.fillPaint.color = Color.parseColor(fillColor)

                        // Inserted at index 2 like the lines, so geofences draw under the markers.
                        mOsmMap?.overlayManager?.add(2, singleGonPolygon)
                        alGeoCircleOsm.add(singleGonPolygon)

                    } else if (type == 2) {
                        if (points.size > 3) {
                            val geoPoints = ArrayList<GeoPoint?>()
                            points.forEach {
                                geoPoints.add(
                                    GeoPoint(
                                        it.latitude,
                                        it.longitude
                                    )
                                )
                            }
                            val polygon = Polygon()
                            polygon.points = geoPoints
                            polygon.outlinePaint.color = Color.parseColor("$strokeColor")
                            // OSM polygons use a 3 px outline, against 5 px for OSM circles and
                            // for every Google shape.
                            polygon.outlinePaint.strokeWidth = 3f;


                            polygon.fillPaint.color = Color.parseColor("$fillColor")
                            mOsmMap?.overlayManager?.add(2, polygon)

                            alGeoSquareOsm.add(polygon)
                        }
                    } else if (type == 3) {
                        val geoPoints = ArrayList<GeoPoint?>()
                        points.forEach {
                            geoPoints.add(
                                GeoPoint(
                                    it.latitude,
                                    it.longitude
                                )
                            )
                        }
                        val polygon = Polygon()
                        polygon.points = geoPoints
                        polygon.outlinePaint.color = Color.parseColor("$strokeColor")
                        polygon.outlinePaint.strokeWidth = 3f;
                        polygon.fillPaint.color = Color.parseColor("$fillColor")
                        mOsmMap?.overlayManager?.add(2, polygon)

                        alGeoPolyGonOsm.add(polygon)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A solid segment between two points. On OSM it goes in at overlay index 1, ahead of
     * everything already at index 1 or later, so it draws under lines and shapes added before it.
     */
    override fun addPolyLine(
        prevLatLag: LatLng,
        nextLatLag: LatLng,
        color: Int,
        lineWidth: Int
    ): Any {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                return mGoogleMap?.addPolyline(
                    PolylineOptions()
                        .add(prevLatLag, nextLatLag)
                        .width(lineWidth.toFloat())
                        .color(color)
                ) ?: Any()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                val polyline = Polyline()
                polyline.outlinePaint.color = color
                polyline.outlinePaint.strokeWidth = lineWidth.toFloat();
                polyline.addPoint(GeoPoint(prevLatLag.latitude, prevLatLag.longitude))
                polyline.addPoint(GeoPoint(nextLatLag.latitude, nextLatLag.longitude))
                mOsmMap?.overlayManager?.add(1, polyline)
                return polyline
            }
        }
    }

    /**
     * Removes a line from addPolyLine or addDashedPolyLine; null and other types are passed over
     * by the safe cast.
     */
    override fun removePolyline(polyline: Any?) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (polyline as? com.google.android.gms.maps.model.Polyline)?.run {
                    remove()
                }
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                (polyline as? Polyline)?.run {
                    mOsmMap?.overlayManager?.remove(this)
                }
            }
        }
    }

    /**
     * Hides or shows a line without removing it, so setPolyLinePoints can still update it while
     * hidden.
     */
    override fun isVisiblePolyline(polyline: Any?, isVisible: Boolean) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (polyline as? com.google.android.gms.maps.model.Polyline)?.run {
                    setVisible(isVisible)
                }
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                (polyline as? Polyline)?.run {
                    setVisible(isVisible)
                }
            }
        }
    }

    /**
     * Re-centres on latLng and keeps the current zoom. It returns straight away when the
     * provider's map or its controller is not ready.
     */
    override fun moveCameraWithObject(latLng: LatLng) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?: return
                mGoogleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng, mGoogleMap?.cameraPosition?.zoom ?: 0f
                    )
                )
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mOsmMap?:return
                mOsmMap?.controller?:return
                val point: GeoPoint = GeoPoint(latLng.latitude, latLng.longitude)
                // zoomLevelDouble is passed as the target zoom and the speed is 0, so only the
                // centre changes, in one step.
                mOsmMap?.controller?.animateTo(point, mOsmMap?.zoomLevelDouble, 0)
            }
        }
    }

    /**
     * Animated form of moveCameraWithObject: Google keeps isAnimate false until the animation
     * finishes or is cancelled, while OSM animates over 1000 ms and sets isAnimate back to true as
     * soon as the animation has been started.
     */
    override fun animateCameraWithObject(latLng: LatLng) {
        isAnimate = false
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?:return
                mGoogleMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng, mGoogleMap?.cameraPosition?.zoom ?: 0f
                    ),
                    object :
                        GoogleMap.CancelableCallback {
                        override fun onFinish() {
                            isAnimate = true
                        }

                        override fun onCancel() {
                            isAnimate = true
                        }

                    })
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mOsmMap?.controller?.let {
                    val point: GeoPoint = GeoPoint(latLng.latitude, latLng.longitude)
                    mOsmMap?.controller?.animateTo(point, mOsmMap?.zoomLevelDouble, 1000)
                }
                isAnimate = true
            }
        }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.setPadding(left, top, right, bottom)
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mOsmMap?.setPadding(left, top, right, bottom)
            }
        }
    }

    /**
     * Raised by one on each marker click and given to the tapped marker: the first click sets
     * zIndex 1, the second 2, the third 3, against zIndex 2 for markers from the resource
     * addMarker.
     */
    private var iZIndex = 0
    override fun onMarkerClick(marker: Marker): Boolean {
        marker.zIndex = (++iZIndex).toFloat()
        // Return false to indicate that we have not consumed the event and that we wish
        // for the default behavior to occur (which is for the camera to move such that the
        // marker is centered and for the marker's info window to open, if it has one).
        if (marker.tag == "onVehicleClick") {
            onSingleVehicleMarkerClick?.invoke()
        }
        return false
    }

    /**
     * Zooms out to the map's minimum and keeps the centre: Google's minZoomLevel, or the 3.0 that
     * onOsmMapReady sets on OSM.
     */
    fun setMinimumZoom() {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.moveCamera(
                    CameraUpdateFactory.zoomTo(
                        mGoogleMap?.minZoomLevel ?: 0f //Setting minimum zoom level
                    )
                )
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mOsmMap?.controller?.let {
                    it.setZoom(mOsmMap?.minZoomLevel ?: 0.0)
                }
            }
        }
    }

    /**
     * OSM only: saves the current zoom in currentZoom, then zooms in to the maximum of 18 set in
     * onOsmMapReady. setCurrentZoom is its counterpart.
     */
    fun setMaxZoom() {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_OSM -> {
                currentZoom = mOsmMap?.zoomLevelDouble ?: 0.0
                mOsmMap?.controller?.let {
                    it.setZoom(mOsmMap?.maxZoomLevel ?: 0.0)
                }
            }
            else -> {}
        }
    }

    /**
     * Goes back to currentZoom only while the zoom is above 16, as after setMaxZoom reached 18; at
     * 16 or below it leaves the zoom alone. On Google it does nothing, as setMaxZoom does.
     */
    fun setCurrentZoom() {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_OSM -> {
                if ((mOsmMap?.zoomLevelDouble ?: 0.0) > 16.0) {
                    mOsmMap?.controller?.let {
                        it.setZoom(currentZoom)
                    }
                }
            }
            else -> {}
        }
    }

    override fun removeCircle(circle: Any?) {}

    /**
     * On OSM the zoom is first set to zoomLevel, or to 16 when zoomLevel is 16 or less, and then
     * animated to latLng at zoomLevel itself over 1000 ms. For example, zoomLevel 12 sets 16 and
     * then animates back out to 12. Google jumps to latLng at zoomLevel.
     */
    fun setZoomLevel(zoomLevel: Double, latLng: LatLng) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_OSM -> {
                if (zoomLevel>16){
                    mOsmMap?.getController()?.setZoom(zoomLevel)

                }else{
                    mOsmMap?.getController()?.setZoom(16.0)

                }
                mOsmMap?.controller?.let {
                    val point: GeoPoint = GeoPoint(latLng.latitude, latLng.longitude)
                    mOsmMap?.controller?.animateTo(point, zoomLevel, 1000)
                }
            }

            MapProvider.MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng, zoomLevel.toFloat()
                    )
                )
            }
        }
    }

    override fun onConnected(bundle: Bundle?) {
        // Rebuilt on every connect, including the reconnect from getCurrentLocation: updates every
        // 1 s at balanced power. The previous callback is removed first, so its updates stop.
        stopLocationUpdates()
        mLocationRequest = LocationRequest()
        mLocationRequest.interval = 1000
        mLocationRequest.fastestInterval = 1000
        mLocationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(location: LocationResult) {
                super.onLocationResult(location)
                // Only the batch's last location is used, and it is forced non-null.
                val latLng = LatLng(location.lastLocation!!.latitude, location.lastLocation!!.longitude)

                when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
                    MapProvider.MAP_PROVIDER_GOOGLE -> {
                        if (isAnimateOnCurrentLocation) {
                            moveCameraWithZoom(latLng)
                        }
                        getCurrentLocation?.invoke(latLng)
                    }

                    // OSM reports the position through its own GPS overlay and not through this
                    // fused result; each result re-adds the overlay, and runOnFirstFix then
                    // reports the overlay's fix.
                    MapProvider.MAP_PROVIDER_OSM -> {
                        getOsmMyLocation()
                    }
                }
                if (!isContinueLocationUpdate) {
                    stopLocationUpdates()
                }
            }
        }
        startLocationUpdates()
        // Asks whether the device's location settings meet the request; with setAlwaysShow the
        // resolution dialog is shown without the option to never ask.
        val builder: LocationSettingsRequest.Builder =
            LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest)
        builder.setAlwaysShow(true)
        val result: Task<LocationSettingsResponse> =
            LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())

        // Runs after startLocationUpdates has already been called, so success needs no further
        // step.
        result.addOnCompleteListener { task ->
            try {
                val response: LocationSettingsResponse =
                    task.getResult(ApiException::class.java)
                // All location settings are satisfied. The client can initialize location
                // requests here.
            } catch (exception: ApiException) {
                when (exception.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->                         // Location settings are not satisfied. But could be fixed by showing the
                        // user a dialog.
                        try {
                            // Cast to a resolvable exception.
                            val resolvable: ResolvableApiException =
                                exception as ResolvableApiException
                            val intentSenderRequest =
                                IntentSenderRequest.Builder(
                                    resolvable.resolution
                                ).build()
                            // The user's answer to the settings dialog comes back in
                            // resolutionForResult.
                            resolutionForResult.launch(intentSenderRequest)
                        } catch (th: IntentSender.SendIntentException) {
                            // Ignore the error.
                        }
                }
            }
        }
    }

    /**
     * Registered in a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. When the user turns location on, Google restarts through
     * getCurrentLocation with the stored flags, and OSM re-adds its location overlay; a cancelled
     * dialog changes nothing.
     */
    private val resolutionForResult =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                if (BaseApplication.SINGLETON_INSTANCE.mapProvider == MapProvider.MAP_PROVIDER_GOOGLE) {
                    getCurrentLocation(
                        isAnimateOnCurrentLocation,
                        isContinueLocationUpdate
                    )
                } else {
                    getOsmMyLocation()
                }
            }
        }

    override fun onConnectionSuspended(i: Int) {}

    /**
     * Updates restart only for a client that is connected; the first start happens in onConnected.
     */
    override fun onResume() {
        super.onResume()
        if (mGoogleApiClient != null && mGoogleApiClient!!.isConnected() == true) {
            startLocationUpdates()
        }
        myLocationOverlay?.enableMyLocation()
    }

    override fun onPause() {
        super.onPause()
        stopLocationUpdates()
        // The map pauses only the overlays it holds, and this one is added only in
        // getOsmMyLocation, so its GPS updates are stopped here and started again in onResume.
        myLocationOverlay?.disableMyLocation()
    }

    /**
     * Once disconnected, the client reports not connected, so the next getCurrentLocation builds
     * and connects a new one.
     */
    override fun onStop() {
        super.onStop()
        if (mGoogleApiClient != null) {
            mGoogleApiClient!!.disconnect()
        }
    }

    /**
     * Scroll events are reported as not consumed.
     */
    override fun onScroll(event: ScrollEvent?): Boolean {
        return false
    }

    /**
     * Passes the new osmdroid zoom level to onZoomEvent and marks the event handled.
     */
    override fun onZoom(event: ZoomEvent?): Boolean {
        event?.run {
            onZoomEvent?.invoke(zoomLevel)
        }
        return true
    }

    /**
     * True when latLng lies inside the visible area, false before the map is ready. Google uses
     * the projection's visible region and OSM the MapView's bounding box.
     */
    fun isLocationInScreen(latLng: LatLng): Boolean {
        return when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                mGoogleMap?.projection?.visibleRegion?.latLngBounds?.contains(latLng) ?: false
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mOsmMap?.boundingBox?.contains(GeoPoint(latLng.latitude, latLng.longitude)) ?: false
            }
        }
    }

    /**
     * Both are set in onConnected, and startLocationUpdates reads them, so it has to run after the
     * first onConnected.
     */
    private lateinit var mLocationCallback: LocationCallback
    private lateinit var mLocationRequest: LocationRequest
    /**
     * Created again on every startLocationUpdates; stopLocationUpdates removes the callback
     * through the latest client.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Without fine or coarse location permission it returns without requesting. A null looper
     * delivers the callbacks on the calling thread's looper, which is the main thread for the
     * calls made here.
     */
    private fun startLocationUpdates() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
            if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            fusedLocationClient?.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                null
            )
    }

    /**
     * When no client exists yet, the safe call skips the whole call, arguments included, so the
     * uninitialized mLocationCallback is never read.
     */
    private fun stopLocationUpdates() {
        fusedLocationClient?.removeLocationUpdates(mLocationCallback)
    }

    /**
     * Hands the margins to the fragment's own updateMapScaleMargin; a fragment of the other type
     * is passed over by the safe cast.
     */
    fun updateMapScaleMargin(left: Int, top: Int, right: Int, bottom: Int) {
        when (BaseApplication.SINGLETON_INSTANCE.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (mapFragment as? BaseGoogleMapFragment)?.updateMapScaleMargin(
                    left, top, right, bottom
                )
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                (mapFragment as? BaseOsmFragment)?.updateMapScaleMargin(
                    left, top, right, bottom
                )
            }
        }
    }

}
