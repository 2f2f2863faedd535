/*
 * Robolectric test of the health tips list opened from its dashboard tile. It waits for four rows,
 * then checks that the first and last tips show their 1-based number in front.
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
class HealthTipsActivityTest {

    @Test
    fun listsTheNumberedTips() {
        freshApp()
        val list = openTile<HealthTipsActivity>(R.string.health_tips).findViewById<ListView>(R.id.list_view_health_tips)
        assertTrue(waitFor { list.adapter?.count == 4 })
        // These rows are read with View.NO_ID, while the other lists in these tests name a child
        // text view.
        val tips = rowTexts(list, View.NO_ID)
        assertEquals("1. Walk for thirty minutes a day.", tips[0])
        assertEquals("4. Have a health check-up every year.", tips[3])
    }
}
