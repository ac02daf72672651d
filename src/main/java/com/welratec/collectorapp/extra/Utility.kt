/*
 * Holds shared helpers for map markers, hiding the soft keyboard, two-button alert dialogs,
 * applying a stored map type, and choosing the map provider and key kept in preferences. Creating
 * a Utility sets the companion's shared preference `helper` from DataManager, and setMapProvider
 * and setMapKeyAndProvider read and write through that helper, so an instance must exist before
 * either runs. setMapProvider checks the stored "mapProvider" JSON against the "mapProviderData"
 * list, then writes "selectedMapProvider", sometimes "mapKey", and the list's isDefaultMap flags.
 * When the stored provider is missing or not in the list, it hands the list to
 * setMapKeyAndProvider, which picks a new provider from the flagged entries.
 */
package com.welratec.collectorapp.extra

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.GoogleMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.maps.android.ui.IconGenerator
import com.welratec.collectorapp.data.datamanager.DataManager
import com.welratec.collectorapp.data.preferences.IPreference
import com.welratec.collectorapp.data.preferences.PreferenceManager
import com.welratec.collectorapp.model.MapTypeBean
import java.util.Calendar

/**
 * The constructor's context is used only to build the alert dialog; the other members take their
 * own context or none.
 */
class Utility(private val context: Context) {

    /**
     * Each construction reassigns the shared helper, and calling setMapProvider before any Utility
     * is built throws UninitializedPropertyAccessException.
     */
    init {
        helper = DataManager.getInstance().preference
    }

    companion object {
        private lateinit var helper: IPreference

        /**
         * Uses the drawable as the IconGenerator background, so makeIcon renders a bitmap in the
         * drawable's shape, ready for a map marker icon.
         */
        fun getMapMarker(context: Context, drawableId: Int): Bitmap {
            val iconFactory = IconGenerator(context)
            val markerImage = ResourcesCompat.getDrawable(
                context.resources,
                drawableId,
                null
            )
            iconFactory.setBackground(markerImage)
            return iconFactory.makeIcon()
        }

        /**
         * A null context makes the cast to InputMethodManager throw, and the catch only prints
         * that; a null view passes a null window token to the call.
         */
        fun hideKeyboard(mContext: Context?, view: View?) {
            try {
                val inputMgr =
                    mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMgr.hideSoftInputFromWindow(
                    view?.windowToken,
                    0
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        /**
         * Returns a new Calendar for the default time zone and locale on each call, so callers can
         * change it freely.
         */
        fun getUserCalendar(): Calendar {
            return Calendar.getInstance()
        }
    }



    /**
     * Callbacks for showMultipleButtonDialog, one for each button.
     */
    interface AlertDialogButtonInterface {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    /**
     * Each button dismisses the dialog before calling its callback; because the dialog is
     * cancelable, the back key can close it without calling either callback.
     */
    fun showMultipleButtonDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        alertDialogInterface: AlertDialogButtonInterface
    ) {
        val alert = AlertDialog.Builder(context)
        alert.setTitle(title)
        alert.setMessage(message)
        alert.setPositiveButton(positiveText) { dialog, _ ->
            dialog.dismiss()
            alertDialogInterface.onPositiveClick()
        }
        alert.setNegativeButton(negativeText) { dialog, _ ->
            dialog.dismiss()
            alertDialogInterface.onNegativeClick()
        }
        val alertDialog = alert.create()
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    /**
     * Reads "mapTypePosition" through PreferenceManager, not helper, and maps 1 to 4 onto normal,
     * satellite, hybrid and terrain; any other value, such as 0, and a null map leave the map
     * unchanged.
     */
    fun setCheckMapType(mGoogleMap: GoogleMap?) {
        if (mGoogleMap != null) {
            when (PreferenceManager.getInstance().getInt("mapTypePosition")) {
                1 -> {
                    mGoogleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                }
                2 -> {
                    mGoogleMap.mapType = GoogleMap.MAP_TYPE_SATELLITE
                }
                3 -> {
                    mGoogleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
                }
                4 -> {
                    mGoogleMap.mapType = GoogleMap.MAP_TYPE_TERRAIN
                }
            }
        }
    }
    /**Check if the map key and provider type was changed**/
     fun setMapProvider() {
        // With no provider list stored, the Google provider's enum ordinal becomes the selected
        // provider and nothing else is written.
        if (helper.getString("mapProviderData").isNotEmpty()) {
            /** Get All Map Provider Key **/
            val list: ArrayList<MapTypeBean> = Gson().fromJson(
                    helper.getString("mapProviderData"),
                    object : TypeToken<ArrayList<MapTypeBean>>() {}.type
                )
            // Gson returns null for an empty "mapProvider" string, which sends control to the
            // fallback branch below.
            val storedProvider: MapTypeBean? = Gson().fromJson(
                    helper.getString("mapProvider"),
                    MapTypeBean::class.java
                )
            val keyIds: ArrayList<Int> = arrayListOf()
            list.forEach { keyIds.add(it.mapId) }
            // The stored provider counts only if its mapId is still in the list; otherwise a
            // provider is chosen from the list's isDefaultMap flags.
            if (storedProvider != null && keyIds.contains(storedProvider.mapId)) {
                // Ids 1 and below 0 also copy keys.androidKey into "mapKey"; for any other id,
                // e.g. 3, only "selectedMapProvider" becomes 3 and the previous "mapKey" stays.
                if (storedProvider.mapId == 1 || storedProvider.mapId < 0) {
                    helper.putInt(
                        "selectedMapProvider",
                        storedProvider.mapId
                    )
                    storedProvider.keys?.let { currentProviderKey ->
                        currentProviderKey.androidKey?.let { mapKey ->
                            helper.putString(
                                "mapKey",
                                mapKey
                            )
                        }
                    }
                } else {
                    helper.putInt(
                        "selectedMapProvider",
                        storedProvider.mapId
                    )
                }
                // Marks only entries whose id matches the stored provider; for ids [1, 2, 3] with
                // stored id 2, the flags become false, true, false.
                if (list.isNotEmpty()) {
                    list.forEach {
                        storedProvider.let { currentProvider ->
                            it.isDefaultMap = it.mapId == currentProvider.mapId
                        }
                    }
                }
                // Saves the list with its new flags, so the next setMapKeyAndProvider run sees the
                // same default.
                val mData = Gson().toJson(list)
                helper.putString(
                    "mapProviderData",
                    mData
                )
            } else {
                setMapKeyAndProvider(list)
            }
        } else {
            helper.putInt(
                "selectedMapProvider",
                MapProvider.MAP_PROVIDER_GOOGLE.ordinal
            )
        }
    }

    /**
     * Every flagged entry writes the same keys, so with several flagged the last one wins, and
     * with none flagged nothing is written. It also saves the entry as "mapProvider", so the next
     * setMapProvider call finds a valid stored provider.
     */
    private fun setMapKeyAndProvider(list: ArrayList<MapTypeBean>) {
        list.forEach { mapTypeBean ->
            if (mapTypeBean.isDefaultMap) {
                val currentProvider = Gson().toJson(mapTypeBean)
                helper.putString("mapProvider", currentProvider)
                mapTypeBean.let { currentTypeBean ->
                    if (currentTypeBean.mapId == 1 || currentTypeBean.mapId < 0) {
                        helper.putInt(
                            "selectedMapProvider",
                            currentTypeBean.mapId
                        )
                        currentTypeBean.keys?.let { currentKeys ->
                            currentKeys.androidKey?.let { androidKey ->
                                helper.putString(
                                    "mapKey",
                                    androidKey
                                )
                            }
                        }
                    } else {
                        helper.putInt(
                            "selectedMapProvider",
                            currentTypeBean.mapId
                        )
                    }
                }
            }
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException when no package with that name is found, and
     * that case returns false.
     */
    fun isGoogleMapsInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getApplicationInfo("com.google.android.apps.maps", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
