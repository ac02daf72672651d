/*
 * Backs a multi-choice dialog list of SpinnerItem rows, where each item's isChecked flag is the
 * selection, read and written through the base class's copyAll list. A row click flips that row,
 * and a row with id "0" acts as select-all. Callers set or restore checks with addData,
 * setSaveData, setCancelData or resetData. They read the result back as comma-joined ids or names,
 * or as lists.
 */
package com.welratec.collectorapp.adapter

import android.content.Context
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.LayMultiselectionDialogItemBinding
import com.welratec.collectorapp.extra.singleClick
import com.welratec.collectorapp.model.SpinnerItem

class MultiSelectionAdapter(private val mContext: Context) :
    BaseRecyclerAdapter<SpinnerItem, LayMultiselectionDialogItemBinding>(LayMultiselectionDialogItemBinding::inflate) {

    private var checkId: String? = ""
    override fun populateItem(
        binding: LayMultiselectionDialogItemBinding,
        item: SpinnerItem,
        position: Int,
    ) {

        binding.apply {
            tvName.text = item.spinnerText
            chMain.isChecked = item.isChecked
            // Flips the checkbox and the item's flag together, then syncs the select-all row.
            // Clicking the id "0" row copies its new state to every item. Any other click sets the
            // row whose text is "All" to whatever allCheck returns.
            root.singleClick {
                chMain.isChecked = !item.isChecked
                item.isChecked = !item.isChecked
                for (listItem in copyAll) {
                    if (item.spinnerId.equals("0", ignoreCase = true)) {
                        listItem.isChecked = chMain.isChecked
                    } else {
                        if (listItem.spinnerText.equals("All", ignoreCase = true)) {
                            listItem.isChecked = allCheck()
                        }
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Joins checked ids with commas in copyAll order. With isCheckIds false, a checked id "0" row
     * at the head gives just "0", while [0, 3✓, 5✓] gives "3,5". With true, every checked id is
     * joined. Kotlin resolves a call with no argument to the parameterless overload below, so this
     * one runs only when isCheckIds is passed.
     */
    fun getCheckItemId(isCheckIds: Boolean = false): String {
        val stringBuilder = StringBuilder()
        if (!isCheckIds) {
            for (item in copyAll) {
                if (item.spinnerId.equals("0", ignoreCase = true)) {
                    if (item.isChecked) {
                        stringBuilder.append(item.spinnerId)
                        // "0" stands for every item, so no other id is needed
                        break
                    }
                } else {
                    if (item.isChecked) {
                        if (stringBuilder.isNotEmpty()) {
                            stringBuilder.append(",${item.spinnerId}")
                        } else {
                            stringBuilder.append(item.spinnerId)
                        }
                    }
                }
            }
        } else {
            for (item in copyAll) {
                if (item.isChecked) {
                    if (stringBuilder.isNotEmpty()) {
                        stringBuilder.append(",${item.spinnerId}")
                    } else {
                        stringBuilder.append(item.spinnerId)
                    }
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Never includes the id "0" row, so a full selection comes out as the real ids, e.g. "3,5"
     * rather than "0".
     */
    fun getCheckItemId(): String {
        val stringBuilder = StringBuilder()
        for (item in copyAll) {
            if (!item.spinnerId.equals("0", ignoreCase = true)) {
                if (item.isChecked) {
                    if (stringBuilder.isNotEmpty()) {
                        stringBuilder.append(",${item.spinnerId}")
                    } else {
                        stringBuilder.append(item.spinnerId)
                    }
                }
            }
        }
        return stringBuilder.toString()
    }

    fun getCheckEditItemId(): String {
        val stringBuilder = StringBuilder()
        for (item in copyAll) {
            if (item.isChecked) {
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append(",${item.spinnerId}")
                } else {
                    stringBuilder.append(item.spinnerId)
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Follows the same rule as the ids: a checked id "0" row at the head yields only its own text,
     * otherwise checked texts are comma-joined.
     */
    fun getCheckItemName(): String {
        val stringBuilder = StringBuilder()
        for (item in copyAll) {
            if (item.spinnerId.equals("0", ignoreCase = true)) {
                if (item.isChecked) {
                    stringBuilder.append(item.spinnerText)
                    // "0" stands for every item, so no other name is needed
                    break
                }
            } else {
                if (item.isChecked) {
                    if (stringBuilder.isNotEmpty()) {
                        stringBuilder.append(",${item.spinnerText}")
                    } else {
                        stringBuilder.append(item.spinnerText)
                    }
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Rebuilt as a new list on each read, with no special case for the id "0" row.
     */
    val checkItemList: ArrayList<String> get() {
        val alItemName = arrayListOf<String>()
        for (item in copyAll) {
            if (item.isChecked) {
                alItemName.add(item.spinnerText)
            }
        }
        return alItemName
    }

    val checkItemIdList: ArrayList<String> get() {
        val alItemId = arrayListOf<String>()
        for (item in copyAll) {
            if (item.isChecked) {
                alItemId.add(item.spinnerId)
            }
        }
        return alItemId
    }

    /**
     * Appends through addAll and redraws; the given checkId is stored but not applied to the flags
     * here.
     */
    fun addData(list: ArrayList<SpinnerItem>, checkId: String) {
        this.checkId = checkId
        addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Splits on commas and drops trailing empty parts, so "3,5," gives [3, 5]. If "0" appears
     * anywhere, every item is checked; otherwise an item is checked only if its id is listed. A
     * null checkId leaves the flags as they are but still redraws.
     */
    fun setSaveData(checkId: String?) {
        this.checkId = checkId
        if (checkId != null) {
            val checkArray =
                checkId.split(",").dropLastWhile { it.isEmpty() }.toTypedArray().toList()
            for (item in copyAll) {
                if (checkArray.contains("0")) {
                    item.isChecked = true
                } else {
                    item.isChecked = checkArray.contains(item.spinnerId)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Checks everything only when the whole string equals "0", ignoring case, whereas "0,3" checks
     * just the items with ids 0 and 3.
     */
    fun setCancelData(checkId: String?) {
        this.checkId = checkId
        if (checkId != null) {
            val checkArray =
                checkId.split(",").dropLastWhile { it.isEmpty() }.toTypedArray().toList()
            for (item in copyAll) {
                if (checkId.equals("0", true)) {
                    item.isChecked = true
                } else {
                    item.isChecked = checkArray.contains(item.spinnerId)
                }
            }
        }
        notifyDataSetChanged()
    }

    fun resetData() {
        checkId = ""
        for (item in copyAll) {
            item.isChecked = false
        }
        notifyDataSetChanged()
    }

    /**
     * True when every item other than the id "0" row is checked; an empty list also gives true.
     */
    private fun allCheck(): Boolean {
        for (item in copyAll) {
            if (!item.spinnerId.equals("0", ignoreCase = true) && !item.isChecked) {
                return false
            }
        }
        return true
    }
}
