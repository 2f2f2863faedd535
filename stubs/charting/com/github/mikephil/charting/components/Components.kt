// Stand-in for the chart library (MPAndroidChart), which no registry here serves: the chart's description and legend settings.
package com.github.mikephil.charting.components

/** Text drawn at the chart's bottom right; empty draws nothing. */
class Description {
    var text: String = ""
}

/** The list of colour boxes and entry labels; this stand-in lays it out only at the top right, one entry under another. */
class Legend {
    enum class LegendVerticalAlignment { TOP }
    enum class LegendHorizontalAlignment { RIGHT }
    enum class LegendOrientation { VERTICAL }

    /**
     * The library defaults to bottom, left and horizontal instead.
     */
    var verticalAlignment = LegendVerticalAlignment.TOP
    var horizontalAlignment = LegendHorizontalAlignment.RIGHT
    var orientation = LegendOrientation.VERTICAL
    /** Long labels break at spaces to keep the legend within 40% of the chart's width. */
    var isWordWrapEnabled = false
    /** Drawn over the pie's area when true; beside it, with the pie made smaller, when false. */
    var inside = false
        private set

    fun setDrawInside(enabled: Boolean) {
        inside = enabled
    }
}
