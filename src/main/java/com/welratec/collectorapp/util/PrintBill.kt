/*
 * Prints a bill receipt on a background thread and then reports the result on the UI thread, using
 * the AsyncTask lifecycle. onPreExecute shows the activity's loading view. doInBackground empties
 * the printer buffer, queues each bill field as labelled text, starts printing and returns the
 * printer's status code. onPostExecute feeds paper, shows the status as a toast through
 * sCheckRetCode, closes the connection held by mGP and hides the loading view. If isFinish is
 * true, it also closes the activity. The execute parameters are never read.
 */
package com.welratec.collectorapp.util

import android.app.Activity
import android.os.AsyncTask

import com.valleria.api.Printer_GEN
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.model.BillPrintData

class PrintBill(val printData:BillPrintData,
                val ptrGen: Printer_GEN,
                val mGP: BaseApplication,
                val activity: BaseActivity<*>, val isFinish : Boolean = true) :AsyncTask<Int, Void, Int>() {
    /**
     * Holds the status code of the last print attempt and stays 0 until doInBackground sets it.
     */
    var iRetVal = 0

    override fun onPreExecute() {
        activity.showLoading()
        super.onPreExecute()
    }
    override fun doInBackground(vararg params: Int?): Int {
        try {
            // Clears anything left in the printer buffer so the receipt starts empty; each
            // iAddData call after this queues one field in the given font.
            ptrGen.iFlushBuf()
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_BOLD, printData.companyName)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Date: "+printData.dateTime)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Bill No:" + printData.billNo)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Bill Month: "+printData.billMonth)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Zone : "+printData.zone)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Town : "+printData.town)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Ward:  "+printData.ward)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Owner Name: "+printData.ownerName)

            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Property No : "+printData.propertyNo)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Category : "+printData.category)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "No of Units : : "+printData.noOfUnits)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Address:  "+printData.address)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Payment Mode :  "+printData.paymentMode)

            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Payment Type :  "+printData.paymentType)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Reference : "+printData.reference)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Amount : "+printData.amount)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Collected By :  "+printData.collectedBy)
            ptrGen.iAddData(Printer_GEN.FONT_SMALL_NORMAL, "Toll Free No :  "+printData.tollFreeNo)

            // Sends the queued text to the printer; the status code it returns is what
            // onPostExecute turns into toast text.
            iRetVal = ptrGen.iStartPrinting(1) // Start printing
        } catch (e: NullPointerException) {
            // Only a NullPointerException is mapped to FAILURE, so the normal post-execute path
            // still runs; any other exception is not caught here.
            iRetVal = Printer_GEN.FAILURE
        }
        return iRetVal
    }

    override fun onPostExecute(result: Int) {
        // Runs on the UI thread after doInBackground; the paper feed and toast come before
        // closeConn, so the feed is sent while the connection is still open.
        ptrGen.iPaperFeed()
        activity.makeToast(sCheckRetCode(result))
        mGP.closeConn() // close connection
        activity.hideLoading()
        // With isFinish left at its default of true, the activity finishes with RESULT_OK after
        // every attempt, whether printing succeeded or not.
        if (isFinish) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
        super.onPostExecute(result)
    }

}

/**
 * Maps a Printer_GEN status code to the short text shown in the toast; for example,
 * Printer_GEN.SUCCESS gives "SUCCESS".
 */
private fun sCheckRetCode(retValue: Int): String {
    when (retValue) {
        Printer_GEN.LOW_HEADTEMP -> return "HEADTEMP LOW"
        Printer_GEN.HIGH_HEADTEMP -> return "HEADTEMP HIGH"
        Printer_GEN.PLATEN_OPEN -> return "PLATEN OPEN"
        Printer_GEN.PAPER_OUT -> return "PAPER OUT"
        Printer_GEN.FAILURE -> return "FAILURE"
        Printer_GEN.SUCCESS -> return "SUCCESS"
        Printer_GEN.NO_DATA -> return "NO DATA"
        Printer_GEN.BMP_FILE_ERROR -> return "FILE ERROR"
        Printer_GEN.PARAM_ERROR -> return "PARAM ERROR"
        Printer_GEN.NOT_SUPPORTED -> return "NOT SUPPORTED"
        Printer_GEN.NOT_ACTIVATED -> return "NOT INITIALIZED"
        Printer_GEN.NO_RESPONSE -> return "NO RESPONSE"
        Printer_GEN.DEMO_VERSION -> return "DEMO VERSION"
        Printer_GEN.FONT_ORIENTATION_MISMATCH, Printer_GEN.IMPROPER_VOLTAGE -> return "IMPROPERVOLTAGE"
        Printer_GEN.INVALID_DEVICE_ID->return "INVALID DEVICE ID"
    }
    // Any code not matched above, for example 42, yields "Invalid Error : 42".
    return "Invalid Error : " + String.format("%d", retValue)
}
