package com.welratec.collectorapp.extra

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Labels bar i of a chart with the day of millis[i]: the week day for a week (type 3), the day of
 * the month for a month (4, 5), the date for a single day (1, 2). Between bars there is no label.
 */
class DateValueFormatter(private val millis: ArrayList<String>, private val dateType: Int) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val day = millis.getOrNull(value.toInt())?.toLongOrNull()
        if (day == null || value != value.toInt().toFloat()) return ""
        val pattern = when (dateType) {
            3 -> "EEE"
            4, 5 -> "dd"
            else -> "dd MMM"
        }
        return SimpleDateFormat(pattern, Locale.ENGLISH).format(day)
    }
}
