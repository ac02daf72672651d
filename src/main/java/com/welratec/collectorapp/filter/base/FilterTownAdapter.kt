/*
 * Shows filter entries, each a checkbox and a name, in one of two modes chosen by
 * isSingleSelection. In single mode one id is kept in selectedTownId, and every row is rebound so
 * only the matching row shows checked. In multi mode each entry's isCheck flag holds the state.
 * The entry with id 0 acts as "All": addItems inserts it, and updateListData keeps it in step with
 * the other entries in both all and copyAll. checkItems and checkAllZeroItems turn the choice into
 * comma-separated ids, and the listener set through setOnChildCheckChange hears of changes.
 */
package com.welratec.collectorapp.filter.base

import android.content.Context
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.LayFilterBinding
import com.welratec.collectorapp.extra.singleClick
import com.welratec.collectorapp.model.FilterItems

class FilterTownAdapter(private val mContext: Context) :
        BaseRecyclerAdapter<FilterItems, LayFilterBinding>(LayFilterBinding::inflate) {

    private var onChildCheckChange: OnChildCheckTownChange? = null
    /**
     * Starts at 0, the id of the All entry, and is read only in single mode.
     */
    private var selectedTownId = 0
    var isSingleSelection = true

    interface OnChildCheckTownChange {
        fun onCheckTownChild(isChecked: Boolean, id: Int)
    }

    override fun populateItem(binding: LayFilterBinding, item: FilterItems, position: Int) {
        // Cleared first so that setting isChecked on a recycled row does not fire the listener
        // left by the previous item.
        binding.chMain.setOnCheckedChangeListener(null)
        binding.tvName.text = item.name
        if (isSingleSelection) {
            binding.chMain.isChecked = item.id == selectedTownId
        } else {
            binding.chMain.isChecked = item.isCheck
        }
        binding.chMain.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isSingleSelection) {
                selectedTownId = item.id
                notifyDataSetChanged()
                onChildCheckChange?.onCheckTownChild(binding.chMain.isChecked, item.id)
            } else {
                item.isCheck = isChecked
                // The shown list is synced and rebound first; only the second call, on copyAll,
                // notifies the listener.
                updateListData(isChecked, item, all)
                notifyDataSetChanged()
                updateListData(isChecked, item, copyAll, true)
            }
        }
        binding.root.singleClick {
            if (isSingleSelection) {
                selectedTownId = item.id
                notifyDataSetChanged()
                // The box still shows the old state until the rebind; the tap selects this row.
                onChildCheckChange?.onCheckTownChild(true, item.id)
            } else {
                // Toggling the box fires the checked-change listener above, which does the
                // multi-mode bookkeeping.
                binding.chMain.isChecked = !item.isCheck
            }
        }
    }

    val singleCheckPosition: Int
        get() {
            var position = 0
            // Gives the index in copyAll of the first checked entry other than All, or 0 when none
            // is checked.
            for (i in copyAll.indices) {
                if (copyAll[i].id != 0 && copyAll[i].isCheck) {
                    position = i
                    break
                }
            }
            return position
        }
    val checkedCount: Int
        get() {
            val string = checkItems
            // For example, "3,7" gives 2. In single mode checkItems is one id, so the count is 1.
            val count = string.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
            return if (string.isNotEmpty()) count else 0
        }

    fun setOnChildCheckChange(onChildCheckChange: OnChildCheckTownChange) {
        this.onChildCheckChange = onChildCheckChange
    }

    // A child change updates the "All" entry (id 0); a change of "All" applies to every entry.
    private fun updateListData(
            bCheck: Boolean,
            fItem: FilterItems,
            myArrayList: ArrayList<FilterItems>,
            isCall: Boolean = false
    ) {
        if (fItem.id != 0) {
            // copyAll also holds the All entry, hence the minus one. With All plus three towns and
            // all three checked, 3 == 3, so All becomes checked.
            val allChecked = checkedCount == copyAll.size - 1
            myArrayList.firstOrNull { it.id == 0 }?.apply {
                isCheck = allChecked
            }
        } else {
            // Checking or unchecking All sets every entry in the list the same way.
            myArrayList.forEach {
                it.isCheck = bCheck
            }
        }
        if (isCall) onChildCheckChange?.onCheckTownChild(bCheck, fItem.id)
    }

    val checkItems: String
        get() {
            return if (isSingleSelection) {
                selectedTownId.toString()
            } else {
                val str = StringBuilder()
                for (items in copyAll) {
                    if (items.id != 0 && items.isCheck) {
                        if (str.isNotEmpty()) {
                            str.append(",").append(items.id)
                        } else {
                            str.append(items.id.toString())
                        }
                    }
                }
                str.toString()
            }
        }

    val checkAllZeroItems: String
        get() {
            return if (isSingleSelection) {
                selectedTownId.toString()
            } else {
                val str = StringBuilder()
                for (items in copyAll) {
                    // A checked All entry adds "0" and ends the scan, so with All at the top the
                    // result is just "0".
                    if (items.id == 0 && items.isCheck) {
                        str.append(items.id.toString())
                        break
                    } else if (items.id != 0 && items.isCheck) {
                        if (str.isNotEmpty()) {
                            str.append(",").append(items.id)
                        } else {
                            str.append(items.id.toString())
                        }
                    }
                }
                str.toString()
            }
        }

    override fun getItemCount(): Int {
        return all.size
    }

    fun addItems(filterItems: ArrayList<FilterItems>) {
        if (filterItems.size > 1) {
            // Sorting happens before the All entry is added, so All stays at index 0.
            filterItems.sortBy { it.name }
        }
        addAll(filterItems)
        // The test looks at the first entry after sorting, so a list that already starts with id 0
        // gets no second All entry.
        if (filterItems.size > 0 && filterItems[0].id != 0) {
            val name = mContext.getString(R.string.all)
            // All starts checked when checkedCount equals copyAll's size at this point.
            val bCheck = checkedCount == copyAll.size
            add(0, FilterItems(name, 0, isCheck = bCheck))
        }
        notifyDataSetChanged()
    }

    fun removeOldSearch() {
        // Passes an empty query to the adapter's filter.
        filter.filter("")
    }

    fun setSelectedId(selectedId: Int) {
        selectedTownId = selectedId
        // Rebinds so that, in single mode, the row with this id shows checked.
        notifyDataSetChanged()
    }
}
