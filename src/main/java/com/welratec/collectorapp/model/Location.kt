/*
 * Holds an address with its coordinates.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Unset coordinates default to 0.0, 0.0.
 */
data class Location(
    @SerializedName("address")
    var address: String = "",

    @SerializedName("lat")
    var lat: Double = 0.0,

    @SerializedName("lng")
    var lng: Double = 0.0,
) : Serializable
