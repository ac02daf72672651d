/*
 * Shows the payments collected in a date range, lets the user narrow them by town, zone and ward,
 * search them, share one as a PDF or print it on one of two kinds of Bluetooth printer. onCreate
 * sends the first request through MainViewModel, and the mPaymentListData observer fills the
 * adapter and the header count. The filter dialog calls back into onFilterApply, which sends the
 * request again. A print click goes through printBill, which asks for the printer type once and
 * then either prints or opens a connect screen whose result callback retries the same item. Blu
 * print results come back through the BluetoothViewModel status observer.
 */
package com.welratec.collectorapp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import com.valleria.api.Printer_GEN
import com.psp.bluetoothlibrary.Bluetooth
import com.welratec.collectorapp.R
import com.welratec.collectorapp.adapter.PaymentAdapter
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.bluetooth.BluetoothComm
import com.welratec.collectorapp.databinding.ActivityPaymentListBinding
import com.welratec.collectorapp.extra.DateUtility
import com.welratec.collectorapp.extra.JobStickyHeader
import com.welratec.collectorapp.extra.MySearchView
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.filter.base.FilterDialog
import com.welratec.collectorapp.model.BillPrintData
import com.welratec.collectorapp.model.BinData
import com.welratec.collectorapp.util.DialogUtil
import com.welratec.collectorapp.util.PdfExportHelper
import com.welratec.collectorapp.util.PrintBill
import com.welratec.collectorapp.viewmodel.BluetoothViewModel
import com.welratec.collectorapp.viewmodel.MainViewModel
import java.util.Hashtable

/**
 * The sticky header decoration calls back through SectionCallback to find where date sections
 * start, and the filter dialog reports the chosen ids through FilterClickIntegration.
 */
class PaymentBinActivity :
    BaseActivity<ActivityPaymentListBinding>(ActivityPaymentListBinding::inflate),
    JobStickyHeader.SectionCallback,
    FilterDialog.FilterClickIntegration {
    private lateinit var mGP: BaseApplication
    private lateinit var mPaymentAdapter: PaymentAdapter
    private lateinit var bluetooth: Bluetooth
    private var mFilter: FilterDialog? = null
    private val mMainViewModel: MainViewModel by viewModels()
    /**
     * The ids are kept as strings, and "0" means no restriction. They are turned into Int with
     * toInt before each request, so a value that is not a number throws NumberFormatException.
     */
    private var sTownId = "0"
    private var sZoneId = "0"
    private var sWardId = "0"
    /**
     * This default range is replaced in onCreate when the launching intent carries
     * "selected_date".
     */
    private var mSelectedDate: Pair<Long, Long> = DateUtility.getDateRange(1)
    private lateinit var searchView: MySearchView
    private val mBluetoothViewModel: BluetoothViewModel by viewModels()

    // -1 = not chosen yet, 1 = Blu printer, 2 = Evolute printer
    private var selectedPrintId = -1
    /**
     * Order matters: the dialog in printBill maps index 0 to selectedPrintId 1 and index 1 to 2.
     */
    val mPrinterList = ArrayList<String>()
    /**
     * It is registered as a field initializer so the launcher exists before the activity starts.
     * When a connect activity returns RESULT_OK, printing is retried for the item saved in
     * mPrintItem.
     */
    private val activityForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            mPrintItem?.let { printBill(it.billPrintData) }
        } else {
            makeToast(getString(R.string.oops_something_wrong))
        }
    }
    /**
     * Set on each print click so the result callback knows which bill to print after a connection
     * is made.
     */
    var mPrintItem: BinData? = null
    lateinit var ptrGen: Printer_GEN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar.root)
        setToolbarIcon(R.drawable.ic_back)
        displayHomeButton()
        bluetooth = Bluetooth(this)
        mGP = applicationContext as BaseApplication
        setPrinterList()
        mPaymentAdapter = PaymentAdapter()
        mFilter = FilterDialog(this, this, false, true)
        binding.tvHeader.visibility = View.GONE
        binding.panelFilter.visibility = View.VISIBLE
        binding.tvTotalJob.text = getString(R.string.all)
        // This is an unchecked cast, so an extra of another Serializable type throws
        // ClassCastException here.
        intent.getSerializableExtra("selected_date")?.let {
            mSelectedDate = it as Pair<Long, Long>
        }
        title = getString(R.string.collected)
        // The first load uses "0" for town, zone and ward, so nothing is filtered out.
        getPaymentList(
            mSelectedDate.first,
            mSelectedDate.second,
            sTownId.toInt(),
            sZoneId.toInt(),
            sWardId.toInt()
        )
        mMainViewModel.mPaymentListData.observe(this) {
            observePaymentData(it)
        }
        binding.rvPaymentList.adapter = mPaymentAdapter
        initializeStickyHeader()
        binding.ivFilter.setOnClickListener {
            mFilter?.show()
        }
        // If mPrintItem is null, an empty BillPrintData is printed instead.
        mPaymentAdapter.onItemPrintClick = { _, data ->
            mPrintItem = data
            printBill(mPrintItem?.billPrintData ?: BillPrintData())
        }

        mPaymentAdapter.onItemDownloadClick = { _, data ->
            PdfExportHelper(this).generateAndSharePdfFile(
                data.billPrintData.companyName, data.billPrintData.billMonth, data.billPrintData
            )
        }

        // Only the Blu path reports here. On success the Blu connection is closed through mGP, and
        // hideLoading ends the spinner that printBill showed.
        mBluetoothViewModel.mPrintStatus.observe(this) {
            hideLoading()
            it?.let {
                if (it is Result.Success) {
                    makeToast(getString(R.string.print_successful))
                    mGP.closeBluPrintConn()
                } else if (it is Result.Error) {
                    makeToast(it.message)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_search_and_filter, menu)
        // The date item is hidden because the range is fixed by the intent or by the default.
        menu?.findItem(R.id.menu_date)?.isVisible = false
        // The cast throws if the menu's action view is not a MySearchView.
        searchView = menu?.findItem(R.id.menu_search)?.actionView as MySearchView
        searchView.setAdapter(null)
        searchView.setOnQueryTextListener(MySearchChangeListener())
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns false for every item. Home is handled only by going back.
        return false
    }

    private fun getPaymentList(
        calFrom: Long = 0L,
        calTo: Long = 0L,
        townId: Int = 0,
        zoneId: Int = 0,
        wardId: Int = 0
    ) {
        // The spinner is shown only when a request is actually sent, and observePaymentData hides
        // it.
        if (isInternetAvailable()) {
            showLoading()
            mMainViewModel.getPaymentList(calFrom, calTo, townId, zoneId, wardId)
        } else {
            NetworkHelper.openInternetDialog(this)
        }
    }

    /**
     * Example: a Success with 3 items and no filters sets the header to the "all" string followed
     * by " - 3". An empty Success shows the no-data view in place of the list.
     */
    private fun observePaymentData(data: Result<ArrayList<BinData>>) {
        hideLoading()
        if (data is Result.Success) {
            if (data.data.isNotEmpty()) {
                binding.tvTotalJob.text = setHeaderText() + " - " + data.data.size
                mPaymentAdapter.addData(data.data)
                binding.noDataView.noDataView.visibility = View.GONE
                binding.rvPaymentList.visibility = View.VISIBLE
            } else {
                binding.tvTotalJob.text = setHeaderText() + " - 0"
                binding.rvPaymentList.visibility = View.GONE
                binding.noDataView.noDataView.visibility = View.VISIBLE
            }
        } else if (data is Result.Error) {
            // On error the list and header keep their earlier contents.
            makeToastForServerException(data, this)
        }
    }

    private inner class MySearchChangeListener : SearchView.OnQueryTextListener {

        override fun onQueryTextSubmit(query: String): Boolean {
            searchView.clearFocus()
            return true
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // The text goes to the adapter's Filter on every change, not only on submit.
            mPaymentAdapter.filter.filter(newText)
            return true
        }
    }

    private fun initializeStickyHeader() {
        val headerItemDecoration = JobStickyHeader(
            R.layout.lay_job_sticky_header,
            resources.getDimensionPixelOffset(R.dimen.task_sticky_header),
            true,
            this
        )
        binding.rvPaymentList.addItemDecoration(headerItemDecoration)
    }

    override fun isSection(position: Int): Boolean {
        // Position 0 always starts a section. After that, a section starts wherever paymentDate
        // differs from the previous row: dates D1, D1, D2 give headers at 0 and 2. The grouping
        // depends on the adapter keeping rows ordered by date.
        return position == 0 || (mPaymentAdapter.getItemAtPosition(position).paymentDate != mPaymentAdapter.getItemAtPosition(position - 1).paymentDate)
    }

    override fun getSectionHeader(position: Int): String {
        return mPaymentAdapter.getDateTime(position)
    }

    override fun getHeaderValue(position: Int): Hashtable<String, String> {
        // Headers carry no extra key/value data.
        return Hashtable()
    }

    /**
     * statusIds is not used, and the date range stays as it was.
     */
    override fun onFilterApply(townIds: String, zoneIds: String, wardIds: String, statusIds: String) {
        sTownId = townIds
        sZoneId = zoneIds
        sWardId = wardIds
        getPaymentList(
            mSelectedDate.first,
            mSelectedDate.second,
            sTownId.toInt(),
            sZoneId.toInt(),
            sWardId.toInt()
        )
    }

    /**
     * Example: town "0", zone "5", ward "0" gives the all text, " - ", the name of zone 5 from the
     * dialog's list, " - ", then the all text. If an id is not in that list, the null name turns
     * into the text "null".
     */
    private fun setHeaderText(): String {
        val text = StringBuilder()
        if (sTownId == "0" && sZoneId == "0" && sWardId == "0")
            text.append(getString(R.string.all)).toString()
        else {
            if (sTownId == "0")
                text.append(getString(R.string.all)).append(" - ")
            else
                text.append(mFilter?.adTown?.all?.firstOrNull { it.id == sTownId.toInt() }?.name.toString())
                    .append(" - ")
            if (sZoneId == "0")
                text.append(getString(R.string.all)).append(" - ")
            else
                text.append(mFilter?.adZone?.all?.firstOrNull { it.id == sZoneId.toInt() }?.name.toString())
                    .append(" - ")
            if (sWardId == "0")
                text.append(getString(R.string.all))
            else
                text.append(mFilter?.adWard?.all?.firstOrNull { it.id == sWardId.toInt() }?.name.toString())
        }
        return text.toString()
    }

    private fun setPrinterList() {
        mPrinterList.add("Blu Printer")
        mPrinterList.add("Evolute Printer")
    }

    /**
     * The printer choice made here lasts for the life of the activity.
     */
    private fun printBill(printData: BillPrintData) {
        // On the first print a dialog is shown, and the choice calls printBill again so the else
        // branch runs. Cancel leaves the id at -1, so the dialog appears again next time.
        if (selectedPrintId == -1) {
            DialogUtil.singleSelectionDialog(
                this,
                getString(R.string.select_device),
                getString(R.string.ok),
                getString(R.string.cancel),
                mPrinterList.toTypedArray(),
                false,
                object : DialogUtil.SingleSelectionDialogInterface {
                    override fun positiveButtonPressed(position: Int) {
                        when (position) {
                            0 -> {
                                selectedPrintId = 1
                                printBill(printData)
                            }

                            1 -> {
                                selectedPrintId = 2
                                printBill(printData)
                            }

                            else -> selectedPrintId = -1
                        }
                    }

                    override fun negativeButtonPressed() {

                    }

                }
            )
        } else {
            if (selectedPrintId == 1) {
                // When both shared Blu references are null, there is no connection yet. The
                // connect activity is opened, and activityForResult retries the print when it
                // returns.
                if (BaseApplication.mBluPrintBluetooth == null && BaseApplication.mBluPrinter == null)
                    activityForResult.launch(
                        Intent(
                            applicationContext,
                            bluprintActivity::class.java
                        )
                    )
                else {
                    showLoading()
                    mBluetoothViewModel.printBill(BaseApplication.mBluPrinter, printData)
                }
            } else if (selectedPrintId == 2) {
                // For the Evolute printer the connection is judged from BluetoothComm's shared
                // input and output streams.
                if (BluetoothComm.misIn == null && BluetoothComm.mosOut == null) {
                    activityForResult.launch(
                        Intent(
                            applicationContext,
                            DemoBluetoothActivity::class.java
                        )
                    )
                } else {
                    // A new Printer_GEN is built from the shared streams for each print.
                    ptrGen = Printer_GEN(
                        BaseApplication.setup,
                        BluetoothComm.mosOut,
                        BluetoothComm.misIn
                    )
                    // This path shows no spinner and reports nothing through mPrintStatus.
                    PrintBill(printData, ptrGen, mGP, this, false).execute()
                }
            } else {
                makeToast(getString(R.string.select_printer))
            }
        }
    }
}
