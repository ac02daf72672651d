/*
 * Drives a Bluetooth receipt printer from a view model and reports each outcome through LiveData.
 * connect runs the blocking connect on Dispatchers.IO. On success it stores the connection and its
 * printer in BaseApplication, and it posts the outcome to mBluetoothConnectionData. printBill
 * takes a printer, writes the bill line by line through printText and posts Success or Error to
 * mPrintStatus. printText sets alignment and character mode before each piece of text. Both
 * coroutines run in viewModelScope, so they are cancelled when the view model is cleared.
 */
package com.welratec.collectorapp.viewmodel

import BriraVel.mylibrary.BluetoothConnectivity
import BriraVel.mylibrary.BriraVelPrinter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.base.BaseViewModel
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.model.BillPrintData

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BluetoothViewModel  : BaseViewModel() {

    /**
     * Observers receive Error when no printer is given or a print call throws, and Success with
     * "SUCCESS" once the receipt has been cut.
     */
    var mPrintStatus = MutableLiveData<Result<Boolean>>()
    /**
     * Holds the result of the last connect call; on success its message names the printer.
     */
    var mBluetoothConnectionData :MutableLiveData<Result<Boolean>> = MutableLiveData()
/**
 * Print Bill
 */

    fun printBill(printer: BriraVelPrinter?, printData: BillPrintData) {
        // Unlike connect, the print calls are not moved to Dispatchers.IO, so they run on
        // viewModelScope's main-thread dispatcher.
        viewModelScope.launch {
            try {
                // A null printer ends the coroutine after posting an Error, so nothing is printed.
                if(printer==null){
                    mPrintStatus.value = Result.Error(IllegalStateException("test"))
                    return@launch
                }
                printText(printer, printData.companyName+"\n", alingment = 1, font = 1)
                printer.setLineFeed(1)
                printText(printer, "Date: "+printData.dateTime+"\n")
                printText(printer, "Bill No: " + printData.billNo+"\n")
                printText(printer, "Bill Month: "+printData.billMonth+"\n")
                printText(printer, "Town : "+printData.town+"\n")
                printText(printer, "Zone : "+printData.zone+"\n")
                printText(printer, "Ward:  "+printData.ward+"\n")
                printText(printer, "Owner Name: "+printData.ownerName+"\n")
                printText(printer, "Property No : "+printData.propertyNo+"\n")
                printText(printer, "Category : "+printData.category+"\n")
                printText(printer, "No of Units : "+printData.noOfUnits+"\n")
                printText(printer, "Address: "+printData.address+"\n")
                printText(printer, "Payment Mode :  "+printData.paymentMode+"\n")
                printText(printer, "Payment Type :  "+printData.paymentType+"\n")
                printText(printer, "Reference : "+printData.reference+"\n")
                printText(printer, "Amount : "+printData.amount+"\n")
                printText(printer, "Collected By : "+printData.collectedBy+"\n")
                printer.setLineFeed(1)
                printText(printer, "Toll Free No : "+printData.tollFreeNo+"\n",  alingment = 1, font = 8)
                // A carriage return and AutoCut end the receipt; Success is posted only if no call
                // before it threw.
                printer.setCarriageReturn()
                printer.AutoCut()
                mPrintStatus.setValue(Result.Success(true,"SUCCESS"))
            } catch (e: Exception){
                e.printStackTrace()
                // Any exception from a print call, IOException included, is posted as Error
                // instead of escaping the coroutine.
                mPrintStatus.value = Result.Error(e)
            }
        }
    }

    /**
     * Declares the IOException the printer calls can throw for Java callers; a null printer is
     * skipped and nothing is printed.
     */
    @Throws(IOException::class)
    fun printText(
        printer: BriraVelPrinter?,
        text: String,
        alingment:Byte = 0,
        font:Byte = 0
    ) {
        // Alignment and character mode are set before every print, so a call with the defaults
        // resets both to 0 after a header line.
        printer?.let {
            it.POS_Set_Text_alingment(alingment)           // Alignment
            it.POS_Set_Char_Mode(font)
            it.print(text)
        }
    }

    /**
     * Connect Bluetooth
     */

    fun connect(mBluConnection: BluetoothConnectivity,name:String) {
        viewModelScope.launch {
            try {
                // The socket connect blocks until the printer answers, so it runs off the main
                // thread.
                val result: Boolean = withContext(Dispatchers.IO) { mBluConnection.connectToPrinter(name) }
                // A false return and a thrown IOException both leave BaseApplication unchanged.
                if (result) {
                    // Only a successful connect stores the connection and the printer in
                    // BaseApplication for later prints.
                    BaseApplication.mBluPrintBluetooth = mBluConnection
                    BaseApplication.mBluPrinter = mBluConnection.aemPrinter
                    mBluetoothConnectionData.value = Result.Success(true,"Connected with ${name}")
                } else {
                    mBluetoothConnectionData.value = Result.Error(IllegalStateException("Failed"))
                }
            } catch (e: IOException) {
                // The exception message is matched by substring to pick the error text; for
                // example, "Device or resource busy" gives "the device is already connected" and
                // any other message gives "Unable to connect".
                if (e.message!!.contains("Service discovery failed")) {
                    mBluetoothConnectionData.value = Result.Error(IllegalStateException("Not Connected" + name + " is unreachable or off otherwise it is connected with other device"))
                } else if (e.message!!.contains("Device or resource busy")) {
                    mBluetoothConnectionData.value = Result.Error(IllegalStateException("the device is already connected"))
                } else {
                    mBluetoothConnectionData.value = Result.Error(IllegalStateException("Unable to connect"))
                }
            }
        }
    }
}
