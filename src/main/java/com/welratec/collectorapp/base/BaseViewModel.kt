/*
 * Gives view models shared access to the remote API and preferences, and a helper that builds JSON
 * request bodies. Both properties fetch from DataManager on every access, and the companion holds
 * the project id and the field names used as body keys. getJsonProperty always adds the user,
 * project and language fields first, then the caller's pairs.
 */
package com.welratec.collectorapp.base

import androidx.lifecycle.ViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.welratec.collectorapp.data.datamanager.DataManager
import com.welratec.collectorapp.data.preferences.IPreference
import com.welratec.collectorapp.data.remote.ApiService

open class BaseViewModel : ViewModel() {

    /**
     * These are getters, not stored fields: each read asks DataManager.getInstance() again.
     */
    val remote: ApiService get() = DataManager.getInstance().remote
    val preference: IPreference get() = DataManager.getInstance().preference

    companion object {
        /**
         * Sent as project_id in every body built by getJsonProperty.
         */
        const val PROJECT_ID: Int = 46

        /*Common Params*/
        const val PARAM_USER_ID: String = "user_id"
        const val PARAM_PROJECT_ID: String = "project_id"
        const val PARAM_LANGUAGE_CODE: String = "language_code"
        const val PARAM_STATUS_FILTER_ID: String = "status_filter"

        /*Collector App*/
        const val PARAM_COMPANY_ID: String = "company_id"
        const val PARAM_MOBILE_NO: String = "mobile_no"
        const val PARAM_EMAIL: String = "email"
        const val PARAM_COLLECTOR: String = "is_collector"
        const val PARAM_OTP: String = "otp"
        const val PARAM_OTP_VIA: String = "otp_via"
        const val PARAM_CODE: String = "code"
        const val PARAM_ACTIVATION_KEY: String = "activationkey"
        const val PARAM_TOWN_ID: String = "town_id"
        const val PARAM_WARD_ID: String = "ward_id"
        const val PARAM_ZONE_ID: String = "zone_id"
        const val PARAM_SERVICE_ID: String = "service_id"
        const val PARAM_ID: String = "id"
        const val PARAM_NUMBER: String = "number"
        const val PARAM_VALUE: String = "value"
        const val PARAM_JOB_ID: String = "job_id"
        const val PARAM_REFERENCE_NO: String = "reference_no"
        const val PARAM_JOB_STATUS: String = "job_status"
        const val PARAM_DESCRIPTION: String = "description"
        const val PARAM_REMARK: String = "remark"
        const val PARAM_FROM_DATE_TIME: String = "from_date_time"
        const val PARAM_TO_DATE_TIME: String = "to_date_time"
        const val PARAM_IS_QRCODE: String = "is_qrcode"
        const val PARAM_SCANNED_DATA: String = "scannedData"
        const val PARAM_PAYMENT_METHOD_ID: String = "payment_method_id"
        const val PARAM_BILLS_IDs: String = "bills_ids"
    }

    /**
     * When no userId argument is passed, the default is read from the userId preference at each
     * call.
     */
    fun getJsonProperty(
        vararg requestParams: Pair<String, *>,
        userId: Int = preference.getInt("userId", 0)
    ): JsonObject {
        val json = JsonObject()
        json.addProperty(PARAM_USER_ID, userId)
        json.addProperty(PARAM_PROJECT_ID, PROJECT_ID)
        json.addProperty(PARAM_LANGUAGE_CODE, preference.getString("languageCode"))

        // Pairs are added after the common fields, and Gson's JsonObject replaces a member with
        // the same key, so a pair keyed user_id overrides the default.
        for (e in requestParams) {
            // Numbers and booleans round-trip through their string form, so 5 becomes the JSON
            // number 5, not "5"; a JsonArray is nested as is.
            val value = e.second.toString()
            // Anything else, including a nested JsonObject, is stored as its toString text, and a
            // null value becomes the string "null".
            when (e.second) {
                is Int -> json.addProperty(e.first, value.toInt())
                is Long -> json.addProperty(e.first, value.toLong())
                is Float -> json.addProperty(e.first, value.toFloat())
                is Double -> json.addProperty(e.first, value.toDouble())
                is Boolean -> json.addProperty(e.first, value.toBoolean())
                is JsonArray -> json.add(e.first, e.second as JsonArray)
                else -> json.addProperty(e.first, value)
            }
        }
        return json
    }
}
