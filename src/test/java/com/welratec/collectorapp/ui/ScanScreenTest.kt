/*
 * Robolectric tests of MainActivity's dashboard and QR scan flow. The first test grants the camera
 * permission, answers each scanner launch through scan(), and follows the navigation from the
 * dashboard to the success screen and back, checking the visit count. The second stops the server
 * before launch and checks that the dashboard reports the failure and leaves its count empty.
 */
package com.welratec.collectorapp.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.welratec.collectorapp.R
import com.welratec.collectorapp.StandInTest
import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.ui.activity.MainActivity
import com.welratec.collectorapp.ui.fragment.DashBoardFragment
import com.welratec.collectorapp.ui.fragment.ScanSuccessFullFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScanScreenTest : StandInTest() {

    @Test
    fun dashboardShowsTodayAndAnAcceptedScanShowsTheSuccessScreen() {
        signIn()
        // The user's time zone, as the navigation screen sets it on entry.
        BaseApplication.SINGLETON_INSTANCE.setUserTimeZone()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val nav = activity.findNavController(R.id.fragmentContainerView)
            fun shown(): Fragment? = activity.supportFragmentManager
                .findFragmentById(R.id.fragmentContainerView)?.childFragmentManager?.primaryNavigationFragment
            // Looks the dashboard up again on each call and throws if another screen is shown.
            fun dashboard() = (shown() as DashBoardFragment).binding
            fun scan(code: String) {
                // Robolectric removes this intent as it is read, so each scan() needs its own scan
                // click first.
                val request = shadowOf(activity).nextStartedActivityForResult
                assertNotNull(activity.packageManager.resolveActivity(request.intent, 0))
                // The code goes back as RESULT_OK under "SCAN_RESULT", as the result of that
                // launch.
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", code))
            }

            idleUntil { dashboard().tvPointCount.text.isNotEmpty() }
            assertEquals("1", dashboard().tvPointCount.text.toString())
            assertEquals(1, dashboard().rvLocation.adapter!!.itemCount)
            // One point, one location and seven history rows come from the server's data for this
            // collector.
            assertEquals(7, dashboard().rvHistory.adapter!!.itemCount)

            // A bin of another collector: the server's message, and the dashboard stays.
            dashboard().btnScan.performClick()
            scan("QR-BIN-006")
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("This bin is not assigned to you", ShadowToast.getTextOfLatestToast())
            assertEquals(R.id.dashBoardFragment, nav.currentDestination!!.id)

            dashboard().btnScan.performClick()
            scan("QR-BIN-002")
            // Both conditions are checked so that the casts to ScanSuccessFullFragment below
            // cannot fail.
            idleUntil { nav.currentDestination!!.id == R.id.scanSuccessFullFragment && shown() is ScanSuccessFullFragment }

            // "Scan another" scans again; done goes back to the dashboard, which counts the visit.
            (shown() as ScanSuccessFullFragment).binding.ivScanAnother.performClick()
            scan("QR-BIN-003")
            // getLatestDialog() gives null if no dialog was ever shown, and this line would then
            // throw.
            idleUntil { !ShadowDialog.getLatestDialog().isShowing }
            (shown() as ScanSuccessFullFragment).binding.tvDone.performClick()
            // The count goes from 1 to 3: QR-BIN-002 and QR-BIN-003 were accepted, and the
            // rejected QR-BIN-006 adds nothing.
            idleUntil { shown() is DashBoardFragment && dashboard().tvPointCount.text.toString() == "3" }
        }
    }

    @Test
    fun dashboardTellsWhenTheServerCannotBeReached() {
        signIn()
        server.stop()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            // A dialog must have been shown and be closed by now; with none, getLatestDialog()
            // gives null and this throws.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            val shown = controller.get().supportFragmentManager.findFragmentById(R.id.fragmentContainerView)!!
                .childFragmentManager.primaryNavigationFragment as DashBoardFragment
            // The count stays empty because no data arrived.
            assertEquals("", shown.binding.tvPointCount.text.toString())
        }
    }
}
