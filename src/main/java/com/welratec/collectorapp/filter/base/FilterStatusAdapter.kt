/*
 * Binds filter entries to checkbox rows and tracks the choice in one of two ways: a single
 * selected id in single mode, or a per-item isCheck flag in multi mode. Row taps and checkbox
 * changes update that state and rebind the rows with notifyDataSetChanged. Each change is then
 * reported through OnChildCheckStatusChange. An entry with id -1 acts as "All": addItems may
 * prepend one, and in multi mode checking it sets every entry. getCheckItems and
 * getCheckAllZeroItems turn the current choice into a comma-separated id string.
 */
package com.welratec.collectorapp.filter.base

import android.content.Context
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.LayFilterBinding
import com.welratec.collectorapp.extra.singleClick
import com.welratec.collectorapp.model.FilterItems

class FilterStatusAdapter(private val mContext: Context) :
    BaseRecyclerAdapter<FilterItems, LayFilterBinding>(LayFilterBinding::inflate) {

    private var onChildCheckChange: OnChildCheckStatusChange? = null
    /**
     * In single mode this starts at -1, which matches an "All" entry's id, so that row shows
     * checked until another id is set.
     */
    private var selectedStatusId: Int = -1
    var isSingleSelection = true


    override fun getItemCount(): Int = getAll().size

    override fun populateItem(binding: LayFilterBinding, item: FilterItems, position: Int) {

        // Removing the listener first stops a recycled row's old listener from firing when
        // isChecked is set below for the new item.
        binding.chMain.setOnCheckedChangeListener(null)


        binding.tvName.text = item.name

        if (isSingleSelection) {
            binding.chMain.isChecked = item.id == selectedStatusId
        } else {
            binding.chMain.isChecked = item.isCheck
        }

        binding.chMain.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isSingleSelection) {
                    // Any change, even an uncheck, selects this item. The rebind then leaves only
                    // this row checked, while the callback gets the box's momentary state.
                    selectedStatusId = item.id
                    notifyDataSetChanged()
                    onChildCheckChange?.onCheckStatusChild(binding.chMain.isChecked, item.id)
            } else {
                item.isCheck = isChecked
                // The change is applied to both lists. Only the second call passes isCall, so the
                // listener fires once per change.
                updateListData(isChecked, item, getAll())
                notifyDataSetChanged()
                updateListData(isChecked, item, getCopyAll(), true)
            }
        }

        binding.root.singleClick {
            if (isSingleSelection) {

                    selectedStatusId = item.id
                    notifyDataSetChanged()
                    // The box shows the old state until the rebind; the tap selects the row.
                    onChildCheckChange?.onCheckStatusChild(true, item.id)
            } else {
                // Flipping the box fires the listener above, which does the multi-mode update.
                binding.chMain.isChecked = !item.isCheck
            }
        }


    }


    /**
     * Returns the index of the first checked entry other than "All" (-1), or 0 if there is none.
     */
    fun getSingleCheckPosition(): Int {
        for (i in 0 until getCopyAll().size) {
            if (getCopyAll()[i].id != -1 && getCopyAll()[i].isCheck) {
                return i
            }
        }
        return 0
    }

    /**
     * Counts the ids in getCheckItems: "3,7" gives 2 and an empty string gives 0. In single mode
     * the string is the selected id, so the count is always 1.
     */
    fun getCheckedCount() = run {
        val statusIds = getCheckItems()
        val fixStr = statusIds.split(",".toRegex()).dropLastWhile { it.isEmpty() }
        (if (getCheckItems().equals("", ignoreCase = true)) 0 else fixStr.size)
    }

    fun setOnChildCheckChange(onChildCheckChange: OnChildCheckStatusChange) {
        this.onChildCheckChange = onChildCheckChange
    }

    private fun updateListData(
        bCheck: Boolean,
        fItem: FilterItems,
        myArrayList: ArrayList<FilterItems>,
        isCall: Boolean = false
    ) {
        // Toggling "All" sets every entry to match. Otherwise "All" is checked only when the
        // others are all checked: with "All" plus 4 entries, 4 checked gives 4 == 5 - 1.
        if (fItem.id == -1)
            for (items in myArrayList) {
                items.isCheck = bCheck
            }
        else
            myArrayList.firstOrNull { it.id == -1 }?.isCheck =
                getCheckedCount() == getCopyAll().size - 1


        if (isCall)
            onChildCheckChange?.onCheckStatusChild(bCheck, fItem.id)
    }

    /**
     * Single mode returns the selected id, which is -1 until one is set. Multi mode joins checked
     * ids and skips the "All" entry (-1).
     */
    fun getCheckItems(): String {
        val statusIds = StringBuilder()
        if (isSingleSelection) return selectedStatusId.toString()
        for (items in getCopyAll()) {
            if (items.id == -1)
                continue

            if (items.isCheck) {
                if (statusIds.isNotEmpty())
                    statusIds.append(",${items.id}")
                else
                    statusIds.append("${items.id}")
            }
        }
        return statusIds.toString()
    }

    /**
     * A checked "All" entry (-1) appends -1 and ends the scan, so ids before it stay.
     */
    fun getCheckAllZeroItems(): String {
        val statusIds = StringBuilder()
        if (!isSingleSelection) {
            for (items in getCopyAll()) {
                if (items.id == -1 && items.isCheck) {
                    statusIds.append(items.id.toString())
                    break
                } else {
                    if (items.id == -1)
                        continue

                    if (items.isCheck) {
                        if (statusIds.isNotEmpty())
                            statusIds.append(",${items.id}")
                        else
                            statusIds.append("${items.id}")
                    }
                }
            }
        } else {

            return selectedStatusId.toString()

        }
        return statusIds.toString()

    }

    fun addItems(filterItems: ArrayList<FilterItems>) {
        if (filterItems.size > 1)
            filterItems.sortBy { it.name }
        addAll(filterItems)
        // Prepend an "All" entry unless the list already starts with one. It is checked only when
        // every entry is, worked out before it is added.
        if (filterItems.size > 0 && filterItems[0].id != -1)
            add(
                0,
                FilterItems(
                    mContext.getString(R.string.all),
                    -1,
                    isCheck = getCheckedCount() == getCopyAll().size
                )
            )
        notifyDataSetChanged()
    }

    fun addDeafult() {
    }

    /**
     * Applying an empty query clears any earlier search on the list.
     */
    fun removeOldSearch() {

        filter.filter("")

    }

    /**
     * Changes the single-mode selection and rebinds without calling the listener.
     */
    fun setSelectedId(selectedStatusId: Int) {
        this.selectedStatusId = selectedStatusId
        notifyDataSetChanged()
    }


    /**
     * The id is -1 when the "All" entry changed.
     */
    interface OnChildCheckStatusChange {
        fun onCheckStatusChild(isChecked: Boolean, id: Int)
    }
}
