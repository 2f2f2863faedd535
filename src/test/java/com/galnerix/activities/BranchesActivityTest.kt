/*
 * Opens the branch list from its Dashboard tile, checks the rows that the backend sends and what a
 * tap on a phone number starts.
 */
package com.galnerix.activities

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BranchesActivityTest {

    @Test
    fun listsTheBranchesAndDialsOne() {
        freshApp()
        val screen = openTile<BranchesActivity>(R.string.branches)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view_id_branches)
        // The rows arrive with the backend's reply, so the test waits for both.
        assertTrue(waitFor { list.adapter?.itemCount == 2 })
        assertEquals(listOf("Mumbai", "Bengaluru"), rowTexts(list, R.id.office_location))
        assertEquals("14 Residency Road, Bengaluru 560025", rowTexts(list, R.id.office_address)[1])

        // The second row's phone opens the dialler with that number and places no call itself.
        list.getChildAt(1).findViewById<TextView>(R.id.office_phone).performClick()
        val dial = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:080-5550300", dial.action to dial.dataString)
    }
}
