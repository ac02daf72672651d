/*
 * Exercises the job and checkpoint screens against the test server. It covers the job tab of
 * NavigationActivity with its date header, search, filter and no-data view, and CheckPointActivity
 * opened for one job or for a status range. It also covers the FilterDialog's row callbacks and
 * multi-selection ids, and CheckDetailsActivity's map, GPS requests, scan check and navigation
 * chooser. The helpers read adapter contents through BaseRecyclerAdapter.all, type into the
 * toolbar's MySearchView and pick filter rows by name, retrying with idleUntil until the row is
 * laid out. Started screens and results are read from and fed to Robolectric's shadows.
 */
package com.welratec.collectorapp.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.welratec.collectorapp.R
import com.welratec.collectorapp.StandInTest
import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.extra.MySearchView
import com.welratec.collectorapp.filter.base.FilterDialog
import com.welratec.collectorapp.filter.base.FilterStatusAdapter
import com.welratec.collectorapp.filter.base.FilterTownAdapter
import com.welratec.collectorapp.filter.base.FilterWardAdapter
import com.welratec.collectorapp.filter.base.FilterZoneAdapter
import com.welratec.collectorapp.model.FilterItems
import com.welratec.collectorapp.model.BinList
import com.welratec.collectorapp.model.JobData
import com.welratec.collectorapp.model.Location
import com.welratec.collectorapp.ui.activity.CheckDetailsActivity
import com.welratec.collectorapp.ui.activity.CheckPointActivity
import com.welratec.collectorapp.ui.activity.NavigationActivity
import com.welratec.collectorapp.ui.fragment.DashBoardFragmentNew
import com.welratec.collectorapp.ui.fragment.JobFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.TilesOverlay
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h960dp")
class JobsTest : StandInTest() {

    /**
     * Job 1001 in the shape the server lists it, used to open its checkpoints directly. Its town,
     * zone and ward make up the header checked later.
     */
    private val morningJob = JobData(
        jobId = 1001, jobStatus = 1, jobName = "Morning Route Ward 1",
        townName = "North Town", zoneName = "Zone A", wardName = "Ward 1"
    )

    /**
     * Maps every item the adapter holds in all, whether or not it is laid out. The !! fails on a
     * null item.
     */
    private fun names(list: RecyclerView, name: (Any) -> String) =
        (list.adapter as BaseRecyclerAdapter<*, *>).all.map { name(it!!) }

    /**
     * setQuery with submit false only changes the text. The tests then wait for the list to narrow
     * as the screen reacts to the change.
     */
    private fun search(toolbar: Toolbar, query: String) =
        (toolbar.menu.findItem(R.id.menu_search).actionView as MySearchView).setQuery(query, false)

    /** Taps the row of that name in the filter dialog's list. */
    private fun pick(dialog: FilterDialog, name: String) = idleUntil {
        // The block is true only when an attached row with that exact tv_name was found and
        // clicked, so idleUntil keeps idling until the list has laid that row out. Rows not yet
        // attached are not searched.
        val list = dialog.rootView.recyclerFilter
        (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_name).text == name }?.performClick() != null
    }

    /** Picks town, zone and ward by name in the filter dialog and applies it. */
    private fun filter(town: String, zone: String, ward: String) {
        // Town, zone and ward are picked in that order, each in the tab opened by its radio
        // button. After menu_apply the dialog must have closed.
        val dialog = ShadowDialog.getLatestDialog() as FilterDialog
        pick(dialog, town)
        dialog.rootView.rbZone.performClick()
        pick(dialog, zone)
        dialog.rootView.rbWard.performClick()
        pick(dialog, ward)
        dialog.rootView.toolbar.toolbar.menu.performIdentifierAction(R.id.menu_apply, 0)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun jobsOfADateRangeNarrowBySearchAndFilterAndOpenTheirCheckpoints() {
        signIn()
        Robolectric.buildActivity(NavigationActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val host = activity.supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment
            // Waits for the dashboard's allocated-job text first, so the job tab is opened only
            // after the start fragment has loaded.
            idleUntil { (host.childFragmentManager.primaryNavigationFragment as DashBoardFragmentNew).binding.tvAllocatedJob.text.isNotEmpty() }
            activity.binding.bottomNavigation.selectedItemId = R.id.job
            // The nav host replaces the fragment, so the job fragment is looked up only once its
            // view exists.
            idleUntil { (host.childFragmentManager.primaryNavigationFragment as? JobFragment)?.view != null }
            val fragment = host.childFragmentManager.primaryNavigationFragment as JobFragment
            val toolbar = activity.binding.toolbar.root as Toolbar
            val list = fragment.binding.rvJobList
            fun jobs() = names(list) { (it as JobData).jobName }

            // Both of today's jobs are listed, and the count reads All - 2.
            idleUntil { fragment.binding.tvTotalJob.text.toString() == "All - 2" }
            assertEquals(listOf("Morning Route Ward 1", "Evening Route Ward 2"), jobs())
            // Both are today's: one date header, above the first.
            idleUntil { list.findViewHolderForAdapterPosition(1) != null }
            val header = fragment.resources.getDimensionPixelOffset(R.dimen.task_sticky_header)
            // Only the first row gets the sticky header's height as top decoration. The second, on
            // the same day, gets none.
            assertEquals(listOf(header, 0), (0..1).map { list.layoutManager!!.getTopDecorationHeight(list.getChildAt(it)) })
            // Searching for evening leaves one job, and clearing the query brings both back.
            search(toolbar, "evening")
            idleUntil { jobs() == listOf("Evening Route Ward 2") }
            search(toolbar, "")
            idleUntil { jobs().size == 2 }

            // An upcoming job opens nothing; one under way opens its checkpoints.
            idleUntil { list.findViewHolderForAdapterPosition(1) != null }
            // Each call pops one request. The loop empties the queue so the null check below tests
            // only the tap on row 1.
            while (shadowOf(activity).nextStartedActivityForResult != null) Unit // the dashboard's permission request
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            // Row 1, the upcoming job, starts nothing. Row 0 opens CheckPointActivity for a
            // result, with job 1001 as checkpointItem.
            assertNull(shadowOf(activity).nextStartedActivityForResult)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val opened = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(CheckPointActivity::class.java.name, opened.component!!.className)
            assertEquals(1001, (opened.getSerializableExtra("checkpointItem") as JobData).jobId)

            fragment.binding.ivFilter.performClick()
            filter("North Town", "Zone A", "Ward 2")
            // The header joins town, zone, ward, status and count with dashes. Only the Ward 2 job
            // remains.
            idleUntil { fragment.binding.tvTotalJob.text.toString() == "North Town - Zone A - Ward 2 - All - 1" }
            assertEquals(listOf("Evening Route Ward 2"), jobs())

            // Yesterday has no job: the no-data view.
            fragment.onOptionsItemSelected(toolbar.menu.findItem(R.id.menu_date))
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yesterday).performClick()
            idleUntil { fragment.binding.noDataView.noDataView.visibility == View.VISIBLE }
            // With no jobs, the list is hidden, and the header keeps the filter with a count of 0.
            assertEquals(View.GONE, list.visibility)
            assertEquals("North Town - Zone A - Ward 2 - All - 0", fragment.binding.tvTotalJob.text.toString())
        }
    }

    @Test
    fun checkpointsOfAJobOrOfARangeWithFilterAndSearch() {
        signIn()
        // The user's time zone, as the navigation screen sets it on entry.
        BaseApplication.SINGLETON_INSTANCE.setUserTimeZone()
        val jobIntent = Intent(RuntimeEnvironment.getApplication(), CheckPointActivity::class.java)
            .putExtra("checkpointItem", morningJob)
        Robolectric.buildActivity(CheckPointActivity::class.java, jobIntent).setup().use { controller ->
            val activity = controller.get()
            fun bins() = names(activity.binding.rvJobList) { (it as BinList).binName }
            // Job 1001 has three bins. The screen is titled with the job name, the header joins
            // town, zone and ward, and the filter panel is hidden.
            idleUntil { bins().size == 3 }
            assertEquals("Morning Route Ward 1", activity.title)
            assertEquals("North Town- Zone A- Ward 1", activity.binding.tvHeader.text.toString())
            assertEquals(View.GONE, activity.binding.panelFilter.visibility)
            // The search narrows the bins by name to the one matching model.
            search(activity.binding.toolbar.root as Toolbar, "model")
            idleUntil { bins() == listOf("Model Colony Bin") }

            idleUntil { activity.binding.rvJobList.findViewHolderForAdapterPosition(0) != null }
            // Tapping a bin opens CheckDetailsActivity for a result, with the bin as
            // checkpointDetailItem.
            activity.binding.rvJobList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val details = shadowOf(activity).nextStartedActivityForResult
            assertEquals(CheckDetailsActivity::class.java.name, details.intent.component!!.className)
            assertEquals("QR-BIN-003", (details.intent.getSerializableExtra("checkpointDetailItem") as BinList).qrcode)

            // A verified bin comes back OK: the list is fetched again and OK is passed back.
            shadowOf(activity).receiveResult(details.intent, Activity.RESULT_OK, null)
            // After the OK result the list is filled again with all three bins, no longer narrowed
            // to one. Back then passes RESULT_OK on.
            idleUntil { bins().size == 3 }
            activity.onBackPressed()
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }

        // Without a job: today's upcoming bins, narrowed by the filter.
        val rangeIntent = Intent(RuntimeEnvironment.getApplication(), CheckPointActivity::class.java)
            .putExtra("selected_status", 0).putExtra("select_header", 1)
        Robolectric.buildActivity(CheckPointActivity::class.java, rangeIntent).setup().use { controller ->
            val activity = controller.get()
            // selected_status 0 with select_header 1 opens today's upcoming bins across all jobs:
            // four of them, under the title Today.
            idleUntil { activity.binding.tvTotalJob.text.toString() == "All - All - All - Upcoming - 4" }
            assertEquals("Today", activity.title)
            activity.binding.ivFilter.performClick()
            filter("North Town", "Zone A", "Ward 1")
            // The filter leaves the two upcoming bins of Ward 1.
            idleUntil { activity.binding.tvTotalJob.text.toString() == "North Town - Zone A - Ward 1 - Upcoming - 2" }
            assertEquals(listOf("Shivaji Nagar Bin 2", "Model Colony Bin"),
                names(activity.binding.rvJobList) { (it as BinList).binName })
        }
    }

    @Test
    fun filterRowsReportTheirSelectionAndMultiSelectionKeepsAllApart() {
        signIn()
        val rangeIntent = Intent(RuntimeEnvironment.getApplication(), CheckPointActivity::class.java)
            .putExtra("selected_status", 0).putExtra("select_header", 1)
        Robolectric.buildActivity(CheckPointActivity::class.java, rangeIntent).setup().use { controller ->
            controller.get().binding.ivFilter.performClick()
            val dialog = ShadowDialog.getLatestDialog() as FilterDialog
            // A tap on a row selects it and reports it checked, as a tap on its box does.
            val reported = ArrayList<Boolean>()
            // Records every reported check. Town and zone changes are also passed on to the dialog
            // so its dependent lists still follow the picks. Ward and status reports are only
            // recorded.
            val listener = object : FilterTownAdapter.OnChildCheckTownChange, FilterZoneAdapter.OnChildCheckZoneChange,
                FilterWardAdapter.OnChildCheckWardChange, FilterStatusAdapter.OnChildCheckStatusChange {
                override fun onCheckTownChild(isChecked: Boolean, id: Int) { reported += isChecked; dialog.onCheckTownChild(isChecked, id) }
                override fun onCheckZoneChild(isChecked: Boolean, zoneId: Int) { reported += isChecked; dialog.onCheckZoneChild(isChecked, zoneId) }
                override fun onCheckWardChild(isChecked: Boolean, id: Int) { reported += isChecked }
                override fun onCheckStatusChild(isChecked: Boolean, id: Int) { reported += isChecked }
            }
            dialog.adTown.setOnChildCheckChange(listener)
            dialog.adZone.setOnChildCheckChange(listener)
            dialog.adWard.setOnChildCheckChange(listener)
            dialog.adStatus.setOnChildCheckChange(listener)
            // Each tab is opened by its radio button and one row picked, so the four taps must
            // report four checks of true.
            for ((tab, row) in listOf(dialog.rootView.rbTown to "North Town", dialog.rootView.rbZone to "Zone A",
                    dialog.rootView.rbWard to "Ward 2", dialog.rootView.rbStatus to "Missed")) {
                tab.performClick()
                pick(dialog, row)
            }
            assertEquals(listOf(true, true, true, true), reported)

            // With several towns checked, a zone still lists its wards.
            dialog.adTown.isSingleSelection = false
            // With single selection off, the checked towns report as ids joined by commas, "1,2".
            assertEquals("1,2", dialog.adTown.checkItems)
            // Checking zone 11 lists All plus both wards, even with two towns selected.
            dialog.onCheckZoneChild(true, 11)
            assertEquals(listOf("All", "Ward 1", "Ward 2"), dialog.adWard.all.map { it.name })
            // Status 0 (Upcoming) is a status; the "All" entry (-1) is not among the ids.
            with(dialog.adStatus) {
                isSingleSelection = false
                // The checked statuses report as 2, 0, 1, with 0 kept. getCheckAllZeroItems gives
                // -1 while every row is checked. Once addItems gives two unchecked rows, it gives
                // an empty result and the checked count is 0.
                assertEquals("2,0,1", getCheckItems())
                assertEquals("-1", getCheckAllZeroItems())
                addItems(arrayListOf(FilterItems("Upcoming", 0, isCheck = false), FilterItems("Missed", 2, isCheck = false)))
                assertEquals("", getCheckAllZeroItems())
                assertEquals(0, getCheckedCount())
            }
        }
    }

    /**
     * Starts CheckDetailsActivity with the bin as checkpointDetailItem and returns its controller,
     * already through setup.
     */
    private fun details(bin: BinList) = Robolectric.buildActivity(
        CheckDetailsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CheckDetailsActivity::class.java).putExtra("checkpointDetailItem", bin)
    ).setup()

    @Test
    fun checkpointDetailsVerifyTheBinByScanAndNavigateToIt() {
        signIn()
        // Camera permission is granted up front so btnScan goes on to start the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Bin 2 of job 1001, with status 0 and a real place, used for both the scan and the
        // navigation checks.
        val bin = BinList(
            binId = 2, jobNo = 1001, binStatus = 0, binName = "Shivaji Nagar Bin 2", qrcode = "QR-BIN-002",
            location = Location("4 JM Road, Shivaji Nagar", 18.5322, 73.8501), haltTime = "5 min", estTime = "08:00"
        )
        details(bin).use { controller ->
            val activity = controller.get()
            // Status 0 shows as Upcoming, with the halt time and a visible scan button.
            assertEquals("Upcoming", activity.binding.BinStatus.text.toString())
            assertEquals("5 min", activity.binding.tvHalt.text.toString())
            assertEquals(View.VISIBLE, activity.binding.btnScan.visibility)
            // The map is treated as ready once a Marker overlay is on it.
            idleUntil { (activity.mapProviderView as? MapView)?.overlays?.any { it is Marker } == true }
            // The location overlay's GPS updates stop while the screen is paused.
            val gps = shadowOf(activity.getSystemService(LocationManager::class.java))
            controller.pause()
            // Pausing must remove the GPS request, and resuming must register exactly one again.
            assertEquals(0, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size)
            controller.resume()
            assertEquals(1, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size)
            // Cleared, the map keeps its tiles and taps, and a line goes above them.
            activity.clearMap()
            val line = activity.addPolyLine(Color.RED, 4, arrayListOf(LatLng(18.53, 73.85), LatLng(18.54, 73.86)))
            // After clearMap, the overlays are expected to be tiles, the tap overlay and then the
            // new polyline, in that order.
            assertEquals(listOf(TilesOverlay::class.java, MapEventsOverlay::class.java, line.javaClass),
                (activity.mapProviderView as MapView).overlays.map { it.javaClass })
            // Under OSM the camera jumps, so the move is over at once.
            activity.animateCameraWithCameraPosition(LatLng(18.53, 73.85), 0f)
            assertTrue(activity.isAnimate)

            // Taps scan, takes the started request and answers it with RESULT_OK and the code
            // under SCAN_RESULT.
            fun scan(code: String) {
                activity.binding.btnScan.performClick()
                val request = shadowOf(activity).nextStartedActivityForResult
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", code))
            }
            // The scan is checked against the bin's job: another job's bin is refused.
            scan("QR-BIN-004")
            // QR-BIN-004 belongs to another job, so a toast refuses it and the screen stays open.
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("This bin is not part of the job", ShadowToast.getTextOfLatestToast())
            assertFalse(activity.isFinishing)

            // btnCurrent starts a chooser around an intent whose data begins with geo:0,0?q=.
            activity.binding.btnCurrent.performClick()
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertTrue((chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.data.toString().startsWith("geo:0,0?q="))

            // The bin's own code finishes the screen with RESULT_OK and a success toast.
            scan("QR-BIN-002")
            idleUntil { activity.isFinishing }
            assertEquals("Scan successful", ShadowToast.getTextOfLatestToast())
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }

        // A bin without a proper place can't be navigated to.
        details(bin.copy(binStatus = 0, location = Location("", 0.0, 0.0))).use { controller ->
            while (shadowOf(controller.get()).nextStartedActivity != null) Unit
            // An empty address with 0,0 coordinates makes btnCurrent toast instead of starting
            // anything. The queue was emptied first, so the null check sees only this tap.
            controller.get().binding.btnCurrent.performClick()
            assertEquals("Location is not proper", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(controller.get()).nextStartedActivity)
        }
    }
}
