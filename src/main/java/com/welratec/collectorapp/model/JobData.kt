/*
 * Holds one job record as read from JSON by Gson, mapping each snake_case key to a property. Every
 * property has a default, so a missing key leaves 0 or an empty string, and Serializable lets the
 * whole record be written with Java serialization.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor. Start
 * and end times and the job date stay raw strings and are never parsed here.
 */
data class JobData(
    @SerializedName("job_id")
    var jobId: Int = 0,

    @SerializedName("job_status")
    var jobStatus: Int = 0,

    @SerializedName("job_name")
    var jobName: String = "",

    @SerializedName("estimate_time_start")
    var estTimeStart: String = "",

    @SerializedName("actual_time_start")
    var actTimeStart: String = "",

    @SerializedName("estimate_time_end")
    var estTimeEnd: String = "",

    @SerializedName("actual_time_end")
    var actTimeEnd: String = "",

    @SerializedName("job_date")
    var jobDate: String = "",

    @SerializedName("vehicle_name")
    var vehicleName: String = "",

    @SerializedName("town_id")
    var townId: Int = 0,

    @SerializedName("zone_id")
    var zoneId: Int = 0,

    @SerializedName("ward_id")
    var wardId: Int = 0,

    @SerializedName("town_name")
    var townName: String = "",

    @SerializedName("zone_name")
    var zoneName: String = "",

    @SerializedName("ward_name")
    var wardName: String = ""
) : Serializable
