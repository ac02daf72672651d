/*
 * Shows a list of jobs for a chosen date range and for town, zone, ward and status filters, and
 * lets the user open a job's checkpoints. Every change to the date range or filters, and each
 * successful return from CheckPointActivity, goes through getJobList with the current
 * mSelectedDate and the four filter strings. MainViewModel delivers the result to observeJobData
 * through mJobListData, which fills JobAdapter and the count header. The search box narrows the
 * loaded list with the adapter's filter, and JobStickyHeader asks this fragment where date
 * sections begin.
 */
package com.welratec.collectorapp.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import com.welratec.collectorapp.R
import com.welratec.collectorapp.adapter.JobAdapter
import com.welratec.collectorapp.base.BaseFragment
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.databinding.DialogFilterBinding
import com.welratec.collectorapp.databinding.FragmentJobListBinding
import com.welratec.collectorapp.extra.DateUtility
import com.welratec.collectorapp.extra.JobStickyHeader
import com.welratec.collectorapp.extra.JobType
import com.welratec.collectorapp.extra.MySearchView
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.filter.base.FilterDialog
import com.welratec.collectorapp.model.JobData
import com.welratec.collectorapp.ui.activity.CheckPointActivity
import com.welratec.collectorapp.viewmodel.MainViewModel
import java.util.Hashtable

class JobFragment :
    BaseFragment<FragmentJobListBinding>(FragmentJobListBinding::inflate), JobStickyHeader.SectionCallback,
    FilterDialog.FilterClickIntegration {

    /**
     * Scoped to this fragment by viewModels(), so the observer in onViewCreated and every
     * getJobList call use the same instance.
     */
    private val mMainViewModel: MainViewModel by viewModels()
    private lateinit var mJobAdapter: JobAdapter
    private lateinit var searchView: MySearchView
    private var mFilter: FilterDialog? = null

    /**
     * Filter selections are kept as strings because FilterDialog passes strings to onFilterApply.
     * "0" means no town, zone or ward filter and "-1" means no status filter, both here and in
     * setHeaderText. Each is turned into an Int with toInt() before a request, so a non-numeric
     * value would throw NumberFormatException.
     */
    private var sTownId = "0"
    private var sZoneId = "0"
    private var sWardId = "0"
    private var sStatus = "-1"
    /**
     * Starts with range code 1, which is also the code the first option in datePicker sets.
     */
    private var mSelectedDate: Pair<Long, Long> = DateUtility.getDateRange(1)

    /*ActivityResult API*/
    private val activityForResultCheckPoint =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // After the checkpoint screen reports RESULT_OK, the list is fetched again with
                // the unchanged date range and filters so it shows any changes made there. This
                // launcher is a field initializer because the Activity Result API needs
                // registration before the fragment is started.
                getJobList(
                    mSelectedDate.first,
                    mSelectedDate.second,
                    sTownId.toInt(),
                    sZoneId.toInt(),
                    sWardId.toInt(),
                    sStatus.toInt()
                )
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without this call, onCreateOptionsMenu is never called and the search field and date
        // menu do not appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showToolbar()
        setTitle(getString(R.string.job))
        mJobAdapter = JobAdapter(true)
        // The header shows the plain "all" text until the first result arrives and observeJobData
        // replaces it with the label and count.
        binding.tvTotalJob.text = getString(R.string.all)
        getJobList(
            mSelectedDate.first, mSelectedDate.second,
            sTownId.toInt(),
            sZoneId.toInt(),
            sWardId.toInt(),
            sStatus.toInt()
        )
        // Created once per view. setHeaderText later reads its town, zone, ward and status
        // adapters to turn the selected ids into names.
        mFilter = FilterDialog(requireActivity(), this, true)
        // Bound to viewLifecycleOwner, so results stop arriving once the view is destroyed even if
        // the fragment itself survives.
        mMainViewModel.mJobListData.observe(viewLifecycleOwner) {
            observeJobData(it)
        }
        binding.rvJobList.adapter = mJobAdapter
        mJobAdapter.setOnItemClick { _, data ->
            if (data.jobStatus != JobType.UPCOMING.ordinal) {
                activityForResultCheckPoint.launch(
                    Intent(activity, CheckPointActivity::class.java).putExtra(
                        "checkpointItem",
                        data
                    )
                )
            }
        }
        initializeStickyHeader()
        binding.ivFilter.setOnClickListener {
            mFilter?.show()
        }
    }

    /*
    use :- adds the sticky date section headers to the job list
     */
    private fun initializeStickyHeader() {
        // The decoration gets this fragment as its SectionCallback, so it calls isSection and
        // getSectionHeader for each row.
        val sectionItemDecoration = JobStickyHeader(
            R.layout.lay_job_sticky_header,
            resources.getDimensionPixelOffset(R.dimen.task_sticky_header),
            true, this
        )
        binding.rvJobList.addItemDecoration(sectionItemDecoration)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        val item = menu.findItem(R.id.menu_search)
        // The cast fails if the menu item has no MySearchView as its action view. Typed text goes
        // to MySearchChangeListener.
        searchView = item?.actionView as MySearchView
        searchView.setAdapter(null)
        searchView.setOnQueryTextListener(MySearchChangeListener())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_date -> datePicker()
        }
        // The date item is handled here but the result of super is still returned.
        return super.onOptionsItemSelected(item)
    }


    //call job  list  api
    private fun getJobList(
        calFrom: Long,
        calTo: Long,
        townId: Int = 0,
        zoneId: Int = 0,
        wardId: Int = 0,
        status: Int = -1
    ) {
        // Without a connection nothing is requested and no loader is shown. The user gets the
        // internet dialog instead.
        if (isInternetAvailable()) {
            showLoading()
            mMainViewModel.getJobList(calFrom, calTo, townId, zoneId, wardId, status)
        } else {
            NetworkHelper.openInternetDialog(requireContext())
        }
    }

    private fun observeJobData(data: Result<ArrayList<JobData>>) {
        // Hides the loader shown by getJobList on every emission, whatever its kind.
        hideLoading()
        when (data) {
            is Result.Success -> {
                if (data.data.isNotEmpty()) {
                    mJobAdapter.addData(data.data)
                    // The header reads as the filter label, " - ", and the number of jobs
                    // returned. For example, with no filters and 12 jobs it is the "all" text
                    // followed by " - 12".
                    binding.tvTotalJob.text = setHeaderText() + " - " + data.data.size.toString()
                    binding.noDataView.noDataView.visibility = View.GONE
                    binding.rvJobList.visibility = View.VISIBLE
                } else {
                    binding.tvTotalJob.text = setHeaderText() + " - " + 0
                    // An empty result hides the list and shows the no-data view, which is the
                    // reverse of the non-empty case above.
                    binding.rvJobList.visibility = View.GONE
                    binding.noDataView.noDataView.visibility = View.VISIBLE
                }
            }
            is Result.Error -> makeToastForServerException(data, requireActivity())
            else -> Unit
        }
    }

    private fun datePicker() {
        val dialog = AppCompatDialog(requireActivity(), R.style.FullScreenDialog)
        // This local binding belongs to the dialog and hides the fragment's binding inside this
        // method, so the names below refer to the dialog's views.
        val binding = DialogFilterBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawableResource(R.color.colorTransparentDark)
        // Tapping the surrounding area closes the dialog without changing the range.
        binding.constraintAlert.setOnClickListener {
            dialog.dismiss()
        }
        binding.tvToday.setOnClickListener {
            // Each option stores its range code from DateUtility.getDateRange, refetches with the
            // current filters and closes the dialog. The options use codes 1 to 5 in the order
            // listed.
            mSelectedDate = DateUtility.getDateRange(1)
            getJobList(
                mSelectedDate.first, mSelectedDate.second,
                sTownId.toInt(),
                sZoneId.toInt(),
                sWardId.toInt(),
                sStatus.toInt()
            )
            dialog.dismiss()
        }
        binding.tvYesterday.setOnClickListener {
            mSelectedDate = DateUtility.getDateRange(2)
            getJobList(
                mSelectedDate.first, mSelectedDate.second,
                sTownId.toInt(),
                sZoneId.toInt(),
                sWardId.toInt(),
                sStatus.toInt()
            )
            dialog.dismiss()
        }
        binding.tvWeek.setOnClickListener {
            mSelectedDate = DateUtility.getDateRange(3)
            getJobList(
                mSelectedDate.first, mSelectedDate.second,
                sTownId.toInt(),
                sZoneId.toInt(),
                sWardId.toInt(),
                sStatus.toInt()
            )
            dialog.dismiss()
        }
        binding.tvMonth.setOnClickListener {
            mSelectedDate = DateUtility.getDateRange(4)
            getJobList(
                mSelectedDate.first, mSelectedDate.second,
                sTownId.toInt(),
                sZoneId.toInt(),
                sWardId.toInt(),
                sStatus.toInt()
            )
            dialog.dismiss()
        }
        binding.tvLastMonth.setOnClickListener {
            mSelectedDate = DateUtility.getDateRange(5)
            getJobList(
                mSelectedDate.first, mSelectedDate.second,
                sTownId.toInt(),
                sZoneId.toInt(),
                sWardId.toInt(),
                sStatus.toInt()
            )
            dialog.dismiss()
        }
        dialog.show()
    }

    /*
    use  of override methods the implement JobStickyHeader interface to get header of the task
     */
    override fun isSection(position: Int): Boolean {
        // A row starts a new date section when it is the first row or its jobDate differs from the
        // row before it. For dates A, A, B, positions 0 and 2 get headers and position 1 does not.
        return (position == 0
                || mJobAdapter.getItemAtPosition(position).jobDate != mJobAdapter.getItemAtPosition(
            position - 1
        ).jobDate)
    }

    override fun getSectionHeader(position: Int): String {
        // The header text comes from the adapter's formatted date for that row.
        return mJobAdapter.getDateTime(position)
    }

    override fun getHeaderValue(position: Int): Hashtable<String, String> {
        // No extra header values are supplied; the table is always empty.
        return Hashtable()
    }

    override fun onFilterApply(
        townIds: String,
        zoneIds: String,
        wardIds: String,
        statusIds: String
    ) {
        // The new selections are stored before the fetch so setHeaderText uses them when the
        // result arrives.
        sTownId = townIds
        sZoneId = zoneIds
        sWardId = wardIds
        sStatus = statusIds
        // The date range currently selected is kept, so changing filters does not reset it.
        getJobList(
            mSelectedDate.first, mSelectedDate.second,
            sTownId.toInt(),
            sZoneId.toInt(),
            sWardId.toInt(),
            sStatus.toInt()
        )
    }

    private fun setHeaderText(): String {
        val headerText: StringBuilder = StringBuilder()
        when {
            // With every filter at its default the label is only the "all" text, with no
            // separators.
            sTownId == "0" && sZoneId == "0" && sWardId == "0" && sStatus == "-1" -> {
                headerText.append(getString(R.string.all))
                return headerText.toString()
            }
            // Otherwise the label has four parts, town, zone, ward and status, joined by " - ". A
            // part at its default shows the "all" text and any other part shows the matching
            // item's name. For example, town 3 with the other three at their defaults gives the
            // town's name followed by " - " and then the "all" text three times, joined the same
            // way.
            sTownId == "0" -> {
                headerText.append(getString(R.string.all))
                headerText.append(" - ")
            }
            else -> {
                // The name is looked up by matching the numeric id in the list held by the filter
                // dialog's adapter.
                val filterTown = mFilter?.adTown?.all?.firstOrNull { c -> c.id == sTownId.toInt() }
                headerText.append(filterTown?.name)
                headerText.append(" - ")
            }
        }
        when {
            sZoneId == "0" -> {
                headerText.append(getString(R.string.all))
                headerText.append(" - ")
            }
            else -> {
                val filterZone = mFilter?.adZone?.all?.firstOrNull { c -> c.id == sZoneId.toInt() }
                headerText.append(filterZone?.name)
                headerText.append(" - ")
            }
        }
        when {
            sWardId == "0" -> {
                headerText.append(getString(R.string.all))
                headerText.append(" - ")
            }
            else -> {
                val filterWard = mFilter?.adWard?.all?.firstOrNull { c -> c.id == sWardId.toInt() }
                headerText.append(filterWard?.name)
                headerText.append(" - ")
            }
        }
        when {
            // The status part is last, so no separator follows it.
            sStatus == "-1" -> headerText.append(getString(R.string.all))
            else -> {
                val filterStatus =
                    mFilter?.adStatus?.all?.firstOrNull { c -> c.id == sStatus.toInt() }
                headerText.append(filterStatus?.name)
            }
        }
        return headerText.toString()
    }

    private inner class MySearchChangeListener : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            // Submitting only clears focus. Filtering has already happened in onQueryTextChange.
            searchView.clearFocus()
            return true
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // Filters the rows already loaded in the adapter on each keystroke, without a new
            // request. Returning true marks the event as handled.
            mJobAdapter.filter.filter(newText)
            return true
        }
    }
}
