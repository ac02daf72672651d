/*
 * Wraps the app's remote calls in a view model that turns each response into a Result and
 * publishes it on a LiveData stream, one stream per request. Each public fetch method builds a
 * JSON body with getJsonProperty, starts a coroutine in viewModelScope, and writes a Success or an
 * Error to its own stream. Screens observe the streams to get results. Login and activation also
 * write to the shared preference store, and login then applies the user's language through
 * LocaleHelper. Some streams are reset to null after use, so observers must treat null as "no
 * value" and ignore it.
 */
package com.welratec.collectorapp.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.welratec.collectorapp.base.BaseViewModel
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.base.toAPIResult
import com.welratec.collectorapp.data.remote.ApiResponse
import com.welratec.collectorapp.extra.LocaleHelper
import com.welratec.collectorapp.extra.Utility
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
import kotlinx.coroutines.launch

/**
 * Every network method follows the same shape: an exception thrown while calling, converting or
 * reading the response is caught and published as Result.Error on that method's stream. Nothing is
 * rethrown to the caller, and the methods return before the request completes.
 */
class MainViewModel : BaseViewModel() {

    /**
     * Filled only by getDashBoardData. On a failed response it holds an Error that wraps the
     * server message.
     */
    var mDashBoardData: MutableLiveData<Result<DashboardItem>> = MutableLiveData()
    var mDashBoardDataNew: MutableLiveData<Result<DashboardItemNew>> = MutableLiveData()
    var mHistoryData: MutableLiveData<Result<HistoryData>> = MutableLiveData()
    var mJobListData: MutableLiveData<Result<ArrayList<JobData>>> = MutableLiveData()
    var mCheckPointListData: MutableLiveData<Result<ArrayList<BinList>>> = MutableLiveData()
    var mLoginData: MutableLiveData<Result<LoginItem>> = MutableLiveData()
    /**
     * Nullable type, but only Success(true) or Error values are assigned to it in this class.
     */
    var mScanData: MutableLiveData<Result<Boolean>?> = MutableLiveData()
    var mGetOtp: MutableLiveData<Result<LoginItem.OtpItem>> = MutableLiveData()
    /**
     * Read once when the view model is built. getLoginData later sets the stored flag to true but
     * does not update this field, so it keeps the startup value.
     */
    var isLoginVisited: Boolean = preference.getBoolean("loginVisited")
    var isScanClick: MutableLiveData<Boolean> = MutableLiveData()
    var isGpsEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val mFilterData: MutableLiveData<Result<JobFilterModel>> = MutableLiveData()
    var mPaymentdata: MutableLiveData<Result<PaymentData>> = MutableLiveData()
    var mBinData: MutableLiveData<Result<BinData>> = MutableLiveData()
    var mGenerateOtp: MutableLiveData<Result<JsonObject>> = MutableLiveData()
    var mVerifyOtp: MutableLiveData<Result<BillPrintData>> = MutableLiveData()
    var mPaymentListData: MutableLiveData<Result<ArrayList<BinData>>> = MutableLiveData()
    var mPaymentMethodData: MutableLiveData<Result<ArrayList<SpinnerItem>>> = MutableLiveData()
    var mServiceData: MutableLiveData<Result<ArrayList<SpinnerItem>>> = MutableLiveData()
    var mExceptionData: MutableLiveData<Result<JsonObject>> = MutableLiveData()
    val mServerData = MutableLiveData<Result<Any>>()
    /**
     * Snapshot taken at construction. checkServerActivation reads the preference again instead of
     * using this field.
     */
    var isServerActivated: Boolean =
        preference.getBoolean("isServerActivated")
    val mCheckServerActivation = MutableLiveData<Result<Any>>()
    var mGetLanguageListData: MutableLiveData<Result<ArrayList<LanguageItem>>> = MutableLiveData()
    var mSetLanguageData: MutableLiveData<Result<ApiResponse<JsonObject>>> = MutableLiveData()
    /**
     * Read once at construction. It does not change when getActivationInfo stores new server
     * details.
     */
    var serverName: String = preference.getString("SERVERNAME")
    /**
     * Defaults used until a successful login overwrites them with the account's language. They are
     * the arguments setUserMobileLanguage passes to LocaleHelper.
     */
    private var sUserLanguageCode: String = "en"
    private var sUserLanguageName: String = "English"

    fun getLoginData(mContext: Context, mobileNumber: String, utility: Utility) {
        viewModelScope.launch {
            try {
                val response = remote.getLoginData(
                    getJsonProperty(
                        Pair("number", mobileNumber)
                    )
                )
                // A success with null data posts nothing, so login observers get no result in that
                // case.
                if (response.isSuccess) {
                    response.data?.let {
                        // The steps run in order: map data, time zone, the visited flag, then the
                        // language fields. The language fields must be set before
                        // setUserMobileLanguage, which reads them.
                        setMapData(it, utility)
                        preference.putString("timeZone", it.timeZone)
                        preference.putBoolean("loginVisited", true)
                        sUserLanguageCode = it.languageCode
                        sUserLanguageName = it.languageName
                        setUserMobileLanguage(mContext)
                        // A null message throws a NullPointerException here. The catch block below
                        // then posts it as an Error, even though the preferences above were
                        // already written.
                        mLoginData.value = Result.Success(it, response.message!!)
                    }
                } else {
                    mLoginData.value =
                        Result.Error(IllegalStateException(response.message))
                }
            } catch (exception: Exception) {
                mLoginData.value = (Result.Error(exception))
            }
        }
    }

    private fun setMapData(bean: LoginItem, utility: Utility) {
        // The maps part of the login payload is stored as a JSON string, and it is written before
        // setMapProvider is called.
        val mapData = Gson().toJson(bean.maps)
        preference.putString("mapProviderData", mapData)
        utility.setMapProvider()
    }

    /**
     * Sends the company id, the channel in otpVia, the phone number and the email together,
     * whichever channel is chosen. As in login, a successful response with null data posts
     * nothing.
     */
    fun getOtp(companyId: Int, otpVia: String, mobileNumber: String, email: String) {
        viewModelScope.launch {
            try {
                val response = remote.getGetOtp(
                    getJsonProperty(
                        Pair("company_id", companyId),
                        Pair("otp_via", otpVia),
                        Pair("mobile_no", mobileNumber),
                        Pair("email", email)
                    )
                )
                if (response.isSuccess) {
                    response.data?.let {
                        mGetOtp.value = Result.Success(it, response.message!!)
                    }
                } else {
                    mGetOtp.value =
                        Result.Error(IllegalStateException(response.message))
                }
            } catch (exception: Exception) {
                mGetOtp.value = (Result.Error(exception))
            }
        }
    }

    /**
     * Unlike the methods that use toAPIResult, this one checks isSuccess itself and requires a
     * non-null message to publish a success.
     */
    fun getDashBoardData() {
        viewModelScope.launch {
            try {
                val response = remote.getDashboardData(getJsonProperty())
                if (response.isSuccess) {
                    response.data?.let {
                        mDashBoardData.value = Result.Success(it, response.message!!)
                    }
                } else {
                    mDashBoardData.value =
                        Result.Error(IllegalStateException(response.message))
                }
            } catch (exception: Exception) {
                mDashBoardData.value = (Result.Error(exception))
            }
        }
    }

    fun getDashBoardDataNew() {
        viewModelScope.launch {
            try {
                // toAPIResult turns the raw response into a Result, so the success and failure
                // rules live in that extension, not here.
                mDashBoardDataNew.value = remote.getDashboardDataNew(getJsonProperty()).toAPIResult()
            } catch (exception: Exception) {
                mDashBoardDataNew.value = (Result.Error(exception))
            }
        }
        // This runs right after launch returns, which does not wait for the request to finish. The
        // null and the result set inside the coroutine are separate assignments, so observers see
        // a null on this stream as well as the result.
        mDashBoardDataNew.value = null
    }

    /**
     * Both bounds default to 0 and are sent as they are. A call with no arguments sends
     * from_date_time = 0 and to_date_time = 0.
     */
    fun getHistoryData(calFrom: Long = 0, calTo: Long = 0) {
        viewModelScope.launch {
            try {
                mHistoryData.value = remote.getHistoryData(
                    getJsonProperty(
                        Pair("from_date_time", calFrom),
                        Pair("to_date_time", calTo)
                    )
                ).toAPIResult()
            } catch (exception: Exception) {
                mHistoryData.value = (Result.Error(exception))
            }
        }
        // Resets the history stream with the same launch-then-null order as getDashBoardDataNew.
        mHistoryData.value = null
    }

    fun getPaymentCollection(calFrom: Long = 0, calTo: Long = 0) {
        viewModelScope.launch {
            try {
                mPaymentdata.value = remote.getPaymentData(
                    getJsonProperty(
                        Pair("from_date_time", calFrom),
                        Pair("to_date_time", calTo)
                    )
                ).toAPIResult()
            } catch (exception: Exception) {
                mPaymentdata.value = (Result.Error(exception))
            }
        }
        // Same launch-then-null reset, applied to the payment summary stream.
        mPaymentdata.value = null
    }

    /**
     * Location ids default to 0 and the status filters default to -1. These are forwarded as they
     * are, so a bare call with jobId = 5 sends town, zone and ward 0 and both statuses -1.
     */
    fun getCheckPointList(
        jobId: Int, calFrom: Long = 0, calTo: Long = 0,
        townId: Int = 0, zoneId: Int = 0, wardId: Int = 0,
        binStatus: Int = -1, jobStatus: Int = -1,
    ) {
        viewModelScope.launch {
            try {
                mCheckPointListData.value = remote.getCheckPointList(
                    getJsonProperty(
                        Pair("from_date_time", calFrom),
                        Pair("to_date_time", calTo),
                        Pair("job_id", jobId),
                        Pair("town_id", townId),
                        Pair("zone_id", zoneId),
                        Pair("ward_id", wardId),
                        Pair("job_status", jobStatus),
                        Pair("status_filter", binStatus),
                    )
                ).toAPIResult()
            } catch (exception: Exception) {
                mCheckPointListData.value = (Result.Error(exception))
            }
        }
    }

    /**
     * The date range is required here, unlike the other list calls. status defaults to -1 and is
     * sent as status_filter.
     */
    fun getJobList(
        calFrom: Long, calTo: Long,
        townId: Int = 0, zoneId: Int = 0, wardId: Int = 0,
        status: Int = -1,
    ) {
        viewModelScope.launch {
            try {
                mJobListData.value = remote.getJobList(
                    getJsonProperty(
                        Pair("from_date_time", calFrom),
                        Pair("to_date_time", calTo),
                        Pair("town_id", townId),
                        Pair("zone_id", zoneId),
                        Pair("ward_id", wardId),
                        Pair("status_filter", status),
                    )
                ).toAPIResult()
            } catch (exception: Exception) {
                mJobListData.value = (Result.Error(exception))
            }
        }
    }

    /**
     * The scanned text goes under scannedData. jobId defaults to 0 when the scan is not tied to a
     * job.
     */
    fun setScanData(data: String, jobId: Int = 0) {
        viewModelScope.launch {
            try {
                val response = remote.setScanData(
                    getJsonProperty(
                        Pair("scannedData", data),
                        Pair("job_id", jobId),
                    )
                )
                if (response.isSuccess) {
                    // The response data is ignored. A success is always published as true with an
                    // empty message.
                    mScanData.value = Result.Success(
                        true,
                        ""
                    )
                } else {
                    mScanData.value =
                        Result.Error(IllegalStateException(response.message))
                }
            } catch (exception: Exception) {
                mScanData.value = (Result.Error(exception))
            }
        }
    }

    fun getFilterData() {
        viewModelScope.launch {
            try {
                // The is_collector flag is always sent as true, so the filter options requested
                // are always the collector ones.
                mFilterData.value = remote.getFilter(getJsonProperty(Pair("is_collector", true))).toAPIResult()
            } catch (exception: Exception) {
                exception.printStackTrace()
                mFilterData.value = (Result.Error(exception))
            }
        }
    }

    /**
     * isQrcode tells the server how to read the value. It defaults to false, so a plain call sends
     * the raw value as a non-QR lookup.
     */
    fun getBinData(data: String, isQrcode: Boolean = false) {
        viewModelScope.launch {
            try {
                mBinData.value = remote.getBin(
                    getJsonProperty(
                        Pair("value", data),
                        Pair("is_qrcode", isQrcode)
                    )
                ).toAPIResult()
            } catch (exception: Exception) {
                mBinData.value = (Result.Error(exception))
            }
        }
    }

    fun generateOtp(billId: String) {
        viewModelScope.launch {
            try {
                // A single bill id string is sent under the plural bills_ids key. verifyOtp and
                // addException send it the same way.
                mGenerateOtp.value = remote.generateOtp(
                    getJsonProperty(
                        Pair("bills_ids", billId)
                    )
                ).toAPIResult()
            } catch (exception: Exception) {
                mGenerateOtp.value = (Result.Error(exception))
            }
        }
    }

    /**
     * The otp, the bill ids and the payment details go out in one request. The parsed
     * BillPrintData arrives on mVerifyOtp.
     */
    fun verifyOtp(
        otp: String,
        billId: String,
        description: String,
        paymentId: Int,
        refNo: String
    ) {
        viewModelScope.launch {
            try {
                mVerifyOtp.value = remote.verifyOtp(
                    getJsonProperty(
                        Pair("otp", otp),
                        Pair("bills_ids", billId),
                        Pair("description", description),
                        Pair("payment_method_id", paymentId),
                        Pair("reference_no", refNo)
                    )
                ).toAPIResult()
            } catch (exception: Exception) {
                mVerifyOtp.value = (Result.Error(exception))
            }
        }
    }

    /**
     * Every filter defaults to 0, so a call with no arguments sends a zero date range and zero
     * location ids.
     */
    fun getPaymentList(
        calFrom: Long = 0, calTo: Long = 0,
        townId: Int = 0, zoneId: Int = 0, wardId: Int = 0,
    ) {
        viewModelScope.launch {
            try {
                mPaymentListData.value = remote.getPaymentList(
                    getJsonProperty(
                        Pair("from_date_time", calFrom),
                        Pair("to_date_time", calTo),
                        Pair("town_id", townId),
                        Pair("zone_id", zoneId),
                        Pair("ward_id", wardId),
                    )
                ).toAPIResult()
            } catch (exception: Exception) {
                mPaymentListData.value = (Result.Error(exception))
            }
        }
    }

    /**
     * Loads the options for the payment method spinner with an empty body. The same pattern serves
     * getServiceList.
     */
    fun getPaymentMethod() {
        viewModelScope.launch {
            try {
                mPaymentMethodData.value = remote.getPaymentMethod(getJsonProperty()).toAPIResult()
            } catch (exception: Exception) {
                mPaymentMethodData.value = (Result.Error(exception))
            }
        }
    }

    fun getServiceList() {
        viewModelScope.launch {
            try {
                mServiceData.value = remote.getServiceList(getJsonProperty()).toAPIResult()
            } catch (exception: Exception) {
                mServiceData.value = (Result.Error(exception))
            }
        }
    }

    /**
     * Records an exception against a bill with a service id and a free-text remark. The server's
     * JSON reply is posted unchanged.
     */
    fun addException(billId: String, serviceId: Int, remark: String) {
        viewModelScope.launch {
            try {
                mExceptionData.value = remote.addException(
                    getJsonProperty(
                        Pair("bills_ids", billId),
                        Pair("service_id", serviceId),
                        Pair("remark", remark)
                    )
                ).toAPIResult()
            } catch (exception: Exception) {
                mExceptionData.value = (Result.Error(exception))
            }
        }
    }

    /**
     * The activation key is passed straight to the remote call instead of through getJsonProperty.
     */
    fun getActivationInfo(activationKey: String) {
        viewModelScope.launch {
            try {
                val response = remote.getActivationInfo(activationKey)
                if (response.isSuccess) {
                    response.data?.let {
                        // Only the first entry of the returned list is used. An empty list throws
                        // IndexOutOfBoundsException, which the catch below turns into an Error.
                        it[0].let {
                            // Fall back to a default sender id when the server sends none
                            val senderId = if (it.senderId.isNotEmpty()) it.senderId else "YOUR_SENDER_ID"
                            // The key, server name, IP, URL and sender id are saved together
                            // before success is posted. Observers of mServerData can therefore
                            // read them from preference.
                            preference.addServerDetail(activationKey, it.serverName,it.ipAddress, it.serverURL, senderId)
                            // Success carries the constant 1 with no message argument. It only
                            // signals that the details were saved.
                            mServerData.value = Result.Success(1)
                        }
                    } ?: run {
                        mServerData.value = Result.Error(IllegalStateException(response.message))
                    }
                } else {
                    mServerData.value =
                        Result.Error(IllegalStateException(response.message))
                }

            } catch (exception: Exception) {
                mServerData.value = (Result.Error(exception))
            }
        }
    }

    /**
     * The preference is read fresh on each call. When it is not set, baseUrl is removed and null
     * is posted, so observers see null for "not activated" and Success(true) for "activated".
     */
    fun checkServerActivation() {
        viewModelScope.launch {
            try {
                if (preference.getBoolean("isServerActivated")) {
                    mCheckServerActivation.value = Result.Success(true)
                } else {
                    preference.removeSessionValue("baseUrl")
                    mCheckServerActivation.value = null
                }
            } catch (exception: Exception) {
                mCheckServerActivation.value = (Result.Error(exception))
            }
        }
    }

    /**
     * Runs synchronously and only removes baseUrl. Other stored session values are kept.
     */
    fun resetSession() {
        preference.removeSessionValue("baseUrl")
    }

    fun getLanguageList() {
        viewModelScope.launch {
            try {

                val response = remote.getLanguageList(getJsonProperty())
                if (response.isSuccess) {
                    response.data?.let {
                        // Only a non-null list becomes Success. Null data on a successful response
                        // is reported as an Error with the server message.
                        mGetLanguageListData.value = Result.Success(it)
                    } ?: run {
                        mGetLanguageListData.value =
                            Result.Error(IllegalStateException(response.message))
                    }
                } else {
                    mGetLanguageListData.value =
                        Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mGetLanguageListData.value = Result.Error(e)
            }
            // Runs after the result has been posted inside the same coroutine. Active observers
            // get the result first. An observer that becomes active later gets only the latest
            // value, null, so the old result is not replayed.
            mGetLanguageListData.value = null
        }
    }

    fun setLanguage(id: Int, code: String) {
        viewModelScope.launch {
            try {
                val response = remote.setLanguage(
                    getJsonProperty(
                        Pair("id", id),
                        Pair("code", code)
                    )
                )
                if (response.isSuccess) {
                    // The whole ApiResponse wrapper is published, not just its data, so observers
                    // can read its fields directly.
                    mSetLanguageData.value = Result.Success(response)
                } else {
                    mSetLanguageData.value =
                        Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mSetLanguageData.value = Result.Error(e)
            }
            // The same post-then-null clearing as getLanguageList, so a language change result is
            // delivered once.
            mSetLanguageData.value = null
        }
    }

    /**
     * Applies the language code and name stored by getLoginData. Any exception from LocaleHelper
     * is printed and swallowed, so a locale failure never stops the login result from being
     * posted.
     */
    private fun setUserMobileLanguage(mContext: Context) {
        try {
            LocaleHelper.setLocale(mContext, sUserLanguageCode, sUserLanguageName)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
