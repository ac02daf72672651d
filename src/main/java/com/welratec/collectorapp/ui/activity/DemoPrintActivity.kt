/*
 * Prints a bill over a Bluetooth printer and closes with RESULT_OK once printing succeeds. The
 * print button first checks static connection state held on BaseApplication or BluetoothComm. If
 * no connection exists, it opens a connection screen, and an OK result from that screen clicks the
 * button again. One path sends the job to BluetoothViewModel and reacts to mPrintStatus. The other
 * builds a Printer_GEN on the BluetoothComm streams and prints through the PrintBill task.
 */
package com.welratec.collectorapp.ui.activity

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.valleria.api.Printer_GEN
import com.psp.bluetoothlibrary.Bluetooth
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.bluetooth.BluetoothComm
import com.welratec.collectorapp.databinding.ActivityPrintBinding
import com.welratec.collectorapp.model.BillPrintData
import com.welratec.collectorapp.viewmodel.BluetoothViewModel

class DemoPrintActivity : BaseActivity<ActivityPrintBinding>(ActivityPrintBinding::inflate) {
    private lateinit var mGP: BaseApplication
    lateinit var ptrGen: Printer_GEN
    private lateinit var bluetooth: Bluetooth
    private val mMainViewModel: BluetoothViewModel by viewModels()
    /**
     * Fixed at true, so the button takes the view-model path; setting it to false selects the
     * Printer_GEN path.
     */
    private val isBluPrinter = true
    /**
     * Registered while the activity is being constructed, because the Activity Result API needs
     * registration before the activity starts. An OK result re-runs the button's click logic, so
     * printing continues once a connection has been made.
     */
    private val activityForResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            binding.btnPrint.performClick()
        } else {
            makeToast(getString(R.string.oops_something_wrong))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar.root)
        displayHomeButton()
        bluetooth = Bluetooth(this)
        title = getString(R.string.collected)
        mGP = applicationContext as BaseApplication
        binding.btnPrint.setOnClickListener {
            if (isBluPrinter) {
                // A connection counts as missing only when both fields are null; if either one is
                // set, the code goes straight to printing.
                if (BaseApplication.mBluPrintBluetooth == null && BaseApplication.mBluPrinter == null) {
                    activityForResult.launch(
                        Intent(
                            applicationContext,
                            bluprintActivity::class.java
                        )
                    )
                } else {
                    // The loader shown here is hidden by the mPrintStatus observer whatever the
                    // outcome.
                    showLoading()
                    mMainViewModel.printBill(BaseApplication.mBluPrinter, BillPrintData())
                }
            } else {
                // As with the other path, the connection screen is launched only when both streams
                // are null.
                if (BluetoothComm.misIn == null && BluetoothComm.mosOut == null) {
                    activityForResult.launch(
                        Intent(
                            applicationContext,
                            DemoBluetoothActivity::class.java
                        )
                    )
                } else {
                    // A new Printer_GEN is built for every print from the current streams and
                    // setup. It must be assigned before PrintBill runs, because both
                    // doInBackground and onPostExecute use it.
                    ptrGen = Printer_GEN(BaseApplication.setup, BluetoothComm.mosOut, BluetoothComm.misIn)
                    PrintBill().execute()
                }
            }
        }
        // The observer is tied to this activity's lifecycle. A null status only hides the loader;
        // Success also finishes the activity, while Error leaves it open so the user can try
        // again.
        mMainViewModel.mPrintStatus.observe(this@DemoPrintActivity) {
            hideLoading()
            if (it != null) {
                when (it) {
                    is Result.Success -> {
                        makeToast(getString(R.string.print_successful))
                        setResult(RESULT_OK)
                        finish()

                    }

                    is Result.Error -> {
                        makeToast(it.message)
                    }
                }
            }
        }
    }

    /**
     * Inner, so its callbacks can call the activity's showLoading, makeToast and finish.
     * onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a worker
     * thread.
     */
    inner class PrintBill : AsyncTask<Int, Void, Int>() {
        var iRetVal: Int = 0
        override fun onPreExecute() {
            showLoading()
            super.onPreExecute()
        }
        override fun doInBackground(vararg params: Int?): Int {
            try {
                // Clearing the buffer first stops data left from an earlier job from being printed
                // with these lines.
                ptrGen.iFlushBuf()
                ptrGen.iAddData(
                    Printer_GEN.FONT_SMALL_BOLD,
                    "Sample City Council"
                )
                ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Date: 02-10-2022")
                ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Bill No: 777")
                ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Bill Month: Nov")
                ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Zone : Central")
                ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Ward: East")
                ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Owner Name: Alex")
                ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Property No : 45C")
                ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Category : Residential")
                ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Address: 4th Floor")
                ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Payment Mode :  Cash")
                ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Reference : <Reference>")
                ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Amount : 500")
                ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Collected By : Mr Smith")
                ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Toll Free No : 1800000000")
                // The status code that iStartPrinting returns is passed to onPostExecute as
                // result.
                iRetVal = ptrGen.iStartPrinting(1)
                return iRetVal
            } catch (e: NullPointerException) {
                iRetVal = 0
            }
            // Reached only after a NullPointerException. Zero is then handled in onPostExecute
            // like any other printer code.
            return 0
        }
        /**
         * Feeds paper, shows the decoded status and closes the connection, in that order, for
         * every result. The activity finishes only on SUCCESS, so a failed print leaves the screen
         * open.
         */
        override fun onPostExecute(result: Int) {
            hideLoading()
            ptrGen.iPaperFeed()
            makeToast(sCheckRetCode(result))
            mGP.closeConn()
            if (result == Printer_GEN.SUCCESS) {
                setResult(RESULT_OK)
                finish()
            }
            super.onPostExecute(result)
        }
    }

    // Maps a printer return code to a readable status text
    private fun sCheckRetCode(iRetValue: Int): String {
        when (iRetValue) {
            Printer_GEN.SUCCESS -> return "SUCCESS"
            Printer_GEN.FAILURE -> return "FAILURE"
            Printer_GEN.PAPER_OUT -> return "PAPER OUT"
            Printer_GEN.PLATEN_OPEN -> return "PLATEN OPEN"
            Printer_GEN.HIGH_HEADTEMP -> return "HEADTEMP HIGH"
            Printer_GEN.LOW_HEADTEMP -> return "HEADTEMP LOW"
            // These two codes share one message.
            Printer_GEN.IMPROPER_VOLTAGE, Printer_GEN.FONT_ORIENTATION_MISMATCH -> return "IMPROPERVOLTAGE"
            Printer_GEN.NO_DATA -> return "NO DATA"
            Printer_GEN.BMP_FILE_ERROR -> return "FILE ERROR"
            Printer_GEN.PARAM_ERROR -> return "PARAM ERROR"
            Printer_GEN.NO_RESPONSE -> return "NO RESPONSE"
            Printer_GEN.NOT_ACTIVATED -> return "NOT INITIALIZED"
            Printer_GEN.DEMO_VERSION -> return "DEMO VERSION"
            Printer_GEN.NOT_SUPPORTED -> return "NOT SUPPORTED"
            Printer_GEN.INVALID_DEVICE_ID -> return "INVALID DEVICE ID"
            else -> {}
        }
        // Any code without a match falls through to here; for example, 99 gives "Invalid Error :
        // 99".
        return "Invalid Error : " + String.format("%d", iRetValue)
    }
}
