// Stand-in for the chart library (MPAndroidChart), which no registry here serves: a View drawing a pie, its centre text and legend.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/** Slices start at the top and run clockwise, each as large as its share of the values' sum. */
class PieChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    constructor(context: Context) : this(context, null)

    var data: PieData? = null
    var centerText: CharSequence = ""
    /** In percent of the pie's radius. */
    var holeRadius = 50f
    /** Kept for the caller; this stand-in does not spin the pie on a drag. */
    var dragDecelerationFrictionCoef = 0.9f
    var description = Description()
    val legend = Legend()
    private var entryLabels = true
    private var entryLabelColor = Color.WHITE
    private var entryLabelTypeface: Typeface? = null
    private var highlighted: IntArray? = null
    private val extraOffsets = FloatArray(4)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setDrawEntryLabels(enabled: Boolean) {
        entryLabels = enabled
    }

    fun setEntryLabelColor(color: Int) {
        entryLabelColor = color
    }

    fun setEntryLabelTypeface(tf: Typeface) {
        entryLabelTypeface = tf
    }

    /** Moves the slices at these entry indexes out by the data set's selectionShift; null moves none. */
    fun highlightValues(indexes: IntArray?) {
        highlighted = indexes
        invalidate()
    }

    /** Extra space (dp) kept free at each side. */
    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        floatArrayOf(left, top, right, bottom).copyInto(extraOffsets)
    }

    /**
     * Nothing here handles touch, so a tap never highlights a slice; in the library a tap selects
     * a slice and a drag rotates the pie.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no data set this stub draws nothing, unlike the library's chart, which shows its
        // no-data text in place of the pie.
        val set = data?.dataSet ?: return
        val dp = resources.displayMetrics.density
        val left = paddingLeft + extraOffsets[0] * dp
        val top = paddingTop + extraOffsets[1] * dp
        val right = width - paddingRight - extraOffsets[2] * dp
        val bottom = height - paddingBottom - extraOffsets[3] * dp

        // Legend: a colour box and the label of each entry, at the top right.
        paint.typeface = Typeface.DEFAULT
        paint.textSize = 12 * dp
        val box = 10 * dp
        val maxText = (right - left) * 0.4f - box * 1.5f
        val rows = set.entries.map { e -> if (legend.isWordWrapEnabled) wrap(e.label, maxText) else listOf(e.label) }
        val legendWidth = box * 1.5f + (rows.flatten().maxOfOrNull { paint.measureText(it) } ?: 0f)
        var y = top
        rows.forEachIndexed { i, lines ->
            paint.color = set.color(i)
            canvas.drawRect(right - legendWidth, y, right - legendWidth + box, y + box, paint)
            paint.color = Color.DKGRAY
            lines.forEach { line ->
                canvas.drawText(line, right - legendWidth + box * 1.5f, y + box, paint)
                y += paint.textSize * 1.2f
            }
            y += 4 * dp
        }

        // Pie, beside the legend unless the legend is drawn inside.
        val pieRight = if (legend.inside) right else right - legendWidth - 8 * dp
        val shift = set.selectionShift * dp
        val radius = min(pieRight - left, bottom - top) / 2 - shift
        if (radius <= 0) return
        val cx = (left + pieRight) / 2
        val cy = (top + bottom) / 2
        val total = set.entries.sumOf { it.value.toDouble() }.toFloat()
        if (total <= 0f) {
            paint.color = Color.LTGRAY
            canvas.drawCircle(cx, cy, radius, paint)
        }
        var start = -90f
        val hole = radius * holeRadius / 100
        set.entries.forEachIndexed { i, e ->
            if (total <= 0f || e.value <= 0f) return@forEachIndexed
            val sweep = e.value / total * 360
            val mid = Math.toRadians((start + sweep / 2).toDouble())
            val out = if (highlighted?.contains(i) == true) shift else 0f
            val x = cx + out * cos(mid).toFloat()
            val yy = cy + out * sin(mid).toFloat()
            paint.color = set.color(i)
            canvas.drawArc(RectF(x - radius, yy - radius, x + radius, yy + radius), start, sweep, true, paint)
            // The value, and the label when asked for, halfway between the hole and the rim.
            val tx = x + (hole + radius) / 2 * cos(mid).toFloat()
            val ty = yy + (hole + radius) / 2 * sin(mid).toFloat()
            paint.textAlign = Paint.Align.CENTER
            paint.color = data!!.valueTextColor
            paint.textSize = data!!.valueTextSize * dp
            canvas.drawText(data!!.formatter.getFormattedValue(e.value), tx, ty, paint)
            if (entryLabels) {
                paint.color = entryLabelColor
                paint.typeface = entryLabelTypeface ?: Typeface.DEFAULT
                canvas.drawText(e.label, tx, ty + paint.textSize * 1.2f, paint)
                paint.typeface = Typeface.DEFAULT
            }
            paint.textAlign = Paint.Align.LEFT
            start += sweep
        }

        // The hole with the centre text, one line per "\n".
        paint.color = Color.WHITE
        canvas.drawCircle(cx, cy, hole, paint)
        paint.color = Color.BLACK
        paint.textSize = 12 * dp
        paint.textAlign = Paint.Align.CENTER
        val lines = centerText.toString().split("\n")
        lines.forEachIndexed { i, line -> canvas.drawText(line, cx, cy + paint.textSize * (i - (lines.size - 1) / 2f + 0.35f), paint) }
        if (description.text.isNotEmpty()) {
            paint.textAlign = Paint.Align.RIGHT
            paint.color = Color.DKGRAY
            canvas.drawText(description.text, right, bottom - paint.descent(), paint)
        }
        paint.textAlign = Paint.Align.LEFT
    }

    /** Breaks text at spaces into lines no wider than width; a single longer word keeps its own line. */
    private fun wrap(text: String, width: Float): List<String> = text.split(" ").fold(mutableListOf()) { lines, word ->
        val joined = if (lines.isEmpty()) word else lines.last() + " " + word
        if (lines.isNotEmpty() && paint.measureText(joined) <= width) lines[lines.size - 1] = joined else lines += word
        lines
    }
}
