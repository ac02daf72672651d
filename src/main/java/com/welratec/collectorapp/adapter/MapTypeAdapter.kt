/*
 * Lists map types as radio buttons and keeps one checked, starting from the id given at
 * construction. When a row is bound, it is checked if its mapId equals the selected id, and that
 * id is reported to the bottom-sheet listener. A click stores the new id, reports it and redraws
 * every row, so only the clicked row stays checked.
 */
package com.welratec.collectorapp.adapter

import android.content.Context
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.LayAppMapBinding
import com.welratec.collectorapp.dialog.MapTypeBottomSheetDialog
import com.welratec.collectorapp.model.MapTypeBean

class MapTypeAdapter(
    private val mContext: Context, selectedMap: Int,
    private val listener: MapTypeBottomSheetDialog
) : BaseRecyclerAdapter<MapTypeBean, LayAppMapBinding>(LayAppMapBinding::inflate) {

    private var selectedMapTypeId = 0
    private var selectedMapType: MapTypeBean = MapTypeBean()

    init {
        selectedMapTypeId = selectedMap
    }

    override fun populateItem(
        binding: LayAppMapBinding,
        item: MapTypeBean,
        position: Int
    ) {
        binding.rbLanguage.text = item.mapName
        if (item.mapId == selectedMapTypeId) {
            binding.rbLanguage.isChecked = true
            selectedMapType = item
            // This fires on every bind of the selected row, not only on clicks.
            listener.onMapSelect(item.mapId)
        } else {
            binding.rbLanguage.isChecked = false
        }
        binding.rbLanguage.setOnClickListener {
            selectedMapTypeId = item.mapId
            selectedMapType = item
            listener.onMapSelect(item.mapId)
            notifyDataSetChanged()
        }
    }

    /**
     * Until the selected row has been bound or clicked, this returns a default MapTypeBean.
     */
    fun getSelectedMapType(): MapTypeBean {
        return selectedMapType
    }

    interface MapSelectionListener {
        fun onMapSelect(mapId: Int)
    }
}
