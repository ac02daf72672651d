/*
 * Holds the dashboard summary that Gson reads from JSON: one user's bin counts by status, plus its
 * bin list.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so keys missing from the JSON keep zero or an empty list.
 */
data class DashboardItemNew(
    @SerializedName("user_id")
    var userId: Int = 0,
    @SerializedName("total_allocated_bin")
    var totalAllocatedBin: Int = 0,
    @SerializedName("total_visit_bin")
    var totalVisitBin: Int = 0,
    @SerializedName("total_missed_bin")
    var totalMissedBin: Int = 0,
    @SerializedName("total_upcoming_bin")
    var totalUpcomingBin: Int = 0,
    @SerializedName("bin_list")
    var binList: ArrayList<BinList> = arrayListOf()
)
