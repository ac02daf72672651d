/*
 * Reports whether the device currently has a network connection and, when it does not, can show a
 * two-button dialog that leads to the system settings. API 23 and later read the active network's
 * capabilities, while older releases fall back to the deprecated NetworkInfo type.
 */
package com.welratec.collectorapp.extra

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings

import com.welratec.collectorapp.R

object NetworkHelper {
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A missing connectivity service counts as offline.
            if (connectivityManager != null) {
                val activeNetwork = connectivityManager.activeNetwork
                // Null when there is no active network, which makes the result false; only Wi-Fi,
                // cellular and Ethernet transports count, and whether the network actually reaches
                // the internet is not checked.
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                (capabilities != null
                        && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_ETHERNET)))
            } else false
        } else {
            // This older path accepts only the Wi-Fi and mobile types, so Ethernet reports false
            // here.
            val activeNetwork = connectivityManager?.activeNetworkInfo
            (activeNetwork != null && (activeNetwork.type == ConnectivityManager.TYPE_WIFI || activeNetwork.type
            == ConnectivityManager.TYPE_MOBILE))
        }
    }

    fun openInternetDialog(mContext: Context) {
        val utility = Utility(mContext)
        utility.showMultipleButtonDialog(mContext.getString(R.string.network_connection),
            mContext.getString(R.string.internet_connection_not_available),
            mContext.getString(R.string.settings),
            mContext.getString(R.string.ok),
            object : Utility.AlertDialogButtonInterface {
                override fun onPositiveClick() {
                    val intent = Intent(Settings.ACTION_SETTINGS)
                    // Needed because the given context may not be an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mContext.startActivity(intent)
                }

                override fun onNegativeClick() {
                }
            })
    }
}
