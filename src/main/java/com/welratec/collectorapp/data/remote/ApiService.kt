/*
 * Declares the collector service's Retrofit endpoints as suspend functions, each decoded into an
 * ApiResponse envelope. Most operations come in two overloads: one sends a JSON body to a fixed
 * relative path, the other takes a URL the caller has already built. Every fixed path is the
 * single mobileservice endpoint with a method parameter naming the operation. That path is
 * resolved against the base URL set in ApiClient, which also appends user and project parameters.
 */
package com.welratec.collectorapp.data.remote

import com.google.gson.JsonObject
import com.welratec.collectorapp.model.ActivationItem
import com.welratec.collectorapp.model.BillPrintData
import com.welratec.collectorapp.model.BinData
import com.welratec.collectorapp.model.BinList
import com.welratec.collectorapp.model.DashboardItem
import com.welratec.collectorapp.model.DashboardItemNew
import com.welratec.collectorapp.model.HistoryData
import com.welratec.collectorapp.model.JobData
import com.welratec.collectorapp.model.JobFilterModel
import com.welratec.collectorapp.model.LanguageItem
import com.welratec.collectorapp.model.LoginItem
import com.welratec.collectorapp.model.PaymentData
import com.welratec.collectorapp.model.SpinnerItem

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {

    @POST(METHOD_LOGIN)
    suspend fun getLoginData(@Body jsonObject: JsonObject): ApiResponse<LoginItem>

    @POST
    suspend fun getLoginData(@Url url: String): ApiResponse<LoginItem>

    @POST(METHOD_DASHBOARD_DATA)
    suspend fun getDashboardData(@Body jsonObject: JsonObject): ApiResponse<DashboardItem>

    @POST(METHOD_DASHBOARD_DATA_NEW)
    suspend fun getDashboardDataNew(@Body jsonObject: JsonObject): ApiResponse<DashboardItemNew>

    @GET
    suspend fun getDashboardDataNew(@Url url: String): ApiResponse<DashboardItemNew>

    @POST(METHOD_BIN_LIST)
    suspend fun getCheckPointList(@Body jsonObject: JsonObject): ApiResponse<ArrayList<BinList>>

    @GET
    suspend fun getCheckPointList(@Url url: String): ApiResponse<ArrayList<BinList>>

    @POST(METHOD_GET_BIN)
    suspend fun getBin(@Body jsonObject: JsonObject): ApiResponse<BinData>

    @POST
    suspend fun getBin(@Url url: String): ApiResponse<BinData>

    @POST(METHOD_SET_SCAN_DATA)
    suspend fun setScanData(@Body jsonObject: JsonObject): ApiResponse<JsonObject>

    /**
     * The POST form decodes DATA as one JobFilterModel and the GET form as a list, so the server
     * must answer each in that shape.
     */
    @POST(METHOD_GETFILTER)
    suspend fun getFilter(@Body jsonObject: JsonObject): ApiResponse<JobFilterModel>

    @GET
    suspend fun getFilter(@Url url: String): ApiResponse<ArrayList<JobFilterModel>>

    @POST(METHOD_JOB_LIST)
    suspend fun getJobList(@Body jsonObject: JsonObject): ApiResponse<ArrayList<JobData>>

    @GET
    suspend fun getJobList(@Url url: String): ApiResponse<ArrayList<JobData>>

    @POST(METHOD_SERVICE_LIST)
    suspend fun getServiceList(@Body jsonObject: JsonObject): ApiResponse<ArrayList<SpinnerItem>>

    @POST
    suspend fun getServiceList(@Url url: String): ApiResponse<ArrayList<SpinnerItem>>

    @POST(METHOD_PAYMENT_LIST)
    suspend fun getPaymentList(@Body jsonObject: JsonObject): ApiResponse<ArrayList<BinData>>

    @POST
    suspend fun getPaymentList(@Url url: String): ApiResponse<ArrayList<BinData>>

    @POST(METHOD_GET_LANGUAGE)
    suspend fun getLanguageList(@Body jsonObject: JsonObject): ApiResponse<ArrayList<LanguageItem>>

    @POST(METHOD_SET_LANGUAGE)
    suspend fun setLanguage(@Body jsonObject: JsonObject): ApiResponse<JsonObject>

    @POST(METHOD_HISTORY_DATA)
    suspend fun getHistoryData(@Body jsonObject: JsonObject): ApiResponse<HistoryData>

    @GET
    suspend fun getHistoryData(@Url url: String): ApiResponse<HistoryData>

    @POST(METHOD_PAYMENT_METHOD)
    suspend fun getPaymentMethod(@Body jsonObject: JsonObject): ApiResponse<ArrayList<SpinnerItem>>

    @POST
    suspend fun getPaymentMethod(@Url url: String): ApiResponse<ArrayList<SpinnerItem>>

    @POST(METHOD_PAYMENT_DATA)
    suspend fun getPaymentData(@Body jsonObject: JsonObject): ApiResponse<PaymentData>

    @GET
    suspend fun getPaymentData(@Url url: String): ApiResponse<PaymentData>

    @POST(METHOD_GENERATE_OTP)
    suspend fun generateOtp(@Body jsonObject: JsonObject): ApiResponse<JsonObject>

    @POST
    suspend fun generateOtp(@Url url: String): ApiResponse<JsonObject>

    @POST(METHOD_ADD_EXCEPTION)
    suspend fun addException(@Body jsonObject: JsonObject): ApiResponse<JsonObject>

    /**
     * The two verifyOtp overloads decode different payloads: a raw JsonObject here and
     * BillPrintData for the body form.
     */
    @POST
    suspend fun verifyOtp(@Url url: String): ApiResponse<JsonObject>

    @POST(METHOD_VERIFY_OTP)
    suspend fun verifyOtp(@Body jsonObject: JsonObject): ApiResponse<BillPrintData>

    @POST(METHOD_GET_OTP)
    suspend fun getGetOtp(@Body jsonObject: JsonObject): ApiResponse<LoginItem.OtpItem>

    /**
     * Sent as a form-encoded body with a single activationkey field, not as JSON.
     */
    @FormUrlEncoded
    @POST(METHOD_GET_ACTIVATION_STATUS)
    suspend fun getActivationInfo(@Field("activationkey") activationKey: String): ApiResponse<ArrayList<ActivationItem>>

    companion object {
        // Fixed paths append the operation name, so METHOD_GET_BIN becomes
        // mobileservice?method=getBin.
        private const val BASE_URL = "mobileservice?method="
        private const val MOBILE_SERVICES = "mobileservice"
        private const val METHOD = "method"

        const val METHOD_LOGIN = "${BASE_URL}getLoginData"
        const val METHOD_DASHBOARD_DATA = "${BASE_URL}getCollectorDashboard"
        const val METHOD_DASHBOARD_DATA_NEW = "${BASE_URL}getNewCollectorDashboard"
        const val METHOD_BIN_LIST = "${BASE_URL}getBinList"
        const val METHOD_GET_BIN = "${BASE_URL}getBin"
        const val METHOD_SET_SCAN_DATA = "${BASE_URL}setBinScanData"
        const val METHOD_GETFILTER = "${BASE_URL}getSWMTownZoneWardFilter"
        const val METHOD_JOB_LIST = "${BASE_URL}getJobList"
        const val METHOD_SERVICE_LIST = "${BASE_URL}getServiceList"
        const val METHOD_PAYMENT_LIST = "${BASE_URL}getPaymentBins"
        const val METHOD_GET_LANGUAGE = "${BASE_URL}getUserLanguage"
        const val METHOD_SET_LANGUAGE = "${BASE_URL}setCollectorLanguage"
        const val METHOD_HISTORY_DATA = "${BASE_URL}getHistoryData"
        const val METHOD_PAYMENT_METHOD = "${BASE_URL}getPaymentMethod"
        const val METHOD_PAYMENT_DATA = "${BASE_URL}getPaymentData"
        const val METHOD_GENERATE_OTP = "${BASE_URL}generateOtpPayment"
        const val METHOD_VERIFY_OTP = "${BASE_URL}verifyOtp"
        const val METHOD_GET_OTP = "${BASE_URL}getCollectorOTP"
        const val METHOD_ADD_EXCEPTION = "${BASE_URL}addException"
        const val METHOD_GET_ACTIVATION_STATUS = "${BASE_URL}getToConnectStatus"

        // ApiResponse.isSuccess accepts this value as the text "1", or SUCCESS_STRING in any case.
        const val SUCCESS = 1
        const val SUCCESS_STRING = "SUCCESS"
        // ApiResponse.getErrorApi puts this value in result.
        const val FAIL = "FAIL"
    }
}
