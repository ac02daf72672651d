/*
 * Holds a history summary that Gson reads from JSON: bin totals by status and a list of chart
 * points.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName

/**
 * Missing keys fall back to zero counts and an empty chart list.
 */
data class HistoryData(
    @SerializedName("total_bin")
    var totalBin: Int = 0,
    @SerializedName("total_visit_bin")
    var totalVisitBin: Int = 0,
    @SerializedName("total_missed_bin")
    var totalMissedBin: Int = 0,
    @SerializedName("total_upcoming_bin")
    var totalUpcomingBin: Int = 0,
    @SerializedName("chart_data")
    var chartData: ArrayList<ChartData> = arrayListOf()
)
