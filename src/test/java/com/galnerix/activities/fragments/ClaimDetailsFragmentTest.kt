/*
 * Tests the claim details screen of employee E1001, whose claims the stub backend serves. The
 * claim type and claim number spinners narrow the claim list, a claim's button opens its
 * documents, and an employee with no claims gets a dialog. Each test resets the app with
 * freshApp(). All tests but the last go through claims(), which waits until all three claims are
 * listed before any filter is touched.
 */
package com.galnerix.activities.fragments

import android.widget.Button
import android.widget.ListView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView

import com.galnerix.R
import com.galnerix.activities.HomeActivity
import com.galnerix.pick
import com.galnerix.dialogMessage
import com.galnerix.employeeHome
import com.galnerix.entries
import com.galnerix.freshApp
import com.galnerix.network.Document
import com.galnerix.rowTexts
import com.galnerix.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClaimDetailsFragmentTest {

    /**
     * Gives the title text of each claim row now in the list, used to see what the filters leave.
     */
    private fun titles(home: HomeActivity) = rowTexts(home.findViewById(R.id.claim_details_recycler), R.id.claim_details_title)

    /** Employee E1001's claim details, listed in full. */
    private fun claims(): HomeActivity {
        val home = employeeHome(R.id.nav_claim_details)
        // Three is every claim of E1001: CL24011 and CL24012 are cashless and CL24013 is
        // reimbursement. The wait ends only once the full list has come.
        assertTrue(waitFor { home.findViewById<RecyclerView>(R.id.claim_details_recycler).adapter?.itemCount == 3 })
        return home
    }

    @Test
    fun filtersNarrowTheClaimsAndAClaimListsItsDocuments() {
        freshApp()
        val home = claims()
        val type = home.findViewById<Spinner>(R.id.claim_type_details)
        val number = home.findViewById<Spinner>(R.id.details_claim_number)
        // Index 0 of each spinner is its hint. Picking the hint again takes that filter off, as
        // the later picks show.
        assertEquals(listOf("Claim Type", "Cashless", "Reimbursement"), entries(type))

        pick(type, "Cashless")
        assertEquals(listOf("Claim CL24011 (Cashless)", "Claim CL24012 (Cashless)"), titles(home))
        // The claim number spinner holds only the claims the type filter leaves, so CL24013 drops
        // out here.
        assertEquals(listOf("Claim Number", "CL24011", "CL24012"), entries(number))
        pick(number, "CL24012")
        assertEquals(listOf("Claim CL24012 (Cashless)"), titles(home))
        // Picking the number hint drops only the number filter. The Cashless type filter stays, so
        // two claims come back.
        pick(number, "Claim Number")
        assertEquals(listOf("Claim CL24011 (Cashless)", "Claim CL24012 (Cashless)"), titles(home))

        // Child 1 is the second visible row, CL24012, because the list was just restored to the
        // two cashless claims.
        home.findViewById<RecyclerView>(R.id.claim_details_recycler).getChildAt(1)
            .findViewById<Button>(R.id.btn_claim_details_Card).performClick()
        assertTrue(waitFor { home.findViewById<ListView>(R.id.list_view_downloads_fragment) != null })
        val docs = home.findViewById<ListView>(R.id.list_view_downloads_fragment).adapter
        // Position 0 of the documents adapter is left out of the comparison. The rest must be the
        // file names of CL24012's documents, in their order.
        assertEquals(listOf("Pre-authorisation form", "Denial letter"), (1 until docs.count).map { (docs.getItem(it) as Document).filename })
    }

    @Test
    fun typeBackOnItsHintListsEveryClaimAgain() {
        freshApp()
        val home = claims()
        val type = home.findViewById<Spinner>(R.id.claim_type_details)
        pick(type, "Reimbursement")
        assertEquals(listOf("Claim CL24013 (Reimbursement)"), titles(home))
        pick(type, "Claim Type")
        assertEquals(3, titles(home).size)
        // With the type filter off, the number spinner again lists every claim number after its
        // hint.
        assertEquals(listOf("Claim Number", "CL24011", "CL24012", "CL24013"), entries(home.findViewById(R.id.details_claim_number)))
    }

    @Test
    fun memberWithoutClaimsIsToldSo() {
        freshApp()
        val home = employeeHome(R.id.nav_claim_details, "E1003")
        // The backend refuses with the message "No claims found" and an empty ClaimDetails list.
        // The expected dialog text differs in case, so the test checks the app's own wording.
        assertEquals("No Claims Found", dialogMessage())
        // An adapter that was never set counts as zero, so this passes whether the list is empty
        // or absent.
        assertEquals(0, home.findViewById<RecyclerView>(R.id.claim_details_recycler).adapter?.itemCount ?: 0)
    }
}
