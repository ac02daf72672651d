/*
 * Checks request and response rules that need no screen. It covers how
 * BaseViewModel.getJsonProperty builds a JSON body from the stored user id and language plus the
 * given pairs, and how ApiResponse decides success and toAPIResult maps it to Result. It also
 * covers what clearLoginDetail and clearUserDetail each wipe in PreferenceManager, and how
 * LocaleHelper applies a stored language tag. Each test runs under Robolectric after StandInTest
 * has cleared the preference singleton and pointed activation at the test server.
 */
package com.welratec.collectorapp.data

import com.google.gson.JsonArray
import com.welratec.collectorapp.StandInTest
import com.welratec.collectorapp.base.BaseViewModel
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.base.toAPIResult
import com.welratec.collectorapp.data.preferences.PreferenceManager
import com.welratec.collectorapp.data.remote.ApiResponse
import com.welratec.collectorapp.extra.LocaleHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RequestRulesTest : StandInTest() {

    /**
     * A getter rather than a stored value, so each use calls getInstance again and gets the
     * instance made after StandInTest cleared the singleton.
     */
    private val preference get() = PreferenceManager.getInstance()

    @Test
    fun requestBodiesKeepTypesAndLetPairsReplaceTheCommonKeys() {
        preference.putInt("userId", 101)
        preference.putString("languageCode", "hi")
        // The common keys user_id and language_code come from the values stored just above. A null
        // pair is expected back as the string "null", and 5_000_000_000, beyond Int range, must
        // keep its full long value.
        val json = BaseViewModel().getJsonProperty(
            Pair("job_id", 7), Pair("from_date_time", 5_000_000_000L), Pair("is_qrcode", true),
            Pair("remark", null), Pair("bills_ids", JsonArray().apply { add(1) }), Pair("project_id", 9)
        )
        assertEquals(101, json["user_id"].asInt)
        assertEquals("hi", json["language_code"].asString)
        assertEquals(7, json["job_id"].asInt)
        assertEquals(5_000_000_000L, json["from_date_time"].asLong)
        assertTrue(json["is_qrcode"].asBoolean)
        assertEquals("null", json["remark"].asString)
        assertEquals(1, json["bills_ids"].asJsonArray.size())
        assertEquals(9, json["project_id"].asInt)
        // A userId passed directly is expected to win over the stored 101, so the body carries 55.
        assertEquals(55, BaseViewModel().getJsonProperty(userId = 55)["user_id"].asInt)
    }

    /**
     * Builds a response with only result, message and data set, the three fields the success rules
     * look at.
     */
    private fun response(result: String?, message: String?, data: String?) =
        ApiResponse<String>().apply { this.result = result; this.message = message; this.data = data }

    @Test
    fun answersTurnIntoResults() {
        // isSuccess is expected true for "success" and for "1", and false when result is null or
        // for the response from getErrorApi.
        assertTrue(response("success", null, "x").isSuccess)
        assertTrue(response("1", null, "x").isSuccess)
        assertFalse(response(null, null, null).isSuccess)
        assertFalse(ApiResponse.getErrorApi<String>().isSuccess)

        assertEquals("x", (response("SUCCESS", "ok", "x").toAPIResult() as Result.Success).data)
        // A success without data still becomes an Error carrying an IllegalStateException and the
        // server message. A failure with no message gets a plain Exception instead.
        val noData = response("SUCCESS", "empty", null).toAPIResult() as Result.Error
        assertTrue(noData.exception is IllegalStateException)
        assertEquals("empty", noData.message)
        val failed = response("FAIL", "Invalid QR code", null).toAPIResult() as Result.Error
        assertTrue(failed.exception is IllegalStateException)
        assertEquals("Invalid QR code", failed.message)
        assertEquals(Exception::class.java, (response("FAIL", null, null).toAPIResult() as Result.Error).exception.javaClass)
    }

    @Test
    fun logoutKeepsTheServerWhileChangeServerClearsAll() {
        // Registering a server is what sets isServerActivated, which logout must leave alone.
        preference.addServerDetail("DEMO-2024", "Demo Server", "127.0.0.1", server.baseUrl(), "")
        preference.putInt("userId", 101)
        preference.putString("number", USER_OTP)
        preference.putBoolean("isLoginSuccess", true)
        preference.putBoolean("loginVisited", true)
        preference.putString("languageCode", "hi")

        // Logout clears the user id, number and both login flags, but keeps the server activation
        // and the chosen language.
        preference.clearLoginDetail()
        assertEquals(0, preference.getInt("userId"))
        assertEquals("", preference.getString("number"))
        assertFalse(preference.getBoolean("isLoginSuccess"))
        assertFalse(preference.getBoolean("loginVisited"))
        assertTrue(preference.getBoolean("isServerActivated"))
        assertEquals("hi", preference.getString("languageCode"))

        // clearUserDetail goes further, dropping the activation and the stored baseUrl.
        preference.clearUserDetail()
        assertFalse(preference.getBoolean("isServerActivated"))
        assertEquals("", preference.getString("baseUrl"))
    }

    @Test
    fun localeFollowsTheStoredLanguageAndDropsTheRegion() {
        val app = RuntimeEnvironment.getApplication()
        // With nothing stored, onAttach gives English. A tag with a region such as pt-BR is stored
        // whole but applied as the language pt only, and an empty code falls back to en.
        assertEquals("en", LocaleHelper.onAttach(app).resources.configuration.locales[0].language)
        val context = LocaleHelper.setLocale(app, "pt-BR", "Português")
        assertEquals("pt", context.resources.configuration.locales[0].language)
        assertEquals("pt-BR", LocaleHelper.getLanguage(app))
        assertEquals("pt", LocaleHelper.onAttach(app).resources.configuration.locales[0].language)
        assertEquals("en", LocaleHelper.setLocale(app, "", "").resources.configuration.locales[0].language)
    }
}
