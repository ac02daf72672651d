/*
 * A full-screen picker that lets the user tick several SpinnerItems in a searchable list and apply
 * or abandon the choice. Callers seed it with addData or setSelection, which store the chosen ids
 * in checkId and hand them to the adapter. The apply menu item reads the ticked ids back from the
 * adapter, saves them, reports them with a display summary through the integration, and closes.
 * The navigation icon and back key restore the last saved checkId instead. Text typed in the
 * search box filters the list by each item's spinnerText.
 */
package com.welratec.collectorapp.extra

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager

import com.welratec.collectorapp.R
import com.welratec.collectorapp.adapter.MultiSelectionAdapter
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.LayDialogMultiSelectionBinding
import com.welratec.collectorapp.model.SpinnerItem

/**
 * isCheckIds is only forwarded to the adapter's getCheckItemId when the selection is applied.
 */
class MultiSelectionDialog(context: Context, theme: Int, isCheckIds: Boolean = false) : AppCompatDialog(context, theme) {
    private val binding: LayDialogMultiSelectionBinding
    private val mContext: Context
    var adapter: MultiSelectionAdapter? = null
        private set
    private var integration: DialogSelectionIntegration? = null
    /**
     * Holds the last applied or seeded selection; cancelling restores the adapter to this value.
     */
    private var checkId: String? = ""

    /**
     * Builds the summary text reported on apply, and throws if the adapter is null.
     */
    val name: String
        get() {
            val checkItemIdList = adapter?.checkItemIdList
            // An id of "0" means everything is selected, so the summary is "All" whatever else is
            // ticked.
            return if (checkItemIdList!!.contains("0")) "All"
            else if (checkItemIdList.size > 2) {
                // With texts ["A","B","C"] the count is 2, giving "A  +2".
                val count = adapter?.checkItemList?.size?.minus(1)!!
                adapter?.checkItemList!![0] + "  +" + count
            }
            else {
                // With two or fewer ids the texts are comma-joined, e.g. ["A","B"] gives "A,B".
                val stringBuilder = StringBuilder()
                for (a in (adapter?.checkItemList!!)) {
                    if (stringBuilder.isNotEmpty()) stringBuilder.append(",$a")
                    else stringBuilder.append(a)
                }
                stringBuilder.toString()
            }
        }

    fun setTitle(title: String) {
        binding.panelToolbar.toolbar.title = title
    }

    init {
        binding = LayDialogMultiSelectionBinding.inflate(LayoutInflater.from(context))
        setCancelable(false)
        setContentView(binding.root)
        mContext = context
        binding.panelToolbar.toolbar.setNavigationOnClickListener {
            // Cancelling puts back the last saved checkId so unapplied ticks are dropped.
            if (checkId != null)
                adapter?.setCancelData(checkId!!)
            dismiss()
        }
        binding.panelToolbar.toolbar.inflateMenu(R.menu.menu_filter_apply)
        binding.panelToolbar.toolbar.setOnMenuItemClickListener { itemMain ->
            if (itemMain.itemId == R.id.menu_apply && isShowing) {
                // The selection is read before dismiss, because dismiss clears the search query.
                checkId = adapter?.getCheckItemId(isCheckIds)
                adapter?.setSaveData(checkId)
                if (integration != null) {
                    integration!!.onApplyClick(checkId!!, name)
                }
                dismiss()
            }
            false
        }
        adapter = MultiSelectionAdapter(context)
        binding.rvData.adapter = adapter
        binding.rvData.layoutManager = LinearLayoutManager(context)
        binding.searchDataDialog.setOnQueryTextListener(MySearchChangeListener())
        // Tells the adapter's filter which text of each item to match the query against.
        adapter?.setFilterConsumer(object: BaseRecyclerAdapter.FilterConsumer<SpinnerItem> {
            override fun apply(data: SpinnerItem): String {
                return data.spinnerText
            }
        })
    }

    fun addData(items: ArrayList<SpinnerItem>, checkId: String) {
        this.checkId = checkId
        adapter?.addData(items, checkId)
    }

    override fun dismiss() {
        // setQuery reports the change to the listener, so clearing it also refilters with an empty
        // query and the next show starts unfiltered.
        binding.searchDataDialog.setQuery("", false)
        binding.searchDataDialog.clearFocus()
        Utility.hideKeyboard(mContext, binding.rvData)
        super.dismiss()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The dialog is not cancelable, so the base call does not close it; the dismiss below
        // does.
        if (checkId != null)
            adapter?.setCancelData(checkId!!)
        dismiss()
    }

    private inner class MySearchChangeListener : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(s: String): Boolean {
            adapter?.filter?.filter(s)
            binding.searchDataDialog.clearFocus()
            return true
        }

        override fun onQueryTextChange(s: String): Boolean {
            try {
                adapter?.filter?.filter(s)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
    }

    /**
     * Uses the same format as name but has no "All" case; an empty list gives "".
     */
    fun getName(list: List<String>): String {
        return if (list.size > 2) list[0] + "  +" + (list.size - 1)
        else {
            var s = ""
            for (a in list) {
                if (s.isNotEmpty()) s += ",$a"
                else s = a
            }
            s
        }
    }

    fun setClickIntegration(integration: DialogSelectionIntegration) {
        this.integration = integration
    }

    fun hideSearchView() {
        binding.searchDataDialog.visibility = View.GONE
    }

    /**
     * Unlike addData, this leaves the list items as they are and only marks the saved selection.
     */
    fun setSelection(checkId: String) {
        this.checkId = checkId
        adapter?.setSaveData(checkId)
    }

    /**
     * Leaves out the "0" id, so ["0","3","5"] gives "3,5".
     */
    fun getAllIdsExceptZero(): String {
        val selectedIds = StringBuilder()
        adapter?.checkItemIdList?.forEach { id ->
            if (id != "0") {
                if (selectedIds.isNotEmpty()) selectedIds.append(",$id")
                else selectedIds.append(id)
            }
        }
        return selectedIds.toString()
    }
}
