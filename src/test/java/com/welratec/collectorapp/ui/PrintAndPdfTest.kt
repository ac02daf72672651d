/*
 * Checks bill PDF export and Bluetooth printing under Robolectric against one shadowed, bonded
 * device named BluPrinter. pairPrinter runs before each test: it grants the Bluetooth and location
 * permissions, bonds the device, pipes its socket's output into printed so printedText can read
 * what was sent, and clears the two static printer handles in BaseApplication so no connection
 * carries over between tests. paidBill signs in, generates and verifies an OTP through
 * MainViewModel and returns the resulting BillPrintData for the PDF and print tests. The tests
 * cover PDF contents and sharing, connecting the first printer by name including slow and failing
 * connects, the empty device list, the sample print, the second printer's Printer_GEN path up to
 * its licence stop, and scanning once the radio has finished turning on.
 */
package com.welratec.collectorapp.ui

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.google.gson.Gson
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfReader
import com.itextpdf.kernel.pdf.canvas.parser.PdfTextExtractor
import com.itextpdf.kernel.pdf.canvas.parser.filter.TextRegionEventFilter
import com.itextpdf.kernel.pdf.canvas.parser.listener.FilteredTextEventListener
import com.itextpdf.kernel.pdf.canvas.parser.listener.LocationTextExtractionStrategy
import com.valleria.api.Printer_GEN
import com.valleria.api.Setup
import com.welratec.collectorapp.StandInTest
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.bluetooth.BluetoothComm
import com.welratec.collectorapp.databinding.ActivityBluetoothBinding
import com.welratec.collectorapp.model.BillPrintData
import com.welratec.collectorapp.ui.activity.DemoBluetoothActivity
import com.welratec.collectorapp.ui.activity.DemoPrintActivity
import com.welratec.collectorapp.ui.activity.bluprintActivity
import com.welratec.collectorapp.util.PdfExportHelper
import com.welratec.collectorapp.util.PrintBill
import com.welratec.collectorapp.viewmodel.BluetoothViewModel
import com.welratec.collectorapp.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PrintAndPdfTest : StandInTest() {

    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication
    private lateinit var printer: BluetoothDevice
    private lateinit var socket: BluetoothSocket
    /**
     * The pipe buffers 1 shl 16 = 65536 bytes, which holds a printed bill until printedText reads
     * it after printing ends.
     */
    private val printed = PipedInputStream(1 shl 16)

    /** A paired printer whose socket's output the test reads back. */
    @Before
    fun pairPrinter() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION)
        // The shadow sets a name and BOND_BONDED and lists the device among the adapter's bonded
        // devices, so screens that list paired devices show BluPrinter.
        printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        shadowOf(printer).setName("BluPrinter")
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(printer))
        // Its shadow's output stream is replaced by the pipe's writing end, so every byte written
        // to this socket can be read back by printedText.
        socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID())
        shadowOf(socket).setOutputStream(PipedOutputStream(printed))
        // Both static printer handles are reset here; otherwise a printer connected in one test
        // would already be present in the next.
        BaseApplication.mBluPrinter = null
        BaseApplication.mBluPrintBluetooth = null
    }

    /**
     * Reads only the bytes available at the moment of the call, so it must run after printing has
     * finished; with nothing written it returns an empty string.
     */
    private fun printedText() = String(ByteArray(printed.available()).also { printed.read(it) })

    /** A bill paid through the stand-in: the verifyOtp answer. */
    private fun paidBill(): BillPrintData {
        signIn()
        val model = MainViewModel()
        // Each step is followed by idling until its LiveData holds a value, since both answers
        // arrive asynchronously; verifyOtp submits the OTP last sent for the number together with
        // bill 501.
        model.generateOtp("501")
        idleUntil { model.mGenerateOtp.value != null }
        model.verifyOtp(server.lastPaymentOtp("9000000001"), "501", "", 9116, "")
        idleUntil { model.mVerifyOtp.value != null }
        // If verification failed the cast throws ClassCastException, so the test stops here
        // instead of at a later, less clear assertion.
        return (model.mVerifyOtp.value as Result.Success).data
    }

    @Test
    fun pdfBillIsWrittenAndShared() {
        val bill = paidBill()
        Robolectric.buildActivity(DemoPrintActivity::class.java).setup().use { controller ->
            val screen = controller.get()
            // A null bill is rejected with the toast before any file is written or shared.
            PdfExportHelper(screen).generateAndSharePdfFile(bill.companyName, bill.billMonth, null)
            assertEquals("No records found to generate the report", ShadowToast.getTextOfLatestToast())

            PdfExportHelper(screen).generateAndSharePdfFile(bill.companyName, bill.billMonth, bill)
            // The chooser is started once the file is written, so the test waits for it before
            // reading.
            idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
            val chooser = shadowOf(screen).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("application/pdf", share.type)
            @Suppress("DEPRECATION")
            val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            // The PDF is shared as a content URI under the app's FileProvider authority, not as a
            // file path.
            assertEquals("com.welratec.collectorapp.provider", uri.authority)

            // single() fails on zero or two files, which shows the earlier null call wrote nothing
            // to the PDF folder.
            val file = screen.getExternalFilesDir(PdfExportHelper.ROOT_DIRECTORY_NAME)!!
                .resolve("PDF").listFiles()!!.single()
            val text = PdfDocument(PdfReader(file)).use { PdfTextExtractor.getTextFromPage(it.firstPage) }
            assertTrue(text, text.contains("INV-501"))
            assertTrue(text, text.contains(bill.ownerName))
            // Filtering to the page size keeps only text drawn inside the page, so "Page 1" must
            // be a footer within the visible area.
            val onPage = PdfDocument(PdfReader(file)).use {
                PdfTextExtractor.getTextFromPage(it.firstPage, FilteredTextEventListener(
                    LocationTextExtractionStrategy(), TextRegionEventFilter(it.firstPage.pageSize)))
            }
            assertTrue(onPage, onPage.contains("Page 1"))

            // A bill whose bill_month is null must end with the generic error toast and no chooser
            // started.
            val noMonth = Gson().fromJson("""{"bill_no":"INV-502","bill_month":null}""", BillPrintData::class.java)
            PdfExportHelper(screen).generateAndSharePdfFile(bill.companyName, bill.billMonth, noMonth)
            idleUntil { ShadowToast.getTextOfLatestToast() == "Oops, something went wrong" }
            assertNull(shadowOf(screen).nextStartedActivity)
        }
    }

    @Test
    fun firstPrinterConnectsByNameAndPrintsTheBill() {
        val bill = paidBill()
        Robolectric.buildActivity(bluprintActivity::class.java).setup().use { controller ->
            val screen = controller.get()
            assertEquals(View.GONE, screen.binding.noDataView.noDataView.visibility)
            screen.binding.rvPaymentList.measure(0, 0)
            screen.binding.rvPaymentList.layout(0, 0, 480, 800)
            // blockConnect makes connect() hang until another thread calls unblockConnect,
            // scheduled here two seconds later.
            shadowOf(socket).blockConnect() // the printer is slow to answer
            val answer = Executors.newSingleThreadScheduledExecutor().run {
                schedule({ shadowOf(socket).unblockConnect() }, 2, TimeUnit.SECONDS).also { shutdown() }
            }
            screen.binding.rvPaymentList.getChildAt(0).performClick()
            // Had the tap connected on the main thread it would have waited until the unblock, and
            // answer would be done; not done means the connect runs elsewhere.
            assertFalse("the tap waited for the printer", answer.isDone)
            idleUntil { screen.isFinishing }
            assertEquals("Connected with BluPrinter", ShadowToast.getTextOfLatestToast())
            // After connecting, the screen toasts the device name, returns RESULT_OK and finishes.
            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        }

        val model = BluetoothViewModel()
        // printBill writes to the static mBluPrinter stored while connecting above, so the bytes
        // go through the piped socket.
        model.printBill(BaseApplication.mBluPrinter, bill)
        idleUntil { model.mPrintStatus.value != null }
        assertTrue(model.mPrintStatus.value is Result.Success)
        val text = printedText()
        assertTrue(text, text.contains("Bill No: INV-501\n"))
        assertTrue(text.contains("\u001Ba\u0001")) // centred heading
        assertTrue(text, text.endsWith("Toll Free No : ${bill.tollFreeNo}\n\r\u001DV\u0000")) // carriage return, then the cut

        // Closing must clear the static handle as well as disconnect the socket.
        app.closeBluPrintConn()
        assertNull(BaseApplication.mBluPrinter)
        assertFalse(socket.isConnected)
    }

    @Test
    fun firstPrinterTellsWhyItCannotConnectAndIsAskedForAgain() {
        // Every connect throws this IOException; the toast must name the device as unreachable,
        // the picker stays open and no printer is stored.
        shadowOf(socket).setConnectException(IOException("read failed: Service discovery failed"))
        socket.close() // the printer is off
        Robolectric.buildActivity(bluprintActivity::class.java).setup().use { controller ->
            val screen = controller.get()
            screen.binding.rvPaymentList.measure(0, 0)
            screen.binding.rvPaymentList.layout(0, 0, 480, 800)
            screen.binding.rvPaymentList.getChildAt(0).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("BluPrinter is unreachable"))
            assertFalse(screen.isFinishing)
            assertNull(BaseApplication.mBluPrinter)
        }
        // With no stored printer, tapping print sends the user back to bluprintActivity to pick
        // one.
        Robolectric.buildActivity(DemoPrintActivity::class.java).setup().use { controller ->
            controller.get().binding.btnPrint.performClick()
            assertEquals(bluprintActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun noPairedPrinterShowsTheNoDataView() {
        // With an empty bond set, the picker shows the no-data view in place of the list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(emptySet())
        Robolectric.buildActivity(bluprintActivity::class.java).setup().use { controller ->
            assertEquals(View.VISIBLE, controller.get().binding.noDataView.noDataView.visibility)
            assertEquals(View.GONE, controller.get().binding.rvPaymentList.visibility)
        }
    }

    @Test
    fun demoPrintAsksForThePrinterThenPrintsTheSample() {
        Robolectric.buildActivity(DemoPrintActivity::class.java).setup().use { controller ->
            val screen = controller.get()
            screen.binding.btnPrint.performClick()
            val connect = shadowOf(screen).nextStartedActivity
            assertEquals(bluprintActivity::class.java.name, connect.component?.className)

            // Connects and stores a printer directly, skipping the picker, then fakes the picker's
            // RESULT_OK so DemoPrintActivity prints its sample; the sample's fields are empty,
            // giving lines like "Bill No: \n".
            socket.connect()
            BaseApplication.mBluPrinter = BriraVel.mylibrary.BriraVelPrinter(socket)
            shadowOf(screen).receiveResult(connect, Activity.RESULT_OK, null)
            idleUntil { screen.isFinishing }
            assertEquals("Printed successfully", ShadowToast.getTextOfLatestToast())
            val text = printedText()
            assertTrue(text, text.contains("Bill No: \n") && text.contains("Toll Free No : \n"))
        }
    }

    @Test
    fun secondPrinterQueuesBinaryLinesInThe32ColumnFont() {
        // Printer_GEN over in-memory streams needs no connection; queuing one line in
        // FONT_32_NORMAL must return SUCCESS.
        val printerGen = Printer_GEN(Setup(), ByteArrayOutputStream(), ByteArrayInputStream(ByteArray(0)))
        assertEquals(Printer_GEN.SUCCESS, printerGen.iAddData(Printer_GEN.FONT_32_NORMAL, "Amount : 9116".toByteArray()))
    }

    @Test
    fun secondPrinterConnectsByMacAndStopsAtTheLicence() {
        val bill = paidBill()
        // Two devices share a name and one is reported twice, so three rows show that found
        // devices are listed without removing repeats by name or address.
        val stranger = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB")
        shadowOf(stranger).setName("Stranger")
        val twin = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:CC") // same name
        shadowOf(twin).setName("Stranger")
        Robolectric.buildActivity(DemoBluetoothActivity::class.java).setup().use { controller ->
            val screen = controller.get()
            screen.binding.btnScan.performClick()
            for (found in listOf(stranger, twin, stranger)) {
                app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found))
            }
            idleUntil { screen.binding.rvPaymentList.adapter!!.itemCount == 3 }
            screen.binding.rvPaymentList.measure(0, 0)
            screen.binding.rvPaymentList.layout(0, 0, 480, 800)

            // Row 1 is the second device; its failed pairing is toasted with the device name, and
            // the screen stays open for another choice.
            screen.binding.rvPaymentList.getChildAt(1).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() == "Stranger Pairing failed" }

            screen.binding.rvPaymentList.getChildAt(0).performClick()
            idleUntil { screen.isFinishing }
            assertEquals("Connected", ShadowToast.getTextOfLatestToast())
            // A connection sets the static BluetoothComm.mosOut stream, which PrintBill reads
            // below.
            assertTrue(BluetoothComm.mosOut != null && socket.isConnected)
        }
        Robolectric.buildActivity(DemoPrintActivity::class.java).setup().use { controller ->
            val printerGen = Printer_GEN(BaseApplication.setup, BluetoothComm.mosOut, BluetoothComm.misIn)
            // Printing over the connected streams stops at the licence check: it toasts DEMO
            // VERSION, sends no bytes to the socket and clears mosOut.
            PrintBill(bill, printerGen, app, controller.get()).execute()
            idleUntil { controller.get().isFinishing }
            assertEquals("DEMO VERSION", ShadowToast.getTextOfLatestToast())
            assertEquals("", printedText())
            assertNull(BluetoothComm.mosOut)
        }
        Robolectric.buildActivity(DemoPrintActivity::class.java).setup().use { controller ->
            val lostPrinter = object : Printer_GEN(Setup(), ByteArrayOutputStream(), ByteArrayInputStream(ByteArray(0))) {
                override fun iStartPrinting(noOfPrints: Int): Int = throw NullPointerException() // fails midway
            }
            PrintBill(bill, lostPrinter, app, controller.get()).execute()
            idleUntil { controller.get().isFinishing }
            assertEquals("FAILURE", ShadowToast.getTextOfLatestToast())
        }
    }

    /** A radio that, as on a device, is still turning on when enable() returns. */
    @Implements(BluetoothAdapter::class)
    class TurningOnAdapter : ShadowBluetoothAdapter() {
        /**
         * enable() only moves the state to STATE_TURNING_ON and never to STATE_ON, so the test
         * decides when the radio is on.
         */
        @Implementation
        override fun enable(): Boolean {
            setState(BluetoothAdapter.STATE_TURNING_ON)
            return true
        }
    }

    @Test
    @Config(shadows = [TurningOnAdapter::class])
    fun printerScreensScanOnceTheRadioIsOn() {
        val radio = shadowOf(BluetoothAdapter.getDefaultAdapter())
        // Both screens share the ActivityBluetoothBinding base, so one loop runs the same checks
        // on each.
        for (screenClass in listOf<Class<out BaseActivity<ActivityBluetoothBinding>>>(
                bluprintActivity::class.java, DemoBluetoothActivity::class.java)) {
            // Each pass starts with the radio off again, since the previous pass left it on.
            radio.setState(BluetoothAdapter.STATE_OFF)
            Robolectric.buildActivity(screenClass).setup().use { controller ->
                val binding = controller.get().binding
                assertEquals(View.VISIBLE, binding.noDataView.noDataView.visibility)
                shadowOf(Looper.getMainLooper()).idle()
                binding.btnScan.performClick()
                // An idle looper means the tap posted no retry while the radio turns on; the scan
                // waits for the state-change broadcast instead.
                assertTrue("the scan asks again and again while the radio turns on", shadowOf(Looper.getMainLooper()).isIdle)

                radio.setState(BluetoothAdapter.STATE_ON)
                // The STATE_ON broadcast starts the scan, after which the list becomes visible
                // with one row.
                app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
                idleUntil { binding.rvPaymentList.visibility == View.VISIBLE }
                assertEquals(1, binding.rvPaymentList.adapter!!.itemCount)
            }
        }
    }
}
