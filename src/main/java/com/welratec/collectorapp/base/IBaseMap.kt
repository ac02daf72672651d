/*
 * Declares the map operations that screens rely on: markers, solid and dashed polylines, circle
 * removal, camera moves and padding. Marker and polyline handles are typed Any, so a caller keeps
 * the value returned by an add method and passes that value back to the matching visibility, move
 * or remove method.
 */
package com.welratec.collectorapp.base

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.DrawableRes
import com.google.android.gms.maps.model.LatLng

interface IBaseMap {
    fun initializeMap()

    /**
     * The image is a drawable resource id here and a Bitmap in the next overload. Both anchors and
     * the angle default to 0f.
     */
    fun addMarker(
        latLng: LatLng,
        @DrawableRes imageId: Int,
        xAnchor: Float = 0f,
        yAnchor: Float = 0f,
        angle: Float = 0f
    ): Any

    fun addMarker(
        latLng: LatLng,
        image: Bitmap,
        xAnchor: Float = 0f,
        yAnchor: Float = 0f,
        angle: Float = 0f
    ): Any

    /**
     * Padding has a default but comes before data, so a caller who leaves padding out must pass
     * data as a named argument.
     */
    fun boundCamera(
        padding: Int = 150,
        data: ArrayList<LatLng>,
        animateCamera: Boolean = false
    )

    fun isVisibleMarker(marker: Any, isVisible: Boolean = true)

    /**
     * Both this method and the remove methods take a nullable handle.
     */
    fun isVisiblePolyline(polyline: Any?, isVisible: Boolean = true)

    fun changeMarkerPosition(
        marker: Any,
        position: LatLng,
        imageId: Int,
        angle: Float = 0f
    )

    fun changeMarkerPosition(
        marker: Any,
        position: LatLng,
        bitmap: Bitmap,
        angle: Float = 0f
    )

    fun removeMarker(marker: Any?)

    /**
     * The point list comes after two defaulted parameters, so keeping the default colour and width
     * means naming data, e.g. addPolyLine(data = points).
     */
    @SuppressLint("PotentialBehaviorOverride")
    fun addPolyLine(
        color: Int = Color.BLUE,
        lineWidth: Int = 6,
        data: ArrayList<LatLng>
    ): Any

    /**
     * This overload draws one segment between two points rather than a whole list.
     */
    @SuppressLint("PotentialBehaviorOverride")
    fun addPolyLine(
        prevLatLag: LatLng,
        nextLatLag: LatLng,
        color: Int = Color.BLUE,
        lineWidth: Int = 6
    ): Any

    fun addDashedPolyLine(
        color: Int = Color.BLUE,
        lineWidth: Int = 6,
        data: ArrayList<LatLng>
    ): Any

    fun addDashedPolyLine(
        prevLatLag: LatLng,nextLatLag: LatLng,
        color: Int = Color.BLUE,
        lineWidth: Int = 6,
    ): Any


    fun removePolyline(polyline: Any?)
    fun removeCircle(circle: Any?)

    fun clearMap()
    fun animateCameraWithObject(latLng: LatLng)
    fun moveCameraWithObject(latLng: LatLng)
    fun moveCameraWithZoom(lat: Double, lon: Double)
    fun moveCameraWithZoom(latLng: LatLng)
    fun animateCameraWithZoom(latLng: LatLng)
    /**
     * Every side defaults to 0, so a call with no arguments sets zero padding on all sides.
     */
    fun setMapPadding(
        left: Int = 0,
        top: Int = 0,
        right: Int = 0,
        bottom: Int = 0
    )


    fun setPadding(
        left: Int = 0,
        top: Int = 0,
        right: Int = 0,
        bottom: Int = 0
    )

}
