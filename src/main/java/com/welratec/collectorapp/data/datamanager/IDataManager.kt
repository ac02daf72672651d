/*
 * Declares the preference store and remote API service that data access goes through.
 */
package com.welratec.collectorapp.data.datamanager

import com.welratec.collectorapp.data.preferences.IPreference
import com.welratec.collectorapp.data.remote.ApiService

interface IDataManager {
    val preference: IPreference //Shared Pref
    val remote: ApiService
}
