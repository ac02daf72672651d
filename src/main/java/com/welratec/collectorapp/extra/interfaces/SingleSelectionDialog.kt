/*
 * Shows a full-screen single-choice list with a search box and reports the chosen id and name
 * through a DialogSelectionIntegration. addData fills the adapter and an id-to-text table, and it
 * sets the selection that name() and id() check against that table. Closing through the toolbar or
 * the back key puts the adapter back to the stored selectedId. Clicking an item saves the
 * adapter's own selection and reports it, but only when an integration has been set.
 */
package com.welratec.collectorapp.extra.interfaces

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.welratec.collectorapp.adapter.SingleSelectionAdapter
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.LayDialogMultiSelectionBinding
import com.welratec.collectorapp.extra.DialogSelectionIntegration
import com.welratec.collectorapp.extra.Utility
import com.welratec.collectorapp.model.SpinnerItem
import java.util.Hashtable

class SingleSelectionDialog(context: Context, theme: Int) :
    AppCompatDialog(context, theme) {
    /**
     * When this is null, an item click only closes the dialog, and selectedId keeps its old value.
     */
    private var integration: DialogSelectionIntegration? = null
    private val binding = LayDialogMultiSelectionBinding.inflate(LayoutInflater.from(context))
    private var selectedId: String? = ""
    var adapter: SingleSelectionAdapter? = null
        private set
    /**
     * Maps spinnerId to spinnerText for name() and id(). Entries add up over addData calls and are
     * never removed here.
     */
    private val htData = Hashtable<String, String>()

    init {
        // Outside touches cannot close the dialog; the toolbar, an item click or the back-key
        // override closes it.
        setCancelable(false)
        setContentView(binding.root)
        // Saving selectedId back into the adapter drops any change that was not applied before the
        // dialog closes.
        binding.panelToolbar.toolbar.setNavigationOnClickListener {
            if (selectedId != null)
                adapter?.setSaveData(selectedId!!)
            dismiss()
        }
        adapter = SingleSelectionAdapter(context)
        binding.rvData.adapter = adapter
        binding.rvData.layoutManager = LinearLayoutManager(context)
        binding.searchDataDialog.setOnQueryTextListener(MySearchChangeListener())
        // Search text is matched against each item's spinnerText.
        adapter?.setFilterConsumer(object : BaseRecyclerAdapter.FilterConsumer<SpinnerItem> {
            override fun apply(item: SpinnerItem): String {
                return item.spinnerText
            }
        })
        // The clicked value is not passed on; applyClickIntegration reads the selection back from
        // the adapter.
        adapter?.setOnItemClickListener(object :
            SingleSelectionAdapter.OnItemClickListener {
            override fun onItemClick(selectedValue: String) {
                applyClickIntegration()
            }
        })
    }

    fun hideSearchView() {
        binding.searchDataDialog.visibility = View.GONE
    }
    private inner class MySearchChangeListener :
        SearchView.OnQueryTextListener {
        /**
         * Filters on every keystroke; any failure from the adapter is only printed.
         */
        override fun onQueryTextChange(newText: String): Boolean {
            try {
                adapter!!.filter.filter(newText)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            adapter!!.filter.filter(query)
            binding.searchDataDialog.clearFocus()
            return true
        }
    }

    /**
     * Requires getSelectedId to return non-null once an integration is set; the id and
     * getSelectedName go to onApplyClick after the adapter saves them.
     */
    private fun applyClickIntegration() {
        if (integration != null) {
            this.selectedId = adapter?.getSelectedId()
            adapter?.setSaveData(selectedId!!)
            integration?.onApplyClick(selectedId!!, adapter!!.getSelectedName())
        }
        dismiss()
    }

    /**
     * Calls with a String come here, so the text goes to the toolbar and not to the window title.
     */
    fun setTitle(title: String) {
        binding.panelToolbar.toolbar.title = title
    }

    /**
     * Scrolls to the first item whose id equals checkId, ignoring case; table lookups in name()
     * and id() are case-sensitive, so "ab" scrolls to "AB" but name() still returns "".
     */
    fun addData(items: ArrayList<SpinnerItem>, checkId: String) {
        this.selectedId = checkId
        adapter?.addData(items, checkId)
        for (i in 0 until items.size) {
            if (items[i].spinnerId.equals(checkId, ignoreCase = true)) {
                binding.rvData.smoothScrollToPosition(i)
                break
            }
        }
        for (bean in items) {
            htData[bean.spinnerId] = bean.spinnerText
        }
    }

    /**
     * Setting an empty query also fires onQueryTextChange, so the list is unfiltered on the next
     * show; the keyboard is hidden through the list's window token.
     */
    override fun dismiss() {
        binding.searchDataDialog.setQuery("",false)
        binding.searchDataDialog.clearFocus()
        Utility.hideKeyboard(context, binding.rvData)
        super.dismiss()
    }

    /**
     * The base call does not close this non-cancelable dialog; the selection is put back, and the
     * explicit dismiss closes it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (selectedId != null) {
            adapter?.setSaveData(selectedId!!)
        }
        dismiss()
    }

    fun setClickIntegration(integration: DialogSelectionIntegration) {
        this.integration = integration
    }

    /**
     * After addData with item ("7", "Paper") and checkId "7", this returns "Paper"; after
     * setSelection("9") with no "9" in the table, it returns "".
     */
    fun name(): String {
        val selectedId = this.selectedId
        return if (htData.size > 0 && selectedId != null && !selectedId.equals(
                "",
                ignoreCase = true
            ) && htData.containsKey(selectedId)
        ) {
            htData[selectedId].toString()
        } else {
            ""
        }
    }

    /**
     * Uses the same check as name(), so an id that is not in the table comes back as "".
     */
    fun id(): String {
        val selectedId = this.selectedId
        return if (htData.size > 0 && selectedId != null && !selectedId.equals(
                "",
                ignoreCase = true
            ) && htData.containsKey(selectedId)
        ) {
            selectedId.toString()
        } else {
            ""
        }
    }

    /**
     * Changes the selection without calling the integration or updating the table.
     */
    fun setSelection(checkId: String) {
        this.selectedId = checkId
        adapter?.setSaveData(checkId)
    }

}
