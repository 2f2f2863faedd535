// Stand-in for the chart library (MPAndroidChart), which no registry here serves: the entries, colours and value style of a pie.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.DefaultValueFormatter

class PieEntry(val value: Float, val label: String)

class PieDataSet(val entries: List<PieEntry>, val label: String) {
    /** How far (dp) a highlighted slice moves out of the pie. */
    var selectionShift = 12f
    /**
     * Starts empty here; the library's data sets start with one default colour.
     */
    val colors = ArrayList<Int>()
    /** Whether entry icons are drawn; entries here carry none. */
    var icons = true
        private set

    fun setDrawIcons(enabled: Boolean) {
        icons = enabled
    }

    fun setColors(vararg colors: Int) {
        this.colors.clear()
        this.colors.addAll(colors.toList())
    }

    /** The colour of entry i; the colours repeat when there are fewer than entries. */
    fun color(i: Int): Int = if (colors.isEmpty()) Color.GRAY else colors[i % colors.size]
}

class PieData(val dataSet: PieDataSet) {
    var formatter = DefaultValueFormatter(1)
        private set
    /** In dp. */
    var valueTextSize = 13f
        private set
    var valueTextColor = Color.WHITE
        private set

    fun setValueFormatter(f: DefaultValueFormatter) {
        formatter = f
    }

    fun setValueTextSize(size: Float) {
        valueTextSize = size
    }

    fun setValueTextColor(color: Int) {
        valueTextColor = color
    }
}
