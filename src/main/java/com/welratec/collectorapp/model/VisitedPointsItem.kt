/*
 * One visited point: a nullable location string and a Long time.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName

data class VisitedPointsItem(
    @SerializedName("location")
    val location: String? = null,
    @SerializedName("time")
    val time: Long = 0
)
