/*
 * Stores app settings in one private SharedPreferences file, reached through a shared instance
 * that getInstance creates on first use. Reads go straight to SharedPreferences. Writes go through
 * a single Editor kept for the object's life, and each write ends with apply(), which updates
 * memory at once and saves to disk in the background. Objects are stored as Gson JSON strings. The
 * first getInstance call needs BaseApplication.SINGLETON_INSTANCE already set, because the
 * constructor opens the file through it.
 */
package com.welratec.collectorapp.data.preferences

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.GsonBuilder
import com.welratec.collectorapp.base.BaseApplication

class PreferenceManager : IPreference {

    private val sharedPreferences: SharedPreferences

    /**
     * One editor is reused for every write, so anything staged on it is saved by whichever apply()
     * comes next.
     */
    private val sharedPreferencesEditor: SharedPreferences.Editor

    init {
        sharedPreferences =
            BaseApplication.SINGLETON_INSTANCE.getSharedPreferences("spMiniTrakzee01", Context.MODE_PRIVATE)

        sharedPreferencesEditor = sharedPreferences.edit()
        sharedPreferencesEditor.apply()
    }

    override fun putString(key: String, value: String) {
        sharedPreferencesEditor.putString(key, value).apply()
    }

    override fun getString(key: String): String {
        return sharedPreferences.getString(key, "") ?: ""
    }

    override fun getString(key: String, defaultValue: String): String {
        // defaultValue is returned when the key is absent, but the elvis fallback here is ""
        // rather than defaultValue.
        return sharedPreferences.getString(key, defaultValue) ?: ""
    }

    override fun putInt(key: String, value: Int) {
        sharedPreferencesEditor.putInt(key, value).apply()
    }

    override fun getInt(key: String): Int {
        return sharedPreferences.getInt(key, 0)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    override fun putBoolean(key: String, value: Boolean) {
        sharedPreferencesEditor.putBoolean(key, value).apply()
    }

    override fun getBoolean(key: String): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    override fun putLong(key: String, value: Long) {
        sharedPreferencesEditor.putLong(key, value).apply()
    }

    override fun getLong(key: String): Long {
        return sharedPreferences.getLong(key, 0)
    }

    override fun putFloat(key: String, value: Float) {
        sharedPreferencesEditor.putFloat(key, value).apply()
    }

    override fun getFloat(key: String): Float {
        return sharedPreferences.getFloat(key, 0.0f)
    }

    override fun removeSessionValue(key: String) {
        sharedPreferencesEditor.remove(key).apply()
    }

    /**
     * Gson writes a null obj as the text null, which getObject later reads back as null instead of
     * throwing.
     */
    override fun <T> putObject(key: String, obj: T) {
        val gsonBuilder = GsonBuilder()
        val gsonObject = gsonBuilder.create()
        val json = gsonObject.toJson(obj)
        putString(key, json)
    }

    override fun <T> getObject(key: String, obj: Class<T>): T {
        // An absent key and a stored empty string both reach the throw, so callers must store the
        // object first or catch IllegalArgumentException.
        val json = getString(key, "")
        if (json.isNotEmpty()) {
            val gsonBuilder = GsonBuilder()
            val gsonObject = gsonBuilder.create()
            return gsonObject.fromJson(json, obj)
        } else {
            throw IllegalArgumentException("No object with key: $key was saved")
        }
    }

    override fun clearUserDetail() {
        // clear() drops every key in the file, including server details and the activation flag,
        // not only user fields.
        sharedPreferencesEditor.clear().apply()
    }

    override fun addServerDetail(
        activationKey: String?,
        serverName: String?,
        serverIp: String?,
        baseUrl: String?,
        senderId: String
    ) {
        // All six values are staged and then saved by the single apply() at the end. A null String
        // removes its key rather than storing null.
        sharedPreferencesEditor.putString(ACTIVATION_KEY, activationKey)
        sharedPreferencesEditor.putString(SERVERNAME, serverName)
        sharedPreferencesEditor.putString(IPADDRESS, serverIp)
        sharedPreferencesEditor.putString(BASE_URL, baseUrl)
        sharedPreferencesEditor.putString(FCM_SENDER_ID, senderId)
        sharedPreferencesEditor.putBoolean(IS_SERVER_ACTIVATE, true)
        sharedPreferencesEditor.apply()
    }

    override fun clearLoginDetail() {
        // Only these four keys are removed, and each is applied on its own. Server, language, map
        // and project settings stay.
        removeSessionValue(USER_ID)
        removeSessionValue(LOGIN_VISITED)
        removeSessionValue(NUMBER)
        removeSessionValue(LOGINSUCCESS)
    }

    companion object {
        private var SINGLETON_INSTANCE: IPreference? = null

        private const val ACTIVATION_KEY = "activationKey"
        const val SERVERNAME = "SERVERNAME"
        private const val IPADDRESS = "IPADDRESS"
        const val IS_SERVER_ACTIVATE = "isServerActivated"
        const val BASE_URL = "baseUrl"

        const val LOGINSUCCESS = "isLoginSuccess"
        const val LOGIN_VISITED = "loginVisited"
        const val NUMBER = "number"
        const val TIME_ZONE = "timeZone"
        const val TRAFFIC_LAYER = "trafficLayer"
        const val SELECTED_MAP_PROVIDER = "selectedMapProvider"
        const val LANGUAGE_NAME = "languageName"
        const val LANGUAGE_CODE = "languageCode"
        const val FCM_SENDER_ID = "fcmSenderid"
        const val MAP_TYPE_POSITION = "mapTypePosition"
        const val MAP_PROVIDER = "mapProvider"
        const val MAP_KEY = "mapKey"
        const val MAP_PROVIDER_DATA = "mapProviderData"

        const val USER_ID = "userId"
        const val PROJECT_ID = "projectId"

        /**
         * Later calls return the first instance, so all callers share one editor and one file.
         */
        fun getInstance(): IPreference {
            if (SINGLETON_INSTANCE == null) {
                SINGLETON_INSTANCE = PreferenceManager()
            }
            return SINGLETON_INSTANCE!!
        }
    }
}
