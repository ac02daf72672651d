/*
 * Backs a single-choice dialog list in which selectedId decides which SpinnerItem row shows its
 * radio checked. Each bind rewrites the row's radio and isChecked flag from that id, and picks up
 * the matching row's text as selectedName. A tap stores the new id and name, redraws all rows and
 * reports the id to the optional listener.
 */
package com.welratec.collectorapp.adapter

import android.content.Context
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.ItemSingleSelectionDialogBinding
import com.welratec.collectorapp.extra.singleClick
import com.welratec.collectorapp.model.SpinnerItem

class SingleSelectionAdapter(private val mContext: Context) :
    BaseRecyclerAdapter<SpinnerItem, ItemSingleSelectionDialogBinding>(ItemSingleSelectionDialogBinding::inflate) {

    companion object {
        private const val NO_SOUND_ID = "0"
        private const val VOICE_NOTIFICATION_SOUND_ID = "13"
    }

    private var selectedId: String = "0"
    private var selectedName: String = ""

    override fun populateItem(
        binding: ItemSingleSelectionDialogBinding,
        item: SpinnerItem,
        position: Int,
    ) {
        binding.tvName.text = item.spinnerText
        // Compared ignoring case. selectedName changes here only when the matching row is bound,
        // so after setSaveData it keeps the old text until that row binds.
        if (selectedId.equals(item.spinnerId, true)) {
            binding.rbMain.isChecked = true
            item.isChecked = true
            selectedName = item.spinnerText
        } else {
            binding.rbMain.isChecked = false
            item.isChecked = false
        }
        binding.root.singleClick {
            selectedId = item.spinnerId
            selectedName = item.spinnerText
            notifyDataSetChanged()
            onItemClickListener?.onItemClick(selectedId)
        }

    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * An empty selectedId falls back to the first item's id, so ids [7, 9] with "" select "7";
     * with an empty list it stays "".
     */
    fun addData(alBranch: ArrayList<SpinnerItem>, selectedId: String) {
        addAll(alBranch)
        this.selectedId = selectedId
        if (alBranch.size > 0 && this.selectedId.equals("", ignoreCase = true)) {
            this.selectedId = alBranch[0].spinnerId
        }
        notifyDataSetChanged()
    }

    fun setSaveData(selectedId: String) {
        this.selectedId = selectedId
        notifyDataSetChanged()
    }


    fun getSelectedId(): String {
        return selectedId
    }
    fun getSelectedName(): String {
        return selectedName
    }
    interface OnItemClickListener {
        fun onItemClick(selectedValue: String)
    }
}
