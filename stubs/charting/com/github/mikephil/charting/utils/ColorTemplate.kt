// Stand-in for the chart library (MPAndroidChart), which no registry here serves: the colour list HomeFragmentHrAgBr uses.
package com.github.mikephil.charting.utils

object ColorTemplate {
    /** Five pale colours (light blue, green, yellow, peach, lilac) that keep black value text readable. */
    val VORDIPLOM_COLORS = intArrayOf(0xFFB3E5FC.toInt(), 0xFFC8E6C9.toInt(), 0xFFFFF59D.toInt(), 0xFFFFCCBC.toInt(), 0xFFE1BEE7.toInt())
}
