/*
 * Opens the dos-and-don'ts tile and checks that the backend's entries are listed under two
 * headings, numbered from 1 in each group.
 */
package com.galnerix.activities

import android.view.View
import android.widget.ListView

import com.galnerix.R
import com.galnerix.freshApp
import com.galnerix.openTile
import com.galnerix.rowTexts
import com.galnerix.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DoAndDontActivityTest {

    @Test
    fun listsTheDosThenTheDontsUnderTheirHeadings() {
        freshApp()
        val screen = openTile<DoAndDontActivity>(R.string.do_and_don_t)
        val list = screen.findViewById<ListView>(R.id.list_view_do_dont_activity)
        // Eight rows are two headings plus six entries. The entry texts skip the heading rows, so
        // index 3 is the first don't.
        assertTrue(waitFor { list.adapter?.count == 8 })
        assertEquals(listOf("DO's", "DONT's"), rowTexts(list, R.id.list_item_header))
        assertEquals("1.  Carry your e-card when you visit a network hospital.", rowTexts(list, R.id.list_item)[0])
        assertEquals("1.  Do not sign blank claim forms.", rowTexts(list, R.id.list_item)[3])
        // A plain entry hides the view-document button that document rows show.
        assertEquals(View.GONE, list.getChildAt(1).findViewById<View>(R.id.btn_view_document).visibility)
    }
}
