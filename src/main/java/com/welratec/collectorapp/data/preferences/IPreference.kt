/*
 * Declares a key-value store for app settings. It has typed put/get pairs, where the one-argument
 * getters fall back to a fixed default, plus JSON-backed object storage and bulk resets of user,
 * login or server state.
 */
package com.welratec.collectorapp.data.preferences

interface IPreference {

    fun putString(key: String, value: String)
    fun getString(key: String): String
    fun getString(key: String, defaultValue: String): String
    fun putInt(key: String, value: Int)
    fun getInt(key: String): Int
    fun getInt(key: String, defaultValue: Int): Int
    fun putBoolean(key: String, value: Boolean)
    fun getBoolean(key: String): Boolean
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun putLong(key: String, value: Long)
    fun getLong(key: String): Long
    fun putFloat(key: String, value: Float)
    fun getFloat(key: String): Float
    fun removeSessionValue(key: String)
    fun <T> putObject(key: String, obj: T)
    /**
     * The caller passes the class so the stored text can be rebuilt into that type.
     */
    fun <T> getObject(key: String, obj: Class<T>): T

    fun clearUserDetail()
    fun addServerDetail(
        activationKey: String?,
        serverName: String?,
        serverIp: String?,
        baseUrl: String?,
        senderId: String
    )

    fun clearLoginDetail()
}
