/*
 * Holds one bin's record parsed by Gson from snake_case JSON keys, with its bills and print data,
 * and is Serializable so the whole object tree can be written by Java serialization.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so Kotlin adds a no-argument constructor, and Gson leaves any JSON
 * key that is absent at its default, such as binId 0 or an empty billsData.
 */
data class BinData(
    @SerializedName("bin_name")
    var binName: String = "",

    @SerializedName("bin_id")
    var binId: Int = 0,

    @SerializedName("address")
    var address: String = "",

    @SerializedName("qrcode")
    var qrcode: String = "",

    @SerializedName("mobile_no")
    var mobileNo: String = "",

    @SerializedName("no_of_unit")
    var noOfUnit: String = "",

    @SerializedName("payment_date")
    var paymentDate: String = "",

    @SerializedName("amount")
    var amount: Double = 0.0,

    @SerializedName("bills_data")
    var billsData: ArrayList<BillsData> = arrayListOf(),

    @SerializedName("bill_print_data")
    var billPrintData: BillPrintData = BillPrintData()

) : Serializable {
    /**
     * Must itself be Serializable, since serializing a BinData fails if any element of billsData
     * is not.
     */
    data class BillsData(
        @SerializedName("bill_id")
        var billId: Int = 0,

        @SerializedName("invoice_name")
        var invoiceName: String = "",

        @SerializedName("amount")
        var amount: Double = 0.0
    ) : Serializable
}
