/*
 * Holds one chart point from JSON: the visited, missed and upcoming counts, paired with the milis
 * value.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName

data class ChartData (
    @SerializedName("visited") var visited: Int = 0,
    @SerializedName("missed") var missed: Int = 0,
    @SerializedName("upcoming") var upcoming: Int = 0,
    @SerializedName("milis") var milis: Long = 0,
)
