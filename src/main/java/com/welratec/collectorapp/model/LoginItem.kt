/*
 * Maps a login response read by Gson.
 */
package com.welratec.collectorapp.model

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LoginItem : Serializable {
    @SerializedName("password")
    val password = ""

    @SerializedName("otp_via")
    val otpVia = ""

    @SerializedName("email")
    val email = ""

    @SerializedName("mobile_no")
    val mobile_no = ""

    /**
     * The private setter means only Gson's reflective field writes fill this value.
     */
    @SerializedName("user_id")
    var userId = 0
        private set

    @SerializedName("company_id")
    var company_id = 0
        private set

    /**
     * An empty value reads back as "Asia/Kolkata", so callers never see an empty zone.
     */
    @SerializedName("time_zone")
    var timeZone = ""
        get() {
            if (field == "") {
                return "Asia/Kolkata"
            }
            return field
        }

    @SerializedName("isOtp")
    var isOtp = false
        private set

    /**
     * Map entries stay as a raw JsonArray and are not parsed into objects.
     */
    @SerializedName("maps")
    var maps = JsonArray()

    /**
     * Defaults to English when the key is absent.
     */
    @SerializedName("language_code")
    val languageCode = "en"

    @SerializedName("language_name")
    val languageName = "English"

    /**
     * Holds a one-time code together with its time value.
     */
    class OtpItem : Serializable {
        @SerializedName("otp")
        val otp = ""

        /**
         * The time is a Long and defaults to 0 when absent.
         */
        @SerializedName("time")
        var time: Long = 0
            private set
    }
}
