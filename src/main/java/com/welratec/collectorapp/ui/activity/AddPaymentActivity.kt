/*
 * Collects a payment for one bin's bills and then offers a receipt as a PDF or a print. The
 * BinData in the intent fills the form and the bill list, and the user picks bills and a payment
 * method. Submit asks MainViewModel for an OTP, and a correct OTP is sent back with the bills,
 * description, method and reference number. Each step's reply arrives through a LiveData observer
 * that opens the next dialog, ending in a confirmation dialog built from the returned
 * BillPrintData. mBillIds and mPaymentMethodId hold the selection that validation, submission and
 * the exception screen all read.
 */
package com.welratec.collectorapp.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.valleria.api.Printer_GEN
import com.psp.bluetoothlibrary.Bluetooth
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.bluetooth.BluetoothComm
import com.welratec.collectorapp.databinding.ActivityAddPaymentBinding
import com.welratec.collectorapp.databinding.LayDialogConfirmationBinding
import com.welratec.collectorapp.databinding.LayDialogMobileBinding
import com.welratec.collectorapp.extra.DialogSelectionIntegration
import com.welratec.collectorapp.extra.MultiSelectionDialog
import com.welratec.collectorapp.extra.interfaces.SingleSelectionDialog
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.model.BillPrintData
import com.welratec.collectorapp.model.BinData
import com.welratec.collectorapp.model.SpinnerItem
import com.welratec.collectorapp.util.DialogUtil
import com.welratec.collectorapp.util.PdfExportHelper
import com.welratec.collectorapp.util.PrintBill
import com.welratec.collectorapp.viewmodel.BluetoothViewModel
import com.welratec.collectorapp.viewmodel.MainViewModel

class AddPaymentActivity :
    BaseActivity<ActivityAddPaymentBinding>(ActivityAddPaymentBinding::inflate) {
    private lateinit var paymentMethodDialog: SingleSelectionDialog
    private lateinit var billsDialog: MultiSelectionDialog
    /**
     * Each entry pairs a bill id string with its label. When any bills exist, an extra entry with
     * id "0" sits at index 0 and stands for all bills.
     */
    private var alAllBills = arrayListOf<SpinnerItem>()
    var binData: BinData? = null
    /**
     * Holds the comma-separated ids applied in the bills dialog, or "0" when the all entry was
     * applied. It stays empty until a selection is applied, and empty or blank values are rejected
     * before submit or the exception screen.
     */
    private var mBillIds = ""
    /**
     * 0 means no method has been applied yet, and isValid rejects it.
     */
    private var mPaymentMethodId: Int = 0
    private val mMainViewModel: MainViewModel by viewModels()
    private val mBluetoothViewModel: BluetoothViewModel by viewModels()
    /**
     * -1 means no printer is chosen yet, and 1 or 2 selects one of the two print paths in
     * printBill. Once set, it is kept for later taps on Print in this activity.
     */
    private var selectedPrintId = -1
    /**
     * The order must match the positions 0 and 1 that printBill maps to print ids 1 and 2.
     */
    val mPrinterList: ArrayList<String> = ArrayList()
    /**
     * Kept in fields so the activity-result callback can press Print again and the print-status
     * observer can dismiss the dialog.
     */
    private var dialogPrint: Dialog? = null
    private var bindingPrint: LayDialogConfirmationBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar.root)
        setToolbarIcon(R.drawable.ic_back)
        displayHomeButton()

        bluetooth = Bluetooth(this)
        // mGP must be set before any print, because the status observer and PrintBill both use it.
        mGP = applicationContext as BaseApplication

        // Filled before any print dialog reads it.
        setPrinterList()
        // The loading shown next is hidden by the mPaymentMethodData observer.
        mMainViewModel.getPaymentMethod()
        showLoading()

        billsDialog = MultiSelectionDialog(this, R.style.FullScreenDialogFilter, true).apply {
            setTitle(getString(R.string.bills))
        }

        paymentMethodDialog = SingleSelectionDialog(this, R.style.FullScreenDialogFilter).apply {
            setTitle(getString(R.string.payment))
        }

        // If the extra is missing or is not a BinData, the form stays empty and the bills dialog
        // gets no data.
        intent.getSerializableExtra("bin_data")?.let {
            (it as? BinData)?.let { bin ->
                binData = bin
                title = bin.binName
                binding.etQrcode.setText(bin.qrcode)
                binding.etAddress.setText(bin.address)
                binding.etMobileNo.setText(bin.mobileNo)
                binding.etNoUnit.setText(bin.noOfUnit)

                // For example, bill 12 for 250 becomes id "12" with the label made of its invoice
                // name, " : Amount : " and 250.
                bin.billsData.forEach { item ->
                    alAllBills.add(
                        SpinnerItem(
                            item.billId.toString(),
                            item.invoiceName + " : Amount : " + item.amount
                        )
                    )
                }
                // The all entry is added only when at least one bill exists, so an empty bin shows
                // no all option.
                if (alAllBills.isNotEmpty()) {
                    alAllBills.add(
                        0, SpinnerItem(
                            "0",
                            getString(R.string.all)
                        )
                    )
                }
                // mBillIds is still empty here.
                billsDialog.addData(alAllBills, mBillIds)
            }
        }

        binding.etBill.setOnClickListener {
            billsDialog.show()
        }

        binding.etPayment.setOnClickListener {
            paymentMethodDialog.show()
        }

        paymentMethodDialog.setClickIntegration(object : DialogSelectionIntegration {
            override fun onApplyClick(checkId: String, checkName: String) {
                // checkId is parsed with toInt, so a non-numeric id would throw
                // NumberFormatException.
                mPaymentMethodId = checkId.toInt()
                binding.etPayment.setText(checkName)

                // Only method id 9116 hides the reference fields. The OTP step still reads
                // etRefNo, whatever text it holds.
                binding.groupReference.visibility = if (checkId.toInt() == 9116) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            }
        })

        billsDialog.setClickIntegration(object : DialogSelectionIntegration {
            override fun onApplyClick(checkId: String, checkName: String) {
                mBillIds = checkId
                binding.etBill.setText(checkName)
                // The amount is recomputed only when a BinData was received. For example, with
                // bills 12 for 100, 15 for 50 and 20 for 30, id "0" gives 180 and "12,15" gives
                // 150.
                binData?.let { data ->
                    if (checkId == "0") {
                        binding.etAmount.setText((data.billsData.map {
                            it.amount
                        }.sum()).toString())
                    } else {
                        // A bill counts when its id is one of the comma-separated ids in checkId.
                        binding.etAmount.setText(data.billsData.filter { bill ->
                            checkId.split(",").contains(bill.billId.toString())
                        }.map { it.amount }.sum()
                            .toString())
                    }
                }
            }
        })

        binding.btnSubmit.setOnClickListener {
            // The loading shown after the request is hidden by the mGenerateOtp observer.
            if (isValid()) {
                mMainViewModel.generateOtp(mBillIds)
                showLoading()
            }
        }

        binding.btnException.setOnClickListener {
            // On RESULT_OK from that screen, activityForResultException closes this activity as
            // well.
            if (mBillIds.isNotEmpty() && !mBillIds.isBlank()) {
                activityForResultException.launch(
                    Intent(this, AddExceptionActivity::class.java).putExtra(
                        "bill_ids",
                        mBillIds
                    )
                )
            } else {
                makeToast(getString(R.string.message_select_bills))
            }
        }

        mMainViewModel.mPaymentMethodData.observe(this) { it ->
            hideLoading()
            when (it) {
                is Result.Success -> paymentMethodDialog.addData(it.data, "")
                is Result.Error -> makeToastForServerException(it, this)
            }
        }

        mMainViewModel.mGenerateOtp.observe(this) { it ->
            hideLoading()
            when (it) {
                is Result.Success -> {
                    makeToast(it.message)
                    // The description and reference are read at this moment, so edits made while
                    // the OTP dialog is open are not sent.
                    verifyOtp(
                        binding.etDescription.text.toString(),
                        binding.etRefNo.text.toString()
                    )
                }
                is Result.Error -> makeToastForServerException(it, this)
            }
        }

        mMainViewModel.mVerifyOtp.observe(this) {
            hideLoading()
            when (it) {
                is Result.Success -> {
                    // A verified payment returns the bill data used for the PDF and the printout.
                    // RESULT_OK tells the caller the payment is done, whichever way the screen closes.
                    setResult(Activity.RESULT_OK)
                    confirmationDialog(it.data)
                }
                is Result.Error -> makeToastForServerException(it, this)
            }
        }

        // Only the first printer path reports through this LiveData. The PrintBill path never
        // reaches this observer, and states other than Success or Error are ignored.
        mBluetoothViewModel.mPrintStatus.observe(this) {
            hideLoading()
            when (it) {
                is Result.Success -> {
                    makeToast(getString(R.string.print_successful))
                    // The Blu connection is closed after a successful print.
                    mGP.closeBluPrintConn()
                    dialogPrint?.dismiss()
                    finish()
                }
                is Result.Error -> makeToast(it.message)
                else -> {}
            }
        }
    }

    /**
     * The home button ends the activity through onBackPressed, and false is returned in every
     * case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return false
    }

    /**
     * Leaving this way keeps any result set earlier, so after verification the caller still gets
     * RESULT_OK.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * The checks run in order: bills, then payment method, then amount. The first failure shows a
     * toast and stops, and the amount is only checked for being empty or blank.
     */
    private fun isValid(): Boolean {
        if (mBillIds.isNullOrEmpty() || mBillIds.isBlank()) {
            makeToast(getString(R.string.message_select_bills))
            return false
        }

        if (mPaymentMethodId == 0) {
            makeToast(getString(R.string.message_select_payment))
            return false
        }

        if (binding.etAmount.text.isNullOrEmpty() || binding.etAmount.text.isNullOrBlank()) {
            makeToast(getString(R.string.oops_something_wrong))
            return false
        }
        return true
    }

    /**
     * A new dialog is built on each call. It cannot be cancelled by touching outside, so only Ok
     * or Cancel closes it.
     */
    private fun verifyOtp(description: String, referenceNo: String) {
        val binding = LayDialogMobileBinding.inflate(LayoutInflater.from(this))
        val dialog = Dialog(this, R.style.WideDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val lp = WindowManager.LayoutParams()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = lp
        dialog.setCancelable(false)
        dialog.setContentView(binding.root)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        binding.apply {
            tvOtp.visibility = View.VISIBLE
            tvTitle.text = getString(R.string.verify_otp)
            etValue.hint = getString(R.string.enter_otp)
            etValue.inputType = InputType.TYPE_CLASS_NUMBER

            btnOk.setOnClickListener {
                when {
                    (etValue.text.toString().isNotEmpty() && etValue.text.toString().length >= 4) -> {
                        mMainViewModel.verifyOtp(
                            etValue.text.toString(),
                            mBillIds,
                            description,
                            mPaymentMethodId,
                            referenceNo
                        )
                        showLoading()
                        dialog.dismiss()
                    }
                    else -> makeToast(getString(R.string.please_enter_otp))
                }

            }
            // Cancel sends nothing, and the form stays as it is for another submit.
            btnCancel.setOnClickListener { dialog.cancel() }
        }
        dialog.show()
    }

    /**
     * The dialog and its binding go into fields rather than locals so that code outside this
     * method can reach them after a printer is connected.
     */
    private fun confirmationDialog(printData: BillPrintData) {
        // Create custom dialog object
        bindingPrint = LayDialogConfirmationBinding.inflate(LayoutInflater.from(this))
        dialogPrint = Dialog(this, R.style.WideDialog)
        dialogPrint?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val lp = WindowManager.LayoutParams()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogPrint?.window?.attributes = lp
        dialogPrint?.setCancelable(false)
        dialogPrint?.setContentView(bindingPrint!!.root)

        dialogPrint?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        bindingPrint?.let {
            it.tvAmount.text = getString(R.string.total_amount) + " " + printData.amount
            it.btnDownload.setOnClickListener {
                // The activity finishes right after the share starts, and the RESULT_OK set on
                // verification is what the caller receives.
                PdfExportHelper(this).generateAndSharePdfFile(printData.companyName, printData.billMonth, printData)
                finish()
                dialogPrint?.dismiss()
            }
            it.ivClose.setOnClickListener {
                // Only the dialog closes, so the activity stays open with its result already set
                // to OK.
                dialogPrint?.dismiss()
            }
            it.btnPrint.setOnClickListener {
                printBill(printData)
            }
        }
        dialogPrint?.show()
    }

    /**
     * Dispatches on selectedPrintId. Choosing a device sets the id and calls this method again
     * with the same data, so the second call takes one of the print branches.
     */
    private fun printBill(printData: BillPrintData) {
        if (selectedPrintId == -1) {
            DialogUtil.singleSelectionDialog(this, getString(R.string.select_device),
                getString(R.string.ok),
                getString(R.string.cancel),
                mPrinterList.toTypedArray(),
                false,
                object : DialogUtil.SingleSelectionDialogInterface {
                    override fun positiveButtonPressed(position: Int) {
                        // Position 0 maps to id 1 and position 1 to id 2, following the order of
                        // mPrinterList. Any other position resets the choice to -1.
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

                    // A cancel leaves selectedPrintId at -1, so the next Print tap asks for a
                    // device again.
                    override fun negativeButtonPressed() {
                    }
                })
        } else if (selectedPrintId == 1) {
            // The connection screen opens only when both shared objects are null. Otherwise the
            // print goes through BluetoothViewModel, and the loading is cleared by the
            // mPrintStatus observer.
            if (BaseApplication.mBluPrintBluetooth == null && BaseApplication.mBluPrinter == null) {
                activityForResult.launch(
                    Intent(
                        applicationContext,
                        bluprintActivity::class.java
                    )
                )
            } else {
                showLoading()
                mBluetoothViewModel.printBill(BaseApplication.mBluPrinter, printData)
            }
        } else if (selectedPrintId == 2) {
            // The connection screen opens only when both BluetoothComm streams are null.
            if (BluetoothComm.misIn == null && BluetoothComm.mosOut == null) {
                activityForResult.launch(
                    Intent(
                        applicationContext,
                        DemoBluetoothActivity::class.java
                    )
                )
            } else {
                // A new Printer_GEN is built for each print from the current streams and setup.
                // This path shows no loading and does not go through mPrintStatus.
                ptrGen =
                    Printer_GEN(BaseApplication.setup, BluetoothComm.mosOut, BluetoothComm.misIn)
                PrintBill(
                    printData,
                    ptrGen,
                    mGP,
                    this@AddPaymentActivity
                ).execute()
            }
        } else {
            makeToast(getString(R.string.select_printer))
        }
    }

    /**
     * On RESULT_OK from a connection screen, Print is pressed again when the confirmation dialog
     * exists. That replays printBill with the printData held by the Print button's listener, now
     * down the connected branch. Any other result shows an error toast.
     */
    private val activityForResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (dialogPrint != null) {
                    bindingPrint?.btnPrint?.performClick()
                }
            } else {
                makeToast(getString(R.string.oops_something_wrong))
            }
        }

    /**
     * Results other than RESULT_OK leave this screen and its form as they were.
     */
    private val activityForResultException =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

    /**
     * Assigned only on the second print path, just before PrintBill uses it.
     */
    lateinit var ptrGen: Printer_GEN
    private lateinit var mGP: BaseApplication
    private var bluetooth: Bluetooth? = null

    private fun setPrinterList() {
        mPrinterList.add("Blu Printer")
        mPrinterList.add("Evolute Printer")
    }
}
