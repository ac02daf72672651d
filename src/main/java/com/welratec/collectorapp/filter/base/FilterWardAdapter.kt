/*
 * A RecyclerView adapter for a ward filter list that works in single or multi selection mode. In
 * single mode, selectedWardId alone decides which box shows checked, and each tap reports that id
 * to the listener. In multi mode, each item's isCheck flag is toggled, and the "All" row (id 0) is
 * kept in step with the other rows by updateListData, applied to both all and copyAll. The
 * selection is read back as a comma-joined id string through checkItems or checkAllZeroItems.
 * addItems fills the list and inserts the "All" and "General" rows.
 */
package com.welratec.collectorapp.filter.base

import android.content.Context
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.LayFilterBinding
import com.welratec.collectorapp.extra.singleClick
import com.welratec.collectorapp.model.FilterItems
import java.util.Collections

class FilterWardAdapter(private val mContext: Context) :
    BaseRecyclerAdapter<FilterItems, LayFilterBinding>(LayFilterBinding::inflate) {

    private var onChildCheckChange: OnChildCheckWardChange? = null
    private var selectedWardId = 0
    private var isSingleSelection = true

    override fun populateItem(binding: LayFilterBinding, item: FilterItems, position: Int) {
        // The listener is cleared before isChecked is set, so binding a recycled row does not fire
        // the listener left over from its previous item.
        binding.chMain.setOnCheckedChangeListener(null)
        binding.tvName.text = item.name
        if (isSingleSelection) {
            // For example, with selectedWardId 5, only the row whose id is 5 shows checked,
            // whatever its isCheck flag holds.
            binding.chMain.isChecked = item.id == selectedWardId
        } else {
            binding.chMain.isChecked = item.isCheck
        }
        binding.chMain.setOnCheckedChangeListener { _, isChecked ->
            if (isSingleSelection) {
                selectedWardId = item.id
                notifyDataSetChanged()
                onChildCheckChange?.onCheckWardChild(
                    binding.chMain.isChecked,
                    item.id
                )
            } else {
                item.isCheck = isChecked
                // all is updated silently first; after the rebind, copyAll is updated with isCall
                // true, so the listener fires once per change.
                updateListData(
                    isChecked,
                    item,
                    all
                )
                notifyDataSetChanged()
                updateListData(
                    isChecked,
                    item,
                    copyAll,
                    true
                )
            }
        }
        binding.root.singleClick {
            if (isSingleSelection) {
                selectedWardId = item.id
                notifyDataSetChanged()
                // The box still shows the old state until the rebind; the tap selects this row.
                onChildCheckChange?.onCheckWardChild(
                    true,
                    item.id
                )
            } else {
                // Flipping the box fires the change listener above, which does the real update.
                binding.chMain.isChecked = !item.isCheck
            }
        }
    }

    /**
     * Returns the index in copyAll of the first checked row other than "All", or 0 when none is
     * checked.
     */
    val singleCheckPosition: Int
        get() {
            val list = copyAll
            val size = list.size
            for (j in 0 until size) {
                if (list[j].id != 0) {
                    if (list[j].isCheck) {
                        return j
                    }
                }
            }
            return 0
        }

    val checkedCount: Int
        get() {
            val s: String = checkItems
            val sList =
                s.split(",").dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            // An empty string gives 0; "3,7" gives 2. In single mode, checkItems is always one id,
            // so the count is 1.
            return if (!s.equals("", ignoreCase = true)) {
                sList.size
            } else 0
        }

    fun setSingleSelection(isSingleSelection: Boolean) {
        this.isSingleSelection = isSingleSelection
    }

    fun isSingleSelection(): Boolean {
        return isSingleSelection
    }

    fun setOnChildCheckChange(onChildCheckChange: OnChildCheckWardChange) {
        this.onChildCheckChange = onChildCheckChange
    }

    interface OnChildCheckWardChange {
        fun onCheckWardChild(isChecked: Boolean, id: Int)
    }

    /**
     * Keeps the "All" item (id 0) in sync with the other items: checking "All"
     * applies to every item, checking a single item updates "All".
     */
    private fun updateListData(
        bCheck: Boolean,
        fItem: FilterItems,
        myArrayList: ArrayList<FilterItems>,
        isCall: Boolean = false,
    ) {
        if (fItem.id != 0) {
            // "All" becomes checked only when the checked count from copyAll equals copyAll.size -
            // 1. For example, with 5 rows and 4 ids checked, "All" is set; with 3 checked, it is
            // cleared. The count comes from copyAll even when myArrayList is all.
            myArrayList.find { it.id == 0 }
                ?.isCheck = checkedCount == copyAll.size - 1
        } else {
            myArrayList.forEach {
                it.isCheck = bCheck
            }
        }
        if (isCall)
            onChildCheckChange?.onCheckWardChild(
                bCheck,
                fItem.id
            )
    }

    val checkItems: String
        get() {
            val sb = StringBuilder()
            // In multi mode, the ids of checked rows are joined in list order and "All" is
            // skipped. For example, checked ids 4 and 9 give "4,9", and no checked rows give "".
            return if (isSingleSelection) {
                selectedWardId.toString()
            } else copyAll.forEach { fItem ->
                if (fItem.id != 0) {
                    if (fItem.isCheck) {
                        if (sb.isNotEmpty()) {
                            if (fItem.id != 0)
                                sb.append("," + fItem.id)
                        } else {
                            sb.append(fItem.id.toString())
                        }
                    }
                }
            }.run {
                sb.toString()
            }
        }

    val checkAllZeroItems: String
        get() {
            val sb = StringBuilder()
            return if (isSingleSelection) {
                selectedWardId.toString()
            } else {
                for (fItem in copyAll) {
                    // When "All" is checked and comes first in copyAll, the loop stops at once and
                    // the result is "0".
                    if (fItem.id == 0) {
                        if (fItem.isCheck) {
                            sb.append(fItem.id.toString())
                            break
                        }
                    } else if (fItem.isCheck) {
                        if (sb.isNotEmpty()) {
                            sb.append("," + fItem.id)
                        } else
                            sb.append(fItem.id.toString())
                    }
                }
                sb.toString()
            }
        }

    override fun getItemCount(): Int {
        return this.all.size
    }

    fun addItems(
        filterItems: ArrayList<FilterItems>
    ) {
        // Sorted by name before adding, so the "All" and "General" rows are inserted ahead of the
        // sorted names.
        if (filterItems.size > 1) {
            val sortBy = Comparator { lhs: FilterItems, rhs: FilterItems ->
                compareValues(lhs.name, rhs.name)
            }
            Collections.sort(filterItems, sortBy)
        }
        addAll(filterItems)
        if (filterItems.size > 0) {
            // "All" is added, already checked, only when the first sorted item is not id 0 itself.
            if (filterItems[0].id != 0) {
                this.add(0, FilterItems(mContext.getString(R.string.all), 0, isCheck = true))
            }
        }
        // "General" (id 1) always goes at index 1, right after "All".
        this.add(1, FilterItems(mContext.getString(R.string.general), 1))
        notifyDataSetChanged()
    }

    fun addDeafult() {
    }

    fun removeOldSearch() {
        // Runs the adapter's filter with an empty query.
        filter.filter("")
    }

    fun setSelectedId(selectedWardId: Int) {
        this.selectedWardId = selectedWardId
        // Rebinds the rows so the checked box moves to the new id.
        notifyDataSetChanged()
    }
}
