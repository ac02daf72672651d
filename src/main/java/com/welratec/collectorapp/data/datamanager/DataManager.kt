/*
 * Supplies shared preferences and a remote API service through one lazily created IDataManager.
 */
package com.welratec.collectorapp.data.datamanager

import com.welratec.collectorapp.base.BaseViewModel
import com.welratec.collectorapp.data.preferences.IPreference
import com.welratec.collectorapp.data.preferences.PreferenceManager
import com.welratec.collectorapp.data.remote.ApiClient
import com.welratec.collectorapp.data.remote.ApiService

class DataManager : IDataManager {
    override val preference: IPreference
        get() = PreferenceManager.getInstance()

    /**
     * Rebuilt on every read from the stored base URL and user id, with ApiClient.activationUrl and
     * 0 as fallbacks, so changed settings apply on the next access.
     */
    override val remote: ApiService
        get() = ApiClient.getInstance(preference.getString("baseUrl", ApiClient.activationUrl), PreferenceManager.getInstance().getInt("userId", 0), BaseViewModel.PROJECT_ID).create(
            ApiService::class.java)

    companion object {
        private var SINGLETON_INSTANCE: IDataManager? = null
        // Creates the instance on first call and returns that same one afterwards.
        fun getInstance(): IDataManager {
            if (SINGLETON_INSTANCE == null) SINGLETON_INSTANCE = DataManager()
            return SINGLETON_INSTANCE!!
        }
    }
}
