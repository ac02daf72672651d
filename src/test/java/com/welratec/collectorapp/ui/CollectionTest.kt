/*
 * Drives the collection flow under Robolectric against the test server: sign-in, the collect tab
 * of NavigationActivity, finding a bin by mobile number or scanned QR code, paying chosen bills
 * with an OTP, recording an exception and opening the collected list of a range. The helpers reach
 * into dialogs and windows. tapRow lays out a dialog's RecyclerView by hand so row holders exist,
 * and pickFromCollectMenu finds the popup's list through the window manager. nextScreen pops both
 * of Robolectric's started-activity queues so later waits see only new starts. Results of started
 * screens are handed back with receiveResult, which is how the tab is made to reload its total.
 */
package com.welratec.collectorapp.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welratec.collectorapp.R
import com.welratec.collectorapp.StandInTest
import android.Manifest
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welratec.collectorapp.extra.DateUtility
import com.welratec.collectorapp.model.BinData
import com.welratec.collectorapp.ui.activity.AddExceptionActivity
import com.welratec.collectorapp.ui.activity.AddPaymentActivity
import com.welratec.collectorapp.ui.activity.NavigationActivity
import com.welratec.collectorapp.ui.activity.PaymentBinActivity
import android.view.ViewGroup
import android.widget.ListView
import com.welratec.collectorapp.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h960dp")
class CollectionTest : StandInTest() {

    /**
     * Text of the latest toast, or null while none has been shown in this test.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Taps row i of the selection dialog on show, once its list has rows. */
    private fun tapRow(i: Int): Dialog {
        // Takes the last showing dialog that holds the rvData list, so a selection dialog opened
        // over another dialog is the one tapped.
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.rvData) != null }
        val list = dialog.findViewById<RecyclerView>(R.id.rvData)
        // Waits until the adapter has more than i rows, then idles one more second so pending list
        // updates settle before the layout below.
        idleUntil { (list.adapter?.itemCount ?: 0) > i }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Measuring and laying out the list at a fixed 1000 by 2000 pixels creates view holders
        // for the leading rows, which findViewHolderForAdapterPosition needs. A row outside that
        // area would give null and fail the !! below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        // Runs the work the click posted before the dialog is handed back.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun <T : View> Dialog.view(id: Int) = findViewById<T>(id)

    /** The collect tab of the navigation, once its total has loaded. */
    private fun collectTab(controller: org.robolectric.android.controller.ActivityController<NavigationActivity>): NavigationActivity {
        val activity = controller.get()
        // Selecting the collect item switches the tab. The wait covers both the total view and the
        // chart's data, so the assertions that follow see loaded values.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.collect
        idleUntil { activity.findViewById<View>(R.id.tv_total_amount) != null && activity.findViewById<BarChart>(R.id.barChart).data != null }
        // What the dashboard started (its permission request) is not this tab's.
        while (shadowOf(activity).nextStartedActivity != null) shadowOf(activity).nextStartedActivityForResult
        return activity
    }

    /** The screen started for a result last, taken off both of the activity's started lists. */
    private fun nextScreen(activity: Activity): Intent {
        // Tests wait on peekNextStartedActivity, which reads the plain queue, so that entry is
        // popped here too. Otherwise a later wait would pass at once on this old start. The
        // for-result request's intent is what gets returned.
        shadowOf(activity).nextStartedActivity
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    /** Taps item i of the "+" menu, the list of the last window shown. */
    private fun pickFromCollectMenu(activity: NavigationActivity, item: Int) {
        // The scan icon opens the "+" menu in its own window; idling lets that window attach.
        activity.findViewById<View>(R.id.iv_scan).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The menu's list is not under the activity's view tree, so the private mViews list of
        // WindowManagerGlobal is read by reflection. Its last entry is taken as the newest window.
        val windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = windows.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(windows) as List<View>
        // A depth-first search for the first ListView under a view. The !! below fails the test if
        // the newest window holds none.
        fun listIn(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
        // performItemClick with a null view fires the list's item listener for that position. In
        // these tests, position 0 leads to the mobile-number prompt and position 1 to the QR
        // scanner.
        listIn(views.last())!!.performItemClick(null, item, item.toLong())
    }

    private fun typeMobile(number: String) {
        // Fills etValue of the latest dialog and presses btnOk. The mobile prompt and the OTP
        // prompt share these ids, so both are answered this way.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.view<TextView>(R.id.etValue).text = number
        dialog.view<View>(R.id.btnOk).performClick()
    }

    @Test
    fun collectFindsBinsByMobileOrQrAndOpensTheirScreens() {
        signIn()
        Robolectric.buildActivity(NavigationActivity::class.java).setup().use { controller ->
            val activity = collectTab(controller)
            // The server's collected total for today is 200.0, and the chart's first bar holds the
            // same amount.
            assertEquals("200.0", activity.findViewById<TextView>(R.id.tv_total_amount).text.toString())
            val chart = activity.findViewById<BarChart>(R.id.barChart)
            assertEquals(200f, chart.data.dataSets[0].getEntryForIndex(0).y)

            pickFromCollectMenu(activity, 0)
            // An empty number is refused on the device with a toast. An unknown number goes to the
            // server and comes back with the server's message.
            typeMobile("")
            assertEquals("Enter a valid mobile number", toast())
            typeMobile("9999999999")
            idleUntil { toast() == "No bin found for this mobile number" }
            pickFromCollectMenu(activity, 0)
            typeMobile("9000000001")
            // A found bin opens AddPaymentActivity for a result, with the bin and its bills 501
            // and 502 as bin_data.
            idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
            val payment = nextScreen(activity)
            assertEquals(AddPaymentActivity::class.java.name, payment.component!!.className)
            val bin = payment.getSerializableExtra("bin_data") as BinData
            assertEquals(listOf(501, 502), bin.billsData.map { it.billId })

            // Camera permission is granted so the QR option can go on to the scanner. The
            // scanner's answer is returned through receiveResult under SCAN_RESULT.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
            pickFromCollectMenu(activity, 1)
            val scan = nextScreen(activity)
            shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "QR-BIN-002"))
            idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
            val byQr = nextScreen(activity).getSerializableExtra("bin_data") as BinData
            assertEquals("Shivaji Nagar Bin 2" to listOf(504), byQr.binName to byQr.billsData.map { it.billId })
        }
    }

    private fun applySelection() {
        // Applies the choice through the menu_apply action of the showing list dialog's toolbar,
        // as a tap on that menu item would.
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.rvData) != null }
            .view<Toolbar>(R.id.panelToolbar).menu.performIdentifierAction(R.id.menu_apply, 0)
    }

    /**
     * True once the latest dialog shows its tvOtp view, which tells the OTP prompt apart from the
     * mobile prompt.
     */
    private fun otpAsked() = ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvOtp)?.visibility == View.VISIBLE

    @Test
    fun paymentOfBillsIsVerifiedByOtpThenListedAndCounted() {
        signIn()
        // This controller is kept open outside a use block so the payment screen's result can be
        // delivered back to it later. It is closed by hand further down.
        val navigation = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val tab = collectTab(navigation)
        assertEquals("200.0", tab.findViewById<TextView>(R.id.tv_total_amount).text.toString())
        pickFromCollectMenu(tab, 0)
        typeMobile("9000000001")
        idleUntil { shadowOf(tab).peekNextStartedActivity() != null }
        val intent = nextScreen(tab)
        Robolectric.buildActivity(AddPaymentActivity::class.java, intent).setup().use { controller ->
            val screen = controller.get()
            val form = screen.binding
            // The form is filled from the bin passed in. Submitting with no bill chosen is refused
            // with a toast.
            assertEquals("QR-BIN-001", form.etQrcode.text.toString())
            form.btnSubmit.performClick()
            assertEquals("Please select bills", toast())

            form.etBill.performClick()
            // Row 0 is All, and choosing it fills 300.0, the sum of both bills. Reopening and
            // tapping row 0 again and then row 1 leaves a choice worth 150.0.
            tapRow(0)
            applySelection()
            assertEquals("All" to "300.0", form.etBill.text.toString() to form.etAmount.text.toString())
            form.etBill.performClick()
            tapRow(0)
            tapRow(1)
            applySelection()
            assertEquals("150.0", form.etAmount.text.toString())
            form.btnSubmit.performClick()
            assertEquals("Please select a payment method", toast())

            form.etPayment.performClick()
            tapRow(0)
            // Cash hides the reference field. The second method shows it, and a reference is then
            // typed in.
            assertEquals("Cash" to View.GONE, form.etPayment.text.toString() to form.etRefNo.visibility)
            form.etPayment.performClick()
            tapRow(1)
            assertEquals(View.VISIBLE, form.etRefNo.visibility)
            form.etRefNo.setText("UPI-4411")

            form.btnSubmit.performClick()
            // Submitting makes the server store an OTP for the mobile number. The wait needs both
            // that stored OTP and its prompt on screen.
            idleUntil { server.lastPaymentOtp("9000000001") != null && otpAsked() }
            // A two-digit code fails the local check. The four-digit code picked next is chosen so
            // it can never equal the real one: if the OTP is 1234 it sends 4321, otherwise 1234.
            // The server then refuses it.
            typeMobile("12")
            assertEquals("Please enter the OTP", toast())
            val otp = server.lastPaymentOtp("9000000001")!!
            typeMobile(if (otp == "1234") "4321" else "1234")
            idleUntil { toast() == "Invalid OTP" }
            // Submitting again asks for a new OTP. The wait is on the stored value changing, so
            // the old prompt is not taken for the new one.
            form.btnSubmit.performClick()
            idleUntil { server.lastPaymentOtp("9000000001") != otp && otpAsked() }
            typeMobile(server.lastPaymentOtp("9000000001")!!)
            // The receipt dialog with btnPrint follows a verified payment and states the amount
            // paid.
            idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnPrint) != null }
            assertEquals("Total amount 150.0", ShadowDialog.getLatestDialog().view<TextView>(R.id.tvAmount).text.toString())
            // Download closes the screen; the collect tab reloads its total on the result.
            ShadowDialog.getLatestDialog().view<View>(R.id.btnDownload).performClick()
            assertTrue(screen.isFinishing)
            // The screen's result code is passed back to the still-open tab, which is expected to
            // reload its total: 200.0 plus the 150.0 just paid makes 350.0.
            shadowOf(tab).receiveResult(intent, shadowOf(screen).resultCode, null)
            idleUntil { tab.findViewById<TextView>(R.id.tv_total_amount).text.toString() == "350.0" }
        }
        navigation.close()

        // Opens the payment list directly with the range that DateUtility.getDateRange gives for
        // type 1.
        val today = Intent(RuntimeEnvironment.getApplication(), PaymentBinActivity::class.java)
            .putExtra("selected_date", DateUtility.getDateRange(1))
        Robolectric.buildActivity(PaymentBinActivity::class.java, today).setup().use { controller ->
            val screen = controller.get()
            // Two payments are listed, in the order bin 2 then bin 1. The bin 1 row carries the
            // bill number INV-501.
            idleUntil { screen.binding.tvTotalJob.text.toString() == "All - 2" }
            val rows = screen.binding.rvPaymentList.adapter as com.welratec.collectorapp.adapter.PaymentAdapter
            assertEquals(listOf("Shivaji Nagar Bin 2", "Shivaji Nagar Bin 1"), rows.all.map { it.binName })
            assertEquals("INV-501", rows.all[1].billPrintData.billNo)
            // The adapter's text filter narrows the shown rows to one, while all keeps the whole
            // list.
            rows.filter.filter("bin 1")
            idleUntil { rows.itemCount == 1 }
            // onFilterApply with status "2" and the other values as given empties the list: the
            // header count ends in 0 and the no-data view shows.
            screen.onFilterApply("2", "0", "0", "-1")
            idleUntil { screen.binding.tvTotalJob.text.endsWith(" - 0") }
            assertEquals(View.VISIBLE, screen.binding.noDataView.noDataView.visibility)
        }
    }

    @Test
    fun billAmountCountsOnlyTheChosenBills() {
        signIn()
        // Ids 1 and 12 are chosen so that one id's digits appear inside the other. Row 2 is bill
        // 12, after the All row and bill 1, so the amount must be 50.0 alone.
        val bin = BinData(billsData = arrayListOf(BinData.BillsData(1, "INV-1", 100.0), BinData.BillsData(12, "INV-12", 50.0)))
        val intent = Intent(RuntimeEnvironment.getApplication(), AddPaymentActivity::class.java).putExtra("bin_data", bin)
        Robolectric.buildActivity(AddPaymentActivity::class.java, intent).setup().use { controller ->
            val form = controller.get().binding
            form.etBill.performClick()
            tapRow(2)
            applySelection()
            assertEquals("50.0", form.etAmount.text.toString())
        }
    }

    @Test
    fun aNewCollectionRequestDropsTheLastAnswer() {
        signIn()
        // The null check runs right after the second call, before any new answer can arrive, so
        // the previous answer must have been dropped by the call itself.
        val model = MainViewModel()
        model.getPaymentCollection()
        idleUntil { model.mPaymentdata.value != null }
        model.getPaymentCollection()
        assertNull(model.mPaymentdata.value)
    }

    @Test
    fun offlineCollectTabAsksForTheInternetAndShowsNoLoading() = offlineTab(R.id.collect, R.id.panel_total_task) { activity ->
        activity.findViewById<View>(R.id.panel_total_task).performClick()
        shadowOf(activity).receiveResult(nextScreen(activity), Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(loadingShown())
    }

    @Test
    fun exceptionIsRecordedWithItsServiceStatus() {
        signIn()
        // The bill id reaches the screen as the string extra bill_ids. The second screen below has
        // none and reports that.
        val intent = Intent(RuntimeEnvironment.getApplication(), AddExceptionActivity::class.java).putExtra("bill_ids", "506")
        Robolectric.buildActivity(AddExceptionActivity::class.java, intent).setup().use { controller ->
            val screen = controller.get()
            // Submitting before a status is chosen is refused. Row 1 of the status list is the
            // refusal reason checked next.
            screen.binding.btnException.performClick()
            assertEquals("Select service status", toast())
            screen.binding.etService.performClick()
            tapRow(1)
            assertEquals("Owner refused to pay", screen.binding.etService.text.toString())
            screen.binding.etRemark.setText("Will pay next week")
            screen.binding.btnException.performClick()
            // A successful add finishes the screen with RESULT_OK, and the server counts exactly
            // one exception.
            idleUntil { screen.isFinishing }
            assertEquals("Exception added", toast())
            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
            assertEquals(1, server.exceptionCount())
        }
        Robolectric.buildActivity(AddExceptionActivity::class.java).setup().use { controller ->
            controller.get().binding.btnException.performClick()
            // With no bill_ids extra, the button is refused at once with "No bills found".
            assertEquals("No bills found", toast())
        }
    }

    @Test
    fun tapOnTheLaidOutTotalOpensTheCollectedListOfTheChosenRange() {
        signIn()
        Robolectric.buildActivity(NavigationActivity::class.java).setup().use { controller ->
            val activity = collectTab(controller)
            val chart = activity.findViewById<BarChart>(R.id.barChart)
            val today = chart.data
            // Switches the range to this week through the date dialog. The wait compares by
            // identity, so it passes only once a new data object has been set.
            activity.findViewById<View>(R.id.ivDate).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_week).performClick()
            idleUntil { chart.data != null && chart.data !== today }
            val panel = activity.findViewById<View>(R.id.panel_total_task)
            // A real touch needs a laid-out panel. Down and up events go to the decor view at the
            // panel's centre in window coordinates, so the panel's own click handling runs as it
            // does for a finger.
            assertTrue(panel.height > 0)
            val at = IntArray(2).also { panel.getLocationInWindow(it) }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + panel.width / 2f, at[1] + panel.height / 2f, 0))
            shadowOf(Looper.getMainLooper()).idle()
            val list = shadowOf(activity).nextStartedActivity
            assertEquals(PaymentBinActivity::class.java.name, list.component!!.className)
            // The list opens with range type 3, the week chosen above, under selected_date.
            assertEquals(DateUtility.getDateRange(3), list.getSerializableExtra("selected_date"))
        }
    }
}
