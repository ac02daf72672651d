/*
 * Wraps each server reply in an envelope of result, message and payload. It accepts upper- or
 * lower-case field names and judges success from the result text.
 */
package com.welratec.collectorapp.data.remote

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.welratec.collectorapp.data.remote.ApiService.Companion.FAIL
import com.welratec.collectorapp.data.remote.ApiService.Companion.SUCCESS
import com.welratec.collectorapp.data.remote.ApiService.Companion.SUCCESS_STRING

class ApiResponse<T> {

    companion object {
        /**
         * Gives a response with isSuccess false and data null, with no server reply needed.
         */
        fun <T> getErrorApi() = ApiResponse<T>().apply {
            result = FAIL
        }
    }

    @Expose
    @SerializedName(value = "RESULT", alternate = ["result"])
    var result: String? = null

    @Expose
    @SerializedName(value = "MSG", alternate = ["message", "MESSAGE"])
    var message: String? = null
        get() = field ?: ""

    @Expose
    @SerializedName(value = "DATA", alternate = ["data"])
    var data: T? = null

    /**
     * True for "success" in any case or for "1"; null, FAIL or anything else gives false.
     */
    val isSuccess: Boolean
        get() = result.equals(
            SUCCESS_STRING,
            true
        ) || result.equals(SUCCESS.toString(), true)
}
