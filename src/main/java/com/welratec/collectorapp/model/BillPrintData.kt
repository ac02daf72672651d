/*
 * Carries the details of one collected payment, which Gson maps from snake_case JSON keys onto
 * Kotlin property names; Serializable lets Java serialization pass it whole.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and Gson leaves absent
 * keys at empty strings, 0 units and 0.0 amount. The payment_date key fills dateTime.
 */
data class BillPrintData (
    @SerializedName("company_name")
    var companyName: String = "",
    @SerializedName("payment_date")
    var dateTime: String = "",
    @SerializedName("bill_no")
    var billNo: String = "",
    @SerializedName("bill_month")
    var billMonth: String = "",
    @SerializedName("zone")
    var zone: String = "",
    @SerializedName("town")
    var town: String = "",
    @SerializedName("ward")
    var ward: String = "",
    @SerializedName("owner_name")
    var ownerName: String = "",
    @SerializedName("property_no")
    var propertyNo: String = "",
    @SerializedName("category")
    var category: String = "",
    @SerializedName("no_of_unit")
    var noOfUnits: Int = 0,
    @SerializedName("address")
    var address: String = "",
    @SerializedName("payment_mode")
    var paymentMode: String = "",
    @SerializedName("payment_type")
    var paymentType: String = "",
    @SerializedName("reference")
    var reference: String = "",
    @SerializedName("collected_by")
    var collectedBy: String = "",
    @SerializedName("toll_free_no")
    var tollFreeNo: String = "",
    @SerializedName("amount")
    var amount: Double = 0.0
):Serializable
