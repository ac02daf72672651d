/*
 * Shows a dialog where the user picks towns, zones, wards and a status, then passes the chosen ids
 * to a FilterClickIntegration. The init block inflates the layout, wires the listeners, puts an
 * "All" row into the zone and ward lists, starts observing the filter data and builds the status
 * list. Selecting the Town tab asks the view model for filter data, and the observer fills the
 * town adapter from the result. Checking a town rebuilds the zones, and checking a zone rebuilds
 * the wards from that stored result. The search box filters whichever adapter matches the selected
 * tab, and apply checks every selection and the network before reporting and dismissing.
 */
package com.welratec.collectorapp.filter.base

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Filter
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.databinding.FilterFragmentBinding
import com.welratec.collectorapp.extra.BinType
import com.welratec.collectorapp.extra.JobType
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.extra.Utility
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.model.FilterItems
import com.welratec.collectorapp.model.JobFilterModel
import com.welratec.collectorapp.viewmodel.MainViewModel

class FilterDialog(
    context: FragmentActivity,
    private val filterClickIntegration: FilterClickIntegration?,
    private val isJob: Boolean,
    private val isPayment: Boolean = false
) : BaseFilterDialog(context), RadioGroup.OnCheckedChangeListener, TextWatcher,
    FilterTownAdapter.OnChildCheckTownChange, FilterZoneAdapter.OnChildCheckZoneChange {

    /**
     * View binding for the dialog layout, inflated in init; every view access goes through it.
     */
    val rootView: FilterFragmentBinding
    var adTown: FilterTownAdapter = FilterTownAdapter(mContext)
    val adZone: FilterZoneAdapter = FilterZoneAdapter(mContext)
    var adWard: FilterWardAdapter = FilterWardAdapter(mContext)
    var adStatus: FilterStatusAdapter = FilterStatusAdapter(mContext)
    var mMainViewModel: MainViewModel
    /**
     * Last successful server response. onCheckTownChild and onCheckZoneChild read zones and wards
     * from it, so they find none before the first successful load.
     */
    var alJobFilter: JobFilterModel = JobFilterModel()
    /**
     * Rebuilt on every filter-data emission and then handed to adTown.
     */
    var alTownList = ArrayList<FilterItems>()
    var alZoneList = ArrayList<FilterItems>()
    var alWardList = ArrayList<FilterItems>()
    var alStatusList = ArrayList<FilterItems>()

    /**
     * Each argument comes from an adapter's checkItems string. applyClick never calls this with an
     * empty town, zone or ward string, and never with an empty status unless isPayment is set.
     */
    interface FilterClickIntegration {
        fun onFilterApply(
            townIds: String,
            zoneIds: String,
            wardIds: String,
            statusIds: String
        )
    }

    init {
        // Scoped to the activity, so this dialog shares the same MainViewModel instance and its
        // mFilterData with the activity.
        mMainViewModel = ViewModelProvider(mContext).get(MainViewModel::class.java)
        rootView = FilterFragmentBinding.inflate(LayoutInflater.from(context))
        setContentView(rootView.root)
        setSearchViewPadding(rootView.searchView)
        rootView.rgGrpFilter.setOnCheckedChangeListener(this)
        rootView.recyclerFilter.layoutManager = LinearLayoutManager(mContext)
        rootView.searchView.setOnQueryTextListener(MySearchChangeListener())
        rootView.toolbar.toolbar.title = mContext.getString(R.string.FILTER)
        rootView.toolbar.toolbar.inflateMenu(R.menu.menu_filter_apply)
        // Returning false leaves the menu click unconsumed even after applyClick has run.
        rootView.toolbar.toolbar.setOnMenuItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.menu_apply -> applyClick()
            }
            false
        }
        rootView.toolbar.toolbar.setNavigationOnClickListener { closeClick() }
        // The radio group listener is registered above, so checking Town here runs
        // onCheckedChanged if the state changes, which shows the town adapter and requests data.
        rootView.rbTown.isChecked = true
        // In payment mode the status tab is hidden, and applyClick also skips its status check
        // when isPayment is set.
        rootView.rbStatus.visibility = if (isPayment) View.GONE else View.VISIBLE
        setTextRadioButtonCallBack = { }

        adTown.setOnChildCheckChange(this)
        adZone.setOnChildCheckChange(this)
        // Search filtering in each adapter matches on the item's name.
        adTown.setFilterConsumer { item -> item.name }
        adZone.setFilterConsumer { item -> item.name }
        adWard.setFilterConsumer { item -> item.name }
        adStatus.setFilterConsumer { item -> item.name }
        // Zone and ward start with only an "All" row with id 0, which is the same reset state that
        // onCheckTownChild restores.
        adZone.clear()
        adZone.add(
            0,
            FilterItems(mContext.getString(R.string.all), 0, 0, 0, null, true)
        )
        adWard.clear()
        adWard.add(
            0,
            FilterItems(mContext.getString(R.string.all), 0, 0, 0, null, true)
        )

        observeApiData()
        getStatusFilterData()
    }

    /**
     * The "All" status row uses id -1. The other rows use enum ordinals, JobType for jobs and
     * BinType otherwise, so reordering those enum constants changes the ids sent through
     * onFilterApply.
     */
    private fun getStatusFilterData() {
        alStatusList.add(
            0,
            FilterItems(
                mContext.getString(R.string.all),
                -1,
                0,
                0,
                null,
                true
            )
        )
        if (isJob) {
            alStatusList.add(
                FilterItems(
                    mContext.getString(R.string.upcoming),
                    JobType.UPCOMING.ordinal
                )
            )
            alStatusList.add(
                FilterItems(
                    mContext.getString(R.string.in_progress),
                    JobType.INPROGRESS.ordinal
                )
            )
            alStatusList.add(
                FilterItems(
                    mContext.getString(R.string.complete),
                    JobType.COMPLETE.ordinal
                )
            )
        } else {
            alStatusList.add(
                FilterItems(
                    mContext.getString(R.string.upcoming),
                    BinType.UPCOMING.ordinal
                )
            )
            alStatusList.add(
                FilterItems(
                    mContext.getString(R.string.visited),
                    BinType.VISITED.ordinal
                )
            )
            alStatusList.add(
                FilterItems(
                    mContext.getString(R.string.missed),
                    BinType.MISSED.ordinal
                )
            )
        }
        adStatus.addItems(alStatusList)
    }

    /**
     * The progress indicator shown here is hidden again in the mFilterData observer when a result
     * arrives.
     */
    fun getFilterData() {
        showProgressDialog(true)
        mMainViewModel.getFilterData()
    }

    /**
     * Each emission clears the town adapter and list before the result is handled, so an Error or
     * any other result leaves the town tab empty while alJobFilter keeps its previous value.
     */
    fun observeApiData() {
        mMainViewModel.mFilterData.observe(mContext) { result ->
            showProgressDialog(false)
            adTown.clear()
            alTownList.clear()
            when (result) {
                is Result.Success -> {
                    alJobFilter = result.data
                    alJobFilter.town.forEach {
                        alTownList.add(
                            FilterItems(
                                it.name, it.id
                            )
                        )
                    }

                    adTown.addItems(alTownList)
                }
                is Result.Error -> {
                    makeToastForServerException(result, mContext)
                }
                else -> {
                }
            }
        }
    }

    /**
     * The checks run in order and only the first failure is shown. For example, town "1,2" with
     * zone "" produces only the "please select zone" toast. The network check runs only after
     * every required selection is present.
     */
    private fun applyClick() {
        var townId = adTown.checkItems
        var zoneId = adZone.checkItems
        var wardId = adWard.checkItems
        var statusId = adStatus.getCheckItems()
        when {
            townId == "" -> {
                makeToast(context.getString(R.string.please_select_town))
            }
            zoneId == "" -> {
                makeToast(context.getString(R.string.please_select_zone))
            }
            wardId == "" -> {
                makeToast(context.getString(R.string.please_select_ward))
            }
            statusId == "" && !isPayment -> {
                makeToast(context.getString(R.string.please_select_status))
            }
            NetworkHelper.isNetworkAvailable(context) -> {
                filterClickIntegration?.let {
                    // Once a filter has been applied, closeClick reports false to setReportClose.
                    isFirstTime = false
                    filterClickIntegration.onFilterApply(
                        townId,
                        zoneId,
                        wardId,
                        statusId
                    )
                }
                Utility.hideKeyboard(context, rootView.searchView)
                // dismiss is also overridden here, so dismissing clears the search query and hides
                // the keyboard.
                if (isShowing) {
                    dismiss()
                }
            }
            else -> {
                Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * The base handling runs first. closeClick then reports to the view model and dismisses only
     * if the dialog is still showing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        closeClick()
    }

    private fun closeClick() {
        // The value reported is true until a filter has been applied through applyClick.
        mViewModel.setReportClose(isFirstTime)
        Utility.hideKeyboard(context, rootView.searchView)
        if (isShowing) {
            dismiss()
        }
    }

    /**
     * The query is cleared so that text typed on one tab does not filter the next tab's list.
     * Every switch to Town triggers a fresh server request through getFilterData.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        rootView.searchView.setQuery("", false)
        rootView.searchView.clearFocus()
        Utility.hideKeyboard(context, rootView.searchView)
        rootView.noDataView.tvNoData.visibility = View.INVISIBLE
        if (radioGroup.checkedRadioButtonId == R.id.rbTown) {
            getFilterData()
            adTown.removeOldSearch()
            rootView.recyclerFilter.adapter = adTown
        } else if (radioGroup.checkedRadioButtonId == R.id.rbZone) {
            adZone.removeOldSearch()
            rootView.recyclerFilter.adapter = adZone
        } else if (radioGroup.checkedRadioButtonId == R.id.rbWard) {
            adWard.removeOldSearch()
            rootView.recyclerFilter.adapter = adWard
        } else {
            adStatus.removeOldSearch()
            rootView.recyclerFilter.adapter = adStatus
        }
    }

    /**
     * Uses the same routing as MySearchChangeListener. The else branch covers the Ward tab and any
     * id not listed above.
     */
    override fun onTextChanged(query: CharSequence, start: Int, before: Int, count: Int) {
        when (rootView.rgGrpFilter.checkedRadioButtonId) {
            R.id.rbTown -> {
                adTown.filter.filter(query, TextChangeListener())
            }
            R.id.rbZone -> {
                adZone.filter.filter(query, TextChangeListener())
            }
            R.id.rbStatus -> {
                adStatus.filter.filter(query, TextChangeListener())
            }
            else -> {
                adWard.filter.filter(query, TextChangeListener())
            }
        }
    }

    override fun afterTextChanged(editable: Editable) {
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
    }

    /**
     * The query is reset after dismissal, so the next time the dialog is shown the lists start
     * unfiltered.
     */
    override fun dismiss() {
        super.dismiss()
        rootView.searchView.setQuery("", false)
        rootView.searchView.clearFocus()
        Utility.hideKeyboard(context, rootView.searchView)
    }

    /**
     * Builds labels such as "Town ( 2 )" from each adapter's checkedCount.
     */
    private fun setTextRadioButton() {
        rootView.rbTown.text = mContext.getString(R.string.town) + " ( " + adTown.checkedCount + " )"
        rootView.rbZone.text = mContext.getString(R.string.zone) + " ( " + adZone.checkedCount + " )"
        rootView.rbWard.text = mContext.getString(R.string.ward) + " ( " + adWard.checkedCount + " )"
    }

    /**
     * Any town check resets zones and wards to a single "All" row with no selection. Checking the
     * "All" town (id 0) leaves them that way. Otherwise only the zones of the town with this id
     * are added, even if other towns are also checked.
     */
    override fun onCheckTownChild(isChecked: Boolean, id: Int) {
        adZone.clear()
        adZone.setSelectedId(0)
        alZoneList.clear()
        adWard.clear()
        adWard.setSelectedId(0)
        alWardList.clear()
        adZone.add(FilterItems(mContext.getString(R.string.all), 0, 0, 0, null, true))
        adWard.add(FilterItems(mContext.getString(R.string.all), 0, 0, 0, null, true))
        // The id 0 belongs to the "All" row, which has no zones of its own in alJobFilter.
        if (id != 0) {
            alJobFilter.town.forEach { town ->
                if (id == town.id) {
                    town.zone.forEach { zone ->
                        adZone.add(FilterItems(zone.name, zone.id))

                    }
                }
            }
        }
    }

    /**
     * Wards are rebuilt from scratch on each zone check. The "All" zone (id 0) leaves only the
     * "All" ward row.
     */
    override fun onCheckZoneChild(isChecked: Boolean, id: Int) {
        adWard.clear()
        alWardList.clear()
        adWard.setSelectedId(0)
        adWard.add(FilterItems(mContext.getString(R.string.all), 0, 0, 0, null, true))
        if (id != 0) {
            // Only the wards of the zone within the checked towns (checkItems joins their ids)
            val townIds = adTown.checkItems.split(",")
            // Town ids are compared as strings. For example, checkItems "3,7" splits into
            // ["3","7"], so the town with id 7 matches and town 37 does not.
            alJobFilter.town.filter { it.id.toString() in townIds }.forEach { town ->
                town.zone.forEach { zone ->
                    if (id == zone.id) {
                        zone.ward.forEach { ward ->
                            adWard.add(FilterItems(ward.name, ward.id))
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the no-data text when a filter pass leaves zero rows, and hides it otherwise.
     */
    private inner class TextChangeListener : Filter.FilterListener {
        override fun onFilterComplete(count: Int) {
            rootView.noDataView.tvNoData.visibility = if (count == 0) View.VISIBLE else View.GONE
        }
    }

    private inner class MySearchChangeListener : SearchView.OnQueryTextListener {
        /**
         * A submitted query only hides the keyboard, because filtering already happens as the text
         * changes. Returning true marks the submit as handled.
         */
        override fun onQueryTextSubmit(query: String): Boolean {
            Utility.hideKeyboard(mContext, rootView.searchView)
            return true
        }

        /**
         * Each change filters only the adapter for the selected tab, and the no-data text follows
         * that adapter's result count.
         */
        override fun onQueryTextChange(query: String): Boolean {
            when (rootView.rgGrpFilter.checkedRadioButtonId) {
                R.id.rbTown -> {
                    adTown.filter.filter(query, TextChangeListener())
                }
                R.id.rbZone -> {
                    adZone.filter.filter(query, TextChangeListener())
                }
                R.id.rbStatus -> {
                    adStatus.filter.filter(query, TextChangeListener())
                }
                else -> {
                    adWard.filter.filter(query, TextChangeListener())
                }
            }
            return true
        }
    }
}
