package com.welratec.collectorapp.extra

import android.content.Context
import com.welratec.collectorapp.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Date ranges of the app's date pickers, as from/to epoch millis in the user's time zone (the
 * default one, set by BaseApplication.setUserTimeZone). Types: 1 today, 2 yesterday, 3 this week
 * (Sunday to Saturday), 4 this month, 5 last month.
 */
object DateUtility {

    fun getDateRange(type: Int): Pair<Long, Long> {
        val from = Utility.getUserCalendar()
        from.set(Calendar.HOUR_OF_DAY, 0)
        from.set(Calendar.MINUTE, 0)
        from.set(Calendar.SECOND, 0)
        from.set(Calendar.MILLISECOND, 0)
        val to = from.clone() as Calendar
        when (type) {
            2 -> {
                from.add(Calendar.DAY_OF_MONTH, -1)
                to.add(Calendar.DAY_OF_MONTH, -1)
            }
            3 -> {
                from.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - from.get(Calendar.DAY_OF_WEEK))
                to.timeInMillis = from.timeInMillis
                to.add(Calendar.DAY_OF_MONTH, 6)
            }
            4, 5 -> {
                if (type == 5) from.add(Calendar.MONTH, -1)
                from.set(Calendar.DAY_OF_MONTH, 1)
                to.timeInMillis = from.timeInMillis
                to.set(Calendar.DAY_OF_MONTH, from.getActualMaximum(Calendar.DAY_OF_MONTH))
            }
        }
        to.add(Calendar.DAY_OF_MONTH, 1)
        return Pair(from.timeInMillis, to.timeInMillis - 1)
    }

    fun getDateTitle(type: Int, context: Context): String = context.getString(
        when (type) {
            2 -> R.string.yesterday
            3 -> R.string.this_week
            4 -> R.string.this_month
            5 -> R.string.last_month
            else -> R.string.today
        }
    )

    fun getFullDate(millis: Long): String =
        SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(millis)

    /** A moment as a text fit for a file name, e.g. "17 Dec 2026 01 20 50 PM". */
    fun getReportDateString(calendar: Calendar): String =
        SimpleDateFormat("dd MMM yyyy hh mm ss a", Locale.ENGLISH).format(calendar.time)
}
