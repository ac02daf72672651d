/*
 * Formats chart Y-axis labels as whole numbers with English digits.
 */
package com.welratec.collectorapp.extra

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Locale

class YAxisValueFormatterInEnglish : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // toInt truncates toward zero, so 12.7 shows as "12" and -0.5 as "0"; Locale.ENGLISH keeps
        // Western digits whatever the device locale is.
        return String.format(Locale.ENGLISH, "%01d", value.toInt())
    }
}
