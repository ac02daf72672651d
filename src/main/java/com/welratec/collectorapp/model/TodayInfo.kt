/*
 * Holds today's visited points, a Long date and a count, filled by Gson from JSON.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName

data class TodayInfo(
    @SerializedName("visited_points")
    val visitedPoints: ArrayList<VisitedPointsItem> = arrayListOf(),
    @SerializedName("date")
    val todayDate: Long = 0,
    @SerializedName("count")
    val todayCount: Int = 0
)
