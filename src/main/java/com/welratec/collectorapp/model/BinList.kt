/*
 * Holds one bin of a collection job, read from JSON through the Gson key names, and exposes it as
 * a MarkerItem. The MarkerItem members only read the stored fields: jobId returns jobNo, status
 * returns binStatus, and the position comes from the nested location.
 */
package com.welratec.collectorapp.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.welratec.collectorapp.extra.interfaces.MarkerItem
import java.io.Serializable

/**
 * Every field has a default, so the class also gets a no-argument constructor, and a key absent
 * from the JSON keeps its default.
 */
data class BinList(
    @SerializedName("bin_id")
    var binId: Int = 0,
    @SerializedName("job_id")
    var jobNo: Int = 0,
    @SerializedName("bin_status")
    var binStatus: Int = 0,
    @SerializedName("bin_name")
    var binName: String = "",
    @SerializedName("location")
    var location: Location = Location(),
    @SerializedName("qrcode")
    var qrcode: String = "",
    @SerializedName("est_time")
    var estTime: String = "",
    @SerializedName("halt_time")
    var haltTime: String = "",
    @SerializedName("is_primary")
    var isPrimary: Boolean = false,
    @SerializedName("visited_time")
    var visitedTime: String = "",
    @SerializedName("job_date")
    var jobDate: String = "",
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
    var wardName: String = "",
) : Serializable, MarkerItem {
    override val jobId: Int
        get() = jobNo

    override val status: Int
        get() = binStatus

    /**
     * The position is rebuilt from location on each call, so a replaced or edited location changes
     * the position returned.
     */
    override fun getPosition(): LatLng = LatLng(location.lat, location.lng)

    /**
     * Always 0, whatever the data holds.
     */
    override val angle: Int
        get() = 0

    /**
     * Snippet, title and z-index all return null.
     */
    override fun getSnippet(): String? = null

    override fun getTitle(): String? = null

    override fun getZIndex(): Float? = null

    /**
     * Returns this same object, typed as BinList.
     */
    override val item: BinList
        get() = this
}
