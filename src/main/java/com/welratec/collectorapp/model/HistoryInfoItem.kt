/*
 * Holds one history entry that Gson reads from JSON: a Long date and a nullable count.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName

data class HistoryInfoItem(
    @SerializedName("date")
    val date: Long = 0L,
    @SerializedName("count")
    val count: Int? = null
)
