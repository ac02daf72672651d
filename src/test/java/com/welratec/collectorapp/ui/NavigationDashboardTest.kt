/*
 * Drives NavigationActivity under Robolectric on a fixed 480x960 dp screen, after signIn, and
 * inspects the dashboard fragment reached through the nav host's primary navigation fragment.
 * openDashboard builds and sets up the activity, then idles until the allocated-job count is
 * filled, so every test starts from loaded dashboard data. The tests check the counters, the OSM
 * map overlays and the upcoming list, GPS requests across pause and resume, a QR scan round trip
 * answered with a faked activity result, and bottom-navigation tabs with the FAB. Each controller
 * is closed by use when its block ends.
 */
package com.welratec.collectorapp.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.maps.model.LatLng
import com.welratec.collectorapp.R
import com.welratec.collectorapp.StandInTest
import com.welratec.collectorapp.base.osmmap.OsmClusterRender
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.model.BinList
import com.welratec.collectorapp.model.DashboardItemNew
import com.welratec.collectorapp.ui.activity.CheckDetailsActivity
import com.welratec.collectorapp.ui.activity.NavigationActivity
import com.welratec.collectorapp.ui.fragment.DashBoardFragmentNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.TilesOverlay
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h960dp")
class NavigationDashboardTest : StandInTest() {

    /**
     * Finds the NavHostFragment in the mainNavHost container; the cast throws if that container
     * holds any other fragment.
     */
    private fun navHost(activity: NavigationActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment

    /**
     * The dashboard is the nav host's primary navigation fragment, so this cast holds only while
     * the dashboard destination is current; called after moving to history or profile it would
     * throw.
     */
    private fun dashboard(activity: NavigationActivity) =
        navHost(activity).childFragmentManager.primaryNavigationFragment as DashBoardFragmentNew

    private fun openDashboard(): ActivityController<NavigationActivity> {
        signIn()
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        // setup() returns before the dashboard data arrives; waiting for tvAllocatedJob text keeps
        // later assertions from reading empty counters.
        idleUntil { dashboard(controller.get()).binding.tvAllocatedJob.text.isNotEmpty() }
        return controller
    }

    /**
     * Taps the scan icon, checks the started request carries the SCAN action, then answers it with
     * RESULT_OK and the code under the SCAN_RESULT extra, the way a scanner app replies.
     */
    private fun scan(activity: NavigationActivity, code: String) {
        dashboard(activity).binding.ivScan.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.google.zxing.client.android.SCAN", request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", code))
    }

    @Test
    fun dashboardShowsCountsBinsOnTheOsmMapAndTheUpcomingList() {
        openDashboard().use { controller ->
            val activity = controller.get()
            val screen = dashboard(activity)
            with(screen.binding) {
                // Counters in order allocated, visited, upcoming, missed: 5 allocated = 1 visited
                // + 4 upcoming + 0 missed.
                assertEquals(listOf("5", "1", "4", "0"), listOf(tvAllocatedJob, tvVisited, tvUpcoming, tvMissed).map { it.text.toString() })
            }
            val map = screen.mapProviderView as MapView
            // All five allocated bins land in the single cluster overlay, while the list below
            // holds only the four upcoming ones.
            assertEquals(5, map.overlays.filterIsInstance<OsmClusterRender>().single().items.size)
            assertEquals(4, screen.binding.rvBinList.adapter!!.itemCount)
            // The location overlay is not on the map yet; its GPS updates still stop while paused.
            val gps = shadowOf(activity.getSystemService(LocationManager::class.java))
            // Pausing must drop the GPS request and resuming must register exactly one again; a
            // count of 2 after resume would mean a listener kept across the pause.
            controller.pause()
            assertEquals(0, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size)
            controller.resume()
            assertEquals(1, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size)
            // Turning isGpsEnabled on is what puts the MyLocationNewOverlay on the map.
            activity.mMainViewModel.isGpsEnabled.value = true
            assertTrue(map.overlays.any { it is MyLocationNewOverlay })
            // Cleared, the map keeps its tiles, and a line, plain or dashed, then goes above them.
            val points = arrayListOf(LatLng(18.53, 73.85), LatLng(18.54, 73.86))
            // Each lambda returns the overlay it drew, so draw().javaClass is compared with the
            // second overlay after clearMap left only the TilesOverlay.
            for (draw in listOf({ screen.addPolyLine(Color.RED, 4, points) }, { screen.addDashedPolyLine(R.color.bgVisited, 4, points) })) {
                screen.clearMap()
                assertEquals(listOf(TilesOverlay::class.java, draw().javaClass), map.overlays.map { it.javaClass })
            }

            // The toggle shows the list; idling the main looper lets the RecyclerView lay out,
            // otherwise position 0 has no view holder and the !! fails.
            screen.binding.layMapOrList.performClick()
            assertEquals(View.VISIBLE, screen.binding.rvBinList.visibility)
            shadowOf(Looper.getMainLooper()).idle()
            screen.binding.rvBinList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val details = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(CheckDetailsActivity::class.java.name, details.component?.className)
            // Tapping the first row starts CheckDetailsActivity with that row under
            // checkpointDetailItem, an upcoming bin with binStatus 0.
            assertEquals(0, (details.getSerializableExtra("checkpointDetailItem") as BinList).binStatus)

            // a refresh that answers no bins
            activity.mMainViewModel.mDashBoardDataNew.value = Result.Success(DashboardItemNew())
            // An empty DashboardItemNew must clear both map and list; sumOf also passes when no
            // cluster overlay or several remain.
            assertEquals(0, map.overlays.filterIsInstance<OsmClusterRender>().sumOf { it.items.size })
            assertEquals(0, screen.binding.rvBinList.adapter!!.itemCount)
        }
    }

    @Test
    fun scanningAnUpcomingBinTurnsItVisited() {
        // CAMERA is granted first so tapping scan goes straight to the scanner request instead of
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        openDashboard().use { controller ->
            val activity = controller.get()
            val visited = dashboard(activity).binding.tvVisited.text.toString().toInt()
            scan(activity, "QR-BIN-002")
            idleUntil { ShadowToast.getTextOfLatestToast() == "Scan successful" }
            // Visited rises by one from the value read before the scan, and upcoming falls from 4
            // to 3.
            idleUntil { dashboard(activity).binding.tvVisited.text.toString() == "${visited + 1}" }
            assertEquals("3", dashboard(activity).binding.tvUpcoming.text.toString())

            // A code that matches no bin gets the invalid-code toast.
            scan(activity, "NO-SUCH-BIN")
            idleUntil { ShadowToast.getTextOfLatestToast() == "Invalid QR code" }
        }
    }

    @Test
    fun tabsSwitchDestinationsAndTheFabBringsTheDashboardBack() {
        openDashboard().use { controller ->
            val activity = controller.get()
            val navController = navHost(activity).navController
            // Reads the resource id the FAB drawable was created from, which tells the selected
            // and unselected dashboard icons apart.
            val fabIcon = { shadowOf(activity.binding.fab.drawable).createdFromResId }
            activity.binding.bottomNavigation.selectedItemId = R.id.history
            idleUntil { navController.currentDestination?.id == R.id.history }
            // Away from the dashboard the FAB shows the unselected icon; tapping it navigates back
            // and restores the selected one.
            assertEquals(R.drawable.ic_dashboard_unselect, fabIcon())

            activity.binding.fab.performClick()
            idleUntil { navController.currentDestination?.id == R.id.dashboard }
            assertEquals(R.drawable.ic_dashboard, fabIcon())

            activity.binding.bottomNavigation.selectedItemId = R.id.profile
            idleUntil { navController.currentDestination?.id == R.id.profile }
        }
    }
}
