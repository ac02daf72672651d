/*
 * Shows a bottom sheet for choosing a map provider and toggling the traffic layer, with state kept
 * in preferences. The provider list is read from JSON stored under mapProviderData and shown
 * through MapTypeAdapter, which starts on the stored selectedMapProvider id. Apply writes the
 * selected provider and the traffic flag back to preferences and closes the sheet.
 */
package com.welratec.collectorapp.dialog

import android.os.Bundle
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welratec.collectorapp.adapter.MapTypeAdapter
import com.welratec.collectorapp.base.BaseBottomSheetFragment
import com.welratec.collectorapp.data.datamanager.DataManager
import com.welratec.collectorapp.data.preferences.PreferenceManager
import com.welratec.collectorapp.databinding.BottomSheetMapTypeBinding
import com.welratec.collectorapp.model.MapTypeBean

class MapTypeBottomSheetDialog :
    BaseBottomSheetFragment<BottomSheetMapTypeBinding>(BottomSheetMapTypeBinding::inflate),
    MapTypeAdapter.MapSelectionListener {
    /**
     * Stays empty when no provider JSON is stored, in which case the adapter shows nothing.
     */
    private var alMaps: ArrayList<MapTypeBean> = ArrayList()
    private lateinit var mapTypeAdapter: MapTypeAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts on the saved provider id, or 1 when none has been saved.
        mapTypeAdapter = MapTypeAdapter(
            requireContext(),
            DataManager.getInstance().preference.getInt("selectedMapProvider", 1), this
        )
        binding.swTrafficLayer.isChecked =
            PreferenceManager.getInstance().getBoolean("trafficLayer")
        binding.rvMapType.adapter = mapTypeAdapter

        if (PreferenceManager.getInstance().getString("mapProviderData", "") != "") {
            // Gson builds an ArrayList for a List target, which is what makes this cast hold.
            alMaps = Gson().fromJson<List<MapTypeBean?>>(
                PreferenceManager.getInstance().getString("mapProviderData", ""),
                object : TypeToken<List<MapTypeBean?>?>() {}.type
            ) as ArrayList<MapTypeBean>
        }
        mapTypeAdapter.addAll(alMaps)
        binding.btnApply.setOnClickListener {
            // The provider choice is saved only with two or more entries; with one or none, only
            // the traffic flag is stored. For ids 1, 2, 3 with 2 selected, only entry 2 gets
            // isDefaultMap true.
            if (alMaps.size > 1) {
                for (mapTypeBean in alMaps) {
                    mapTypeBean.isDefaultMap =
                        mapTypeBean.mapId == mapTypeAdapter.getSelectedMapType().mapId
                }
                mapTypeAdapter.getSelectedMapType().apply {
                    PreferenceManager.getInstance().putInt("selectedMapProvider", mapId)
                    PreferenceManager.getInstance().putString(
                        "mapProvider",
                        Gson().toJson(this, MapTypeBean::class.java)
                    )
                }
            }
            PreferenceManager.getInstance().putBoolean(
                "trafficLayer",
                binding.swTrafficLayer.isChecked
            )
            dismiss()
        }
        binding.ivClose.setOnClickListener { dismiss() }

        // Sheet can only be closed through the close or apply button
        val dialog = dialog as BottomSheetDialog?
        dialog!!.behavior.isDraggable = false
        dialog.setCancelable(false)
    }

    override fun onMapSelect(mapId: Int) {
    }
}
