/*
 * Robolectric tests of the FAQ screen opened from its dashboard tile. Each test waits until the
 * expandable list's adapter holds three question groups, then clicks rows by flat position and
 * reads the visible row texts. Row positions shift as groups open, because an open group's answer
 * row sits directly under its question.
 */
package com.galnerix.activities

import android.widget.ExpandableListView
import android.widget.TextView

import com.galnerix.R
import com.galnerix.freshApp
import com.galnerix.openTile
import com.galnerix.rowTexts
import com.galnerix.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaqActivityTest {

    /** Taps the question at list row [row]. */
    private fun tap(list: ExpandableListView, row: Int) {
        // The flat row position is also used as the child index, which holds only while the first
        // visible row is row 0. The row id comes from the list itself, so the click goes through
        // the list's own group expand handling.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row))
    }

    @Test
    fun tappingAQuestionShowsItsAnswer() {
        freshApp()
        val screen = openTile<FaqActivity>(R.string.faq)
        val list = screen.findViewById<ExpandableListView>(R.id.expandable_list)
        assertTrue(waitFor { list.expandableListAdapter?.groupCount == 3 })
        assertEquals("3 questions", screen.findViewById<TextView>(R.id.item_count).text)
        assertEquals("1.  What is a network hospital?", rowTexts(list, android.R.id.text1)[0])

        // Expanding group 0 puts its answer at flat row 1, directly under the question.
        tap(list, 0)
        assertEquals("A hospital where cashless treatment is arranged with your insurer.", rowTexts(list, android.R.id.text1)[1])
    }

    @Test
    fun openingAnotherQuestionClosesTheOneOpenBefore() {
        freshApp()
        val list = openTile<FaqActivity>(R.string.faq).findViewById<ExpandableListView>(R.id.expandable_list)
        assertTrue(waitFor { list.expandableListAdapter?.groupCount == 3 })
        // The result is unused. As in the first test, rows are read before a tap, and tap takes
        // the clicked view from getChildAt.
        rowTexts(list, android.R.id.text1)
        tap(list, 0)
        rowTexts(list, android.R.id.text1)
        tap(list, 2) // the second question, below the first one's answer
        // Only one question stays open at a time: group 0 closes when group 1 opens.
        assertFalse(list.isGroupExpanded(0))
        assertTrue(list.isGroupExpanded(1))
    }
}
