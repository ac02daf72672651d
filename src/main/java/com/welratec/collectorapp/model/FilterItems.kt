/*
 * Describes one selectable filter option that Gson reads from JSON, with ids and a checked state.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName

/**
 * value maps the vehicle_status key and may be null; isCheck has no JSON key and defaults to true.
 */
class FilterItems(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("company_id")
    var companyId: Int = 0,
    @SerializedName("branch_id")
    var branchId: Int = 0,
    @SerializedName("vehicle_status")
    var value: String? = "",
    var isCheck: Boolean = true
)
