/*
 * Callback that receives a GoogleMap once the map is ready to use.
 */
package com.welratec.collectorapp.extra.interfaces

import com.google.android.gms.maps.GoogleMap

interface GoogleMapReadyCallBack {
    fun onGoogleMapReady(googleMap: GoogleMap)
}
