/*
 * Checks the history tab's totals and stacked day chart against the per-day stop counts that the
 * test server holds for user 101. assertRange takes a range from DateUtility.getDateRange, keeps
 * the stops whose day offsets fall inside it and sums visited, upcoming and missed. It then
 * compares those sums, and each day's bar and axis label, with what the tab shows. Range ends and
 * today are both turned into dates in the Asia/Kolkata zone, so offsets and ranges are counted by
 * the same days.
 */
package com.welratec.collectorapp.ui

import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welratec.collectorapp.R
import com.welratec.collectorapp.StandInTest
import com.welratec.collectorapp.extra.DateUtility
import com.welratec.collectorapp.ui.activity.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h960dp")
class HistoryTest : StandInTest() {

    private val zone = ZoneId.of("Asia/Kolkata")

    /** The stand-in's stops of user 101 by day offset: visited, upcoming, missed. */
    private val stops = mapOf(0 to listOf(1, 4, 0), 1 to listOf(0, 2, 0), -2 to listOf(1, 0, 1), -3 to listOf(2, 0, 1))

    private fun day(millis: Long) = Instant.ofEpochMilli(millis).atZone(zone).toLocalDate()

    /** Checks the totals, and one stacked bar per day of the range with its day label. */
    private fun assertRange(activity: NavigationActivity, chart: BarChart, type: Int, label: String) {
        // from and to are epoch milliseconds, and turning them into dates lets offsets be compared
        // by day. Example: if today is a Wednesday and the range runs Sunday to Saturday, offsets
        // 0, 1, -2 and -3 all fall in. That gives sums of 4 visited, 6 upcoming and 2 missed, for
        // a total of 12.
        val (from, to) = DateUtility.getDateRange(type)
        val today = LocalDate.now(zone)
        val inRange = stops.filterKeys { !today.plusDays(it.toLong()).isBefore(day(from)) && !today.plusDays(it.toLong()).isAfter(day(to)) }
        val sums = (0..2).map { k -> inRange.values.sumOf { it[k] } }
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals(sums.sum().toString(), text(R.id.tv_total_bin))
        assertEquals(listOf(sums[0], sums[1], sums[2]).map { it.toString() },
            listOf(text(R.id.tvVisited), text(R.id.tvUpcoming), text(R.id.tvMissed)))
        // A range with no stops is expected to have no bars at all. Otherwise there is one bar for
        // each calendar day from first to last inclusive, so a week has seven entries even on days
        // without stops.
        val days = if (inRange.isEmpty()) 0 else (day(to).toEpochDay() - day(from).toEpochDay() + 1).toInt()
        val set = chart.data.dataSets[0]
        assertEquals(days, set.entryCount)
        for (i in 0 until days) {
            val date = day(from).plusDays(i.toLong())
            // Days without stops are expected as zero bars. Each bar stacks the visited, upcoming
            // and missed counts in that order.
            val counts = stops[(date.toEpochDay() - today.toEpochDay()).toInt()] ?: listOf(0, 0, 0)
            assertEquals(counts.map { it.toFloat() }, set.getEntryForIndex(i).yVals.toList())
            // The label of bar i is that day formatted with the given pattern: EEE for the week,
            // dd for the month.
            assertEquals(SimpleDateFormat(label, Locale.ENGLISH).format(date.atStartOfDay(zone).toInstant().toEpochMilli()),
                chart.xAxis.valueFormatter.getAxisLabel(i.toFloat(), chart.xAxis))
        }
    }

    @Test
    fun offlineHistoryTabAsksForTheInternetAndShowsNoLoading() = offlineTab(R.id.history, R.id.tv_total_bin)

    @Test
    fun historyShowsTotalsAndDayChartForWeekAndMonth() {
        signIn()
        Robolectric.buildActivity(NavigationActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.history
            idleUntil { activity.findViewById<View>(R.id.tv_total_bin) != null && activity.findViewById<BarChart>(R.id.barChart).data != null }
            val chart = activity.findViewById<BarChart>(R.id.barChart)!!
            // The tab opens on this week, captioned Sunday to Saturday, which matches range type
            // 3.
            assertEquals("This week" to "Sunday - Saturday", activity.findViewById<TextView>(R.id.tvDate).text.toString() to
                activity.findViewById<TextView>(R.id.tvChartDate).text.toString())
            assertRange(activity, chart, 3, "EEE")

            activity.findViewById<View>(R.id.ivDate).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_month).performClick()
            // The week's data object is kept so the wait passes only once the month's data
            // replaces it.
            val week = chart.data
            idleUntil { chart.data != null && chart.data !== week }
            assertEquals("This month", activity.findViewById<TextView>(R.id.tvDate).text.toString())
            val month = java.time.YearMonth.now(zone)
            val caption = java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)
            // The month caption runs from day 1 to the month's last day, both in dd MMM yyyy.
            assertEquals("${month.atDay(1).format(caption)} - ${month.atEndOfMonth().format(caption)}",
                activity.findViewById<TextView>(R.id.tvChartDate).text.toString())
            assertRange(activity, chart, 4, "dd")
        }
    }
}
