// Stand-in for the chart library (MPAndroidChart), which no registry here serves: how slice values are written.
package com.github.mikephil.charting.formatter

import java.util.Locale

/** Writes a value with the given number of decimal places, e.g. 12.0 with 0 digits as "12". */
class DefaultValueFormatter(private val digits: Int) {
    /**
     * Unlike the library's formatter, this adds no thousands separators.
     */
    fun getFormattedValue(value: Float): String = String.format(Locale.ROOT, "%.${digits}f", value)
}
