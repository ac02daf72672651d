package com.welratec.collectorapp.util

import android.app.Activity
import android.os.AsyncTask

import com.valleria.api.Printer_GEN
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.model.BillPrintData

/**
 * AsyncTask that buffers one receipt and prints it off the main thread. When isFinish is true, it
 * closes the activity with RESULT_OK after printing.
 */
class PrintBill(val printData:BillPrintData,
                val ptrGen: Printer_GEN,
                val mGP: BaseApplication,
                val activity: BaseActivity<*>, val isFinish : Boolean = true) :AsyncTask<Int, Void, Int>() {
    var iRetVal = 0

    override fun onPreExecute() {
        activity.showLoading()
        super.onPreExecute()
    }
    override fun doInBackground(vararg params: Int?): Int {
        try {
            // Clears the buffer first so lines left from an earlier receipt are not printed with
            // this one.
            ptrGen.iFlushBuf()
            ptrGen.iAddData(4.toByte(), printData.companyName)
            ptrGen.iAddData(3.toByte(), "Date: "+printData.dateTime)
            ptrGen.iAddData(3.toByte(), "Bill No:" + printData.billNo)
            ptrGen.iAddData(3.toByte(), "Bill Month: "+printData.billMonth)
            ptrGen.iAddData(3.toByte(), "Zone : "+printData.zone)
            ptrGen.iAddData(3.toByte(), "Town : "+printData.town)
            ptrGen.iAddData(3.toByte(), "Ward:  "+printData.ward)
            ptrGen.iAddData(3.toByte(), "Owner Name: "+printData.ownerName)

            ptrGen.iAddData(3.toByte(), "Property No : "+printData.propertyNo)
            ptrGen.iAddData(3.toByte(), "Category : "+printData.category)
            ptrGen.iAddData(3.toByte(), "No of Units : : "+printData.noOfUnits)
            ptrGen.iAddData(3.toByte(), "Address:  "+printData.address)
            ptrGen.iAddData(3.toByte(), "Payment Mode :  "+printData.paymentMode)

            ptrGen.iAddData(3.toByte(), "Payment Type :  "+printData.paymentType)
            ptrGen.iAddData(3.toByte(), "Reference : "+printData.reference)
            ptrGen.iAddData(3.toByte(), "Amount : "+printData.amount)
            ptrGen.iAddData(3.toByte(), "Collected By :  "+printData.collectedBy)
            ptrGen.iAddData(3.toByte(), "Toll Free No :  "+printData.tollFreeNo)

            // Nothing reaches paper until this call. Its return code is what onPostExecute turns
            // into the toast.
            iRetVal = ptrGen.iStartPrinting(1) // Start printing
        } catch (e: NullPointerException) {
            iRetVal = Printer_GEN.FAILURE
        }
        return iRetVal
    }

    /**
     * Runs on the main thread. The paper feed, connection close and loading teardown happen for
     * every result code.
     */
    override fun onPostExecute(result: Int) {
        ptrGen.iPaperFeed()
        activity.makeToast(sCheckRetCode(result))
        mGP.closeConn() // close connection
        activity.hideLoading()
        if (isFinish) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
        super.onPostExecute(result)
    }

}

/**
 * Maps printer return codes to toast text. An unlisted code such as -6 gives "Invalid Error : -6".
 */
private fun sCheckRetCode(retValue: Int): String {
    when (retValue) {
        -5 -> return "HEADTEMP LOW"
        -4 -> return "HEADTEMP HIGH"
        -3 -> return "PLATEN OPEN"
        -2 -> return "PAPER OUT"
        -1 -> return "FAILURE"
        0 -> return "SUCCESS"
        -8 -> return "NO DATA"
        -9 -> return "FILE ERROR"
        -10 -> return "PARAM ERROR"
        -52 -> return "NOT SUPPORTED"
        -50 -> return "NOT INITIALIZED"
        -11 -> return "NO RESPONSE"
        -51 -> return "DEMO VERSION"
        -12, -7 -> return "IMPROPERVOLTAGE"
        -53->return "INVALID DEVICE ID"
    }
    return "Invalid Error : " + String.format("%d", retValue)
}
