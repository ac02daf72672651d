/*
 * Shows a list of bin check points, either for one job handed over in the intent or for a date
 * range narrowed by town, zone, ward and status filters. onCreate picks the mode from the
 * "checkpointItem" extra and asks MainViewModel for data, whose results come back through
 * mCheckPointListData into observeJobData, which fills the adapter and the count header. Tapping a
 * row opens CheckDetailsActivity. When that screen returns RESULT_OK, the list reloads and the
 * caller later receives RESULT_OK too. Filter ids are kept as strings, with "0" and "-1" meaning
 * all, and are turned into Int on every request.
 */
package com.welratec.collectorapp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import com.welratec.collectorapp.R
import com.welratec.collectorapp.adapter.CheckPointAdapter
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.databinding.ActivityCheckpointListBinding
import com.welratec.collectorapp.extra.DateUtility
import com.welratec.collectorapp.extra.JobStickyHeader
import com.welratec.collectorapp.extra.MySearchView
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.filter.base.FilterDialog
import com.welratec.collectorapp.model.BinList
import com.welratec.collectorapp.model.JobData
import com.welratec.collectorapp.viewmodel.MainViewModel
import java.util.Hashtable

class CheckPointActivity :
    BaseActivity<ActivityCheckpointListBinding>(ActivityCheckpointListBinding::inflate),
    JobStickyHeader.SectionCallback, FilterDialog.FilterClickIntegration {

    private   var mFilter: FilterDialog?= null
    /**
     * Filter selections as strings: "0" means every town, zone or ward and "-1" means every
     * status, matching the defaults of getCheckPointList.
     */
    private   var sTownId = "0"
    private   var sZoneId = "0"
    private   var sWardId = "0"
    private   var sStatus = "-1"
    /**
     * Start and end of the queried range as a Pair, used as calFrom and calTo; replaced by the
     * "selected_date" extra when one is given.
     */
    private   var mSelectedDate=DateUtility.getDateRange(1)
    /**
     * Set once any detail screen returns RESULT_OK; onBackPressed reads it to pass RESULT_OK back
     * to the caller.
     */
    private   var isResult  = false
    /**
     * Non-null means single-job mode, which decides the request shape on reload and on filter
     * apply.
     */
    private   var mJobData: JobData?=null
    private val mMainViewModel: MainViewModel by viewModels()
    private lateinit var searchView: MySearchView
    private lateinit var mCheckPointAdapter: CheckPointAdapter
    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity is started. In job mode the reload sends only jobId and jobStatus, leaving
     * dates and filters at their defaults.
     */
    private val activityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                isResult = true
                mJobData?.apply {
                    getCheckPointList(jobId,jobStatus = jobStatus)
                }?:getCheckPointList(0, mSelectedDate.first,mSelectedDate.second,sTownId.toInt(), sZoneId.toInt(), sWardId.toInt(), sStatus.toInt())
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.toolbar.root.apply {
            setSupportActionBar(this)
            setToolbarIcon(R.drawable.ic_back)
            displayHomeButton()
        }
        mCheckPointAdapter = CheckPointAdapter(false)

        intent?.getSerializableExtra("checkpointItem")?.let { item ->
            mJobData= item as? JobData
            mJobData?.let { data ->
                binding.tvHeader.text = "${data.townName}- ${data.zoneName}- ${data.wardName}"
                title = data.jobName
                getCheckPointList( data.jobId,jobStatus = data.jobStatus)
            }

            binding.tvHeader.isVisible = true
            binding.panelFilter.isVisible = false

        } ?: run {
            // The filter dialog exists only in date mode, so in job mode mFilter stays null and
            // the filter icon click does nothing.
            mFilter = FilterDialog(this, this,false)
            binding.tvHeader.isVisible = false
            binding.panelFilter.isVisible = true
            binding.tvTotalJob.text = getString(R.string.all)

            intent?.getSerializableExtra("selected_date")?.apply {
                mSelectedDate = this as Pair<Long, Long>
            }

            // A missing extra gives -1, meaning all statuses; the same id is preselected in the
            // dialog's status list so the dialog matches the first request.
            sStatus = intent.getIntExtra("selected_status", -1).toString()
            val dateType = intent.getIntExtra("select_header",3)
            title = DateUtility.getDateTitle(dateType, applicationContext)
            mFilter?.adStatus?.setSelectedId(sStatus.toInt())
            getCheckPointList(0, mSelectedDate.first,mSelectedDate.second,sTownId.toInt(), sZoneId.toInt(), sWardId.toInt(), sStatus.toInt())
        }

        // Every response, from the first load, reloads and filter changes alike, arrives through
        // this one observer.
        mMainViewModel.mCheckPointListData.observe(this) { result ->
            observeJobData(result)
        }

        binding.rvJobList.adapter = mCheckPointAdapter
        // Section headers depend on adapter rows being grouped by jobDate, as isSection compares
        // neighbours only.
        initializeStickyHeader()

        mCheckPointAdapter.setOnItemClick { _: Int, item: BinList ->
            activityForResult.launch(
                Intent(applicationContext, CheckDetailsActivity::class.java).putExtra(
                    "checkpointDetailItem", item
                ))
        }
        binding.ivFilter.setOnClickListener {
            mFilter?.show()
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_search_and_filter, menu)
        val item = menu?.findItem(R.id.menu_date)
        item?.isVisible=false
        val searchViewItem = menu?.findItem(R.id.menu_search)
        // The cast throws if the menu's action view is not a MySearchView.
        searchView = searchViewItem?.actionView as MySearchView
        searchView.setAdapter(null)
        searchView.setOnQueryTextListener(MySearchChangeListener())
        return super.onCreateOptionsMenu(menu)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()

            }
        }
        // Always returns false. Home is handled above through onBackPressed, so the result flag is
        // still delivered.
        return false
    }
    /**
     * Search only filters the rows already loaded in the adapter and sends no new request.
     */
    private inner class MySearchChangeListener :
        SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String): Boolean {
            mCheckPointAdapter.filter.filter(newText)
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            searchView.clearFocus()
            return true
        }
    }
    /**
     * Defaults mean no restriction. When offline, only the internet dialog is shown, so no loading
     * indicator starts and no result reaches observeJobData.
     */
    private fun getCheckPointList(jobId:Int,
                                  calFrom:Long=0,
                                  calTo:Long=0,
                                  townId:Int=0,
                                  zoneId:Int=0,
                                  wardId:Int=0,
                                  binStatus:Int=-1,
                                  jobStatus:Int=-1) {
        if (isInternetAvailable()) {
            showLoading()
            mMainViewModel.getCheckPointList(jobId=jobId,calFrom=calFrom,calTo=calTo,townId=townId,zoneId=zoneId,wardId=wardId,binStatus=binStatus,jobStatus=jobStatus)
        } else {
            NetworkHelper.openInternetDialog(this)
        }
    }
    private fun observeJobData(data: Result<ArrayList<BinList>>) {
        // Loading is hidden before the branch so the indicator clears on both success and error.
        // An error leaves the current list and header as they were.
        hideLoading()
        when (data) {
            is Result.Success -> {
                if (data.data.isNotEmpty()) {
                    // Example: all filters at their defaults and 12 rows gives the all string,
                    // then " - 12".
                    binding.tvTotalJob.text = "${setHeaderText()} - ${data.data.size}"
                    mCheckPointAdapter.addData(data.data)
                    binding.noDataView.noDataView.visibility = View.GONE
                    binding.rvJobList.visibility = View.VISIBLE
                } else {
                    binding.tvTotalJob.text = "${setHeaderText()} - ${0}"
                    binding.rvJobList.visibility = View.GONE
                    binding.noDataView.noDataView.visibility = View.VISIBLE
                }
            }
            is Result.Error -> {
                makeToastForServerException(data, this)
            }
        }
    }

    private fun initializeStickyHeader() {
        val headerHeight =
            resources.getDimensionPixelOffset(R.dimen.task_sticky_header)
        val jobStickyHeader = JobStickyHeader(
            R.layout.lay_job_sticky_header,
            headerHeight, true, this
        )
        binding.rvJobList.addItemDecoration(jobStickyHeader)
    }

    /**
     * Position 0 always opens a section. Later rows open one when their jobDate differs from the
     * row above, so dates A, A, B give sections at 0 and 2.
     */
    override fun isSection(position: Int): Boolean {
        return position == 0 || mCheckPointAdapter.getItemAtPosition(
            position
        ).jobDate != mCheckPointAdapter.getItemAtPosition(
            position - 1
        ).jobDate
    }

    override fun getSectionHeader(position: Int): String {
        return mCheckPointAdapter.getDateTime(position)
    }

    /**
     * Returns an empty table, so the sticky header gets no extra values.
     */
    override fun getHeaderValue(position: Int): Hashtable<String, String> {
        //not required
        return Hashtable()
    }

    /**
     * The new ids are stored even in job mode, where the request sends only jobId. There they
     * still change the header text built by setHeaderText.
     */
    override fun onFilterApply(townIds: String, zoneIds: String, wardIds: String, statusIds: String) {
        sTownId = townIds
        sZoneId = zoneIds
        sWardId = wardIds
        sStatus = statusIds
        mJobData?.apply {
            getCheckPointList(jobId)
        }?:getCheckPointList(0, mSelectedDate.first,mSelectedDate.second,
            sTownId.toInt(), sZoneId.toInt(), sWardId.toInt(), sStatus.toInt())
    }

    // Builds "town - zone - ward - status" from the selected filter names
    private fun setHeaderText(): String {
        val headerText = StringBuilder()
        // All four at their defaults collapse to a single all string instead of four.
        if(sTownId == "0" && sZoneId == "0" && sWardId == "0" && sStatus == "-1"){
            headerText.append(getString(R.string.all))
        }else {
            if (sTownId == "0") {
                headerText.append(getString(R.string.all)).append(" - ")
            } else {
                // Each chosen id is looked up by id in the matching filter list to show its name.
                // For example, town 5 with the rest at defaults gives that town's name, then " -
                // All - All - All" using the all string.
                headerText.append(mFilter?.adTown?.all?.firstOrNull { it.id == sTownId.toInt() }?.name)
                    .append(" - ")
            }
            if (sZoneId == "0") {
                headerText.append(getString(R.string.all)).append(" - ")
            } else {
                headerText.append(mFilter?.adZone?.all?.firstOrNull { it.id == sZoneId.toInt() }?.name)
                    .append(" - ")
            }
            if (sWardId == "0") {
                headerText.append(getString(R.string.all)).append(" - ")
            } else {
                headerText.append(mFilter?.adWard?.all?.firstOrNull { it.id == sWardId.toInt() }?.name)
                    .append(" - ")
            }
            // Status is the last part, so it gets no trailing separator.
            if (sStatus == "-1") {
                headerText.append(getString(R.string.all))
            } else {
                headerText.append(mFilter?.adStatus?.all?.firstOrNull { it.id == sStatus.toInt() }?.name)
            }
        }
        return headerText.toString()
    }

    override fun onBackPressed() {
        // RESULT_OK is sent only after a detail screen reported a change, which lets the caller
        // decide whether to refresh.
        if(isResult){
            setResult(RESULT_OK)
        }
        finish()
    }
}
