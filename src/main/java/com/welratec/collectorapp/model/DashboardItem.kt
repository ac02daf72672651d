/*
 * Pairs today's info with a list of history entries, each defaulting when absent from the JSON.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName

data class DashboardItem(
    @SerializedName("today_info")
    val todayInfo: TodayInfo = TodayInfo(),
    @SerializedName("history_info")
    val historyInfo: ArrayList<HistoryInfoItem> = ArrayList(),
)
