/*
 * Holds a total amount and a list of amount points that Gson fills from JSON.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName

data class PaymentData(
    @SerializedName("total_amount")
    var totalAmount: Double = 0.0,
    @SerializedName("chart_data")
    var chartData: ArrayList<ChartData> = arrayListOf()
) {
    /**
     * The milis property is read from the JSON key millis.
     */
    data class ChartData(
        @SerializedName("amount")
        var amount: Double = 0.0,
        @SerializedName("millis")
        var milis: Long = 0
    )
}
