/*
 * Binds each filter row's name and checkbox, and tracks which zones are chosen in one of two
 * modes. Single selection keeps one id in selectedZoneId; multi selection stores the state on each
 * item's isCheck. The row with id 0 acts as an "All" entry, and updateListData keeps it in step
 * with the other rows in both the shown list (getAll) and the full list (copyAll). checkItems and
 * checkAllZeroItems turn the selection into comma-separated id strings, and the registered
 * callback reports each change.
 */
package com.welratec.collectorapp.filter.base

import android.content.Context
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.LayFilterBinding
import com.welratec.collectorapp.extra.singleClick
import com.welratec.collectorapp.model.FilterItems

class FilterZoneAdapter(private val mContext: Context) :
    BaseRecyclerAdapter<FilterItems, LayFilterBinding>(LayFilterBinding::inflate) {

    var isSingleSelection = true
    private var onChildCheckChange: OnChildCheckZoneChange? = null

    private var selectedZoneId: Int = 0

    override fun populateItem(binding: LayFilterBinding, item: FilterItems, position: Int) {
        // The listener is cleared before isChecked is set, so rebinding a recycled row does not
        // fire the handler left from its previous item.
        binding.chMain.setOnCheckedChangeListener(null)
        binding.tvName.text = item.name

        if (isSingleSelection)
            // In single mode the box reflects only selectedZoneId, and item.isCheck is ignored.
            binding.chMain.isChecked = item.id == selectedZoneId
        else
            binding.chMain.isChecked = item.isCheck

        binding.chMain.setOnCheckedChangeListener { _, isChecked ->
            if (isSingleSelection) {
                selectedZoneId = item.id
                notifyDataSetChanged()
                onChildCheckChange?.onCheckZoneChild(binding.chMain.isChecked, item.id)
            } else {
                item.isCheck = isChecked
                // Runs on the shown list and then on the full copy; only the second call passes
                // isCall, so the callback fires once, after both lists are updated.
                updateListData(isChecked, item, getAll())
                notifyDataSetChanged()
                updateListData(isChecked, item, getCopyAll(), true)
            }
        }

        binding.root.singleClick {
            if (isSingleSelection) {
                selectedZoneId = item.id
                notifyDataSetChanged()
                // The box still shows the old state until the rebind; the tap selects this row.
                onChildCheckChange?.onCheckZoneChild(true, item.id)
            } else {
                // Flipping the box fires the checked-change listener above, which does the list
                // update and the callback.
                binding.chMain.isChecked = !item.isCheck
            }
        }
    }

    /**
     * Returns the index in copyAll of the first checked row other than All, or 0 when no such row
     * is checked.
     */
    fun getSingleCheckPosition(): Int {
        for (i in 0 until copyAll.size) {
            if (copyAll[i].id != 0 && copyAll[i].isCheck) {
                return i
            }
        }
        return 0
    }

    val checkedCount: Int
        get() {
            // Counts ids in checkItems: "3,7,9" gives 3, and an empty string gives 0; in single
            // mode it is always 1, even when the selected id is 0.
            val s = checkItems
            val parts = s.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var totalCheck = 0
            if (!s.equals("", ignoreCase = true)) {
                totalCheck = parts.size
            }
            return totalCheck
        }

    fun setOnChildCheckChange(onChildCheckChange: OnChildCheckZoneChange) {
        this.onChildCheckChange = onChildCheckChange
    }

    interface OnChildCheckZoneChange {
        fun onCheckZoneChild(isChecked: Boolean, zoneId: Int)
    }

    // Keeps the "All" entry (id 0) in sync with the individual items, or applies its state to every item
    private fun updateListData(
        bCheck: Boolean,
        fItem: FilterItems,
        myArrayList: ArrayList<FilterItems>,
        isCall: Boolean = false
    ) {
        if (fItem.id != 0) {
            // copyAll.size - 1 leaves out the All row itself: with 5 rows, All is checked only
            // when the other 4 are.
            val isAllChecked: Boolean = checkedCount == copyAll.size - 1
            for (i in myArrayList) {
                if (i.id == 0) {
                    i.isCheck = isAllChecked
                    break
                }
            }
        } else {
            // Checking or unchecking All copies that state to every row in the list, All included.
            for (i in myArrayList) {
                i.isCheck = bCheck
            }
        }
        if (isCall) {
            onChildCheckChange?.onCheckZoneChild(bCheck, fItem.id)
        }
    }

    /**
     * In multi mode, with rows 0, 3 and 7 checked the result is "3,7"; with none checked it is an
     * empty string.
     */
    val checkItems: String
        get() {
            val result = StringBuilder()
            if (isSingleSelection) {
                return selectedZoneId.toString()
            } else {
                for (ds in copyAll) {
                    if (ds.id != 0 && ds.isCheck) {
                        if (result.isNotEmpty()) {
                            result.append("," + ds.id)
                        } else {
                            result.append(ds.id.toString())
                        }
                    }
                }
            }
            return result.toString()
        }

    /**
     * If the All row heads copyAll and is checked, the loop stops on it and the result is "0";
     * otherwise it lists the checked ids as checkItems does.
     */
    val checkAllZeroItems: String
        get() {
            val result = StringBuilder()
            if (isSingleSelection) {
                return selectedZoneId.toString()
            } else {
                for (ds in copyAll) {
                    if (ds.id == 0 && ds.isCheck) {
                        result.append(ds.id.toString())
                        break
                    } else if (ds.id != 0 && ds.isCheck) {
                        if (result.isNotEmpty()) {
                            result.append("," + ds.id)
                        } else {
                            result.append(ds.id.toString())
                        }
                    }
                }
            }
            return result.toString()
        }

    override fun getItemCount(): Int {
        return getAll().size
    }

    /**
     * Example: [B(5), A(4)] is sorted to A, B; All (id 0, checked) is inserted at 0 and General
     * (id 1) at 1, giving All, General, A, B.
     */
    fun addItems(filterItems: ArrayList<FilterItems>) {
        if (filterItems.size > 1) {
            filterItems.sortBy { it.name }
        }
        addAll(filterItems)
        if (filterItems.isNotEmpty() && filterItems[0].id != 0) {
            val filterItemsAll =
                FilterItems(mContext.getString(R.string.all), 0, isCheck = true)
            add(0, filterItemsAll)
        }
        val filterItemsGeneral =
            FilterItems(mContext.getString(R.string.general), 1)
        add(1, filterItemsGeneral)
        notifyDataSetChanged()
    }

    fun removeOldSearch() {
        // An empty query clears the active search so the full list shows again.
        filter.filter("")
    }

    /**
     * Only affects how rows are checked in single-selection mode.
     */
    fun setSelectedId(selectedId: Int) {
        selectedZoneId = selectedId
        notifyDataSetChanged()
    }
}
