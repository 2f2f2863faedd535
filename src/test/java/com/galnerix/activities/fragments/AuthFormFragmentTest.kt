/*
 * Tests the member form HR sees before member screens. A policy number and employee code, typed or
 * picked through an employee search sheet, open the member's e-card, claim details or claim
 * intimation. auth opens a drawer item, checks for the form and its Member Login title, and
 * submits. A policy the logged-in HR does not handle is refused with a toast and the form stays
 * shown.
 */
package com.galnerix.activities.fragments

import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.galnerix.R
import com.galnerix.activities.HomeActivityHrAgBr
import com.galnerix.drawerTap
import com.galnerix.entries
import com.galnerix.freshApp
import com.galnerix.hrHome
import com.galnerix.rowTexts
import com.galnerix.shown
import com.galnerix.type
import com.galnerix.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AuthFormFragmentTest {

    /** Opens drawer item [item], fills the member form and submits it. */
    private fun auth(hr: HomeActivityHrAgBr, item: Int, policy: String, empCode: String) {
        drawerTap(hr, item)
        assertTrue(shown(hr) is AuthFormFragment)
        assertEquals("Member Login", hr.findViewById<TextView>(R.id.txt_toolbar_title_home).text)
        type(shown(hr)!!.requireView(), R.id.auth_policy_no to policy, R.id.auth_emp_code to empCode)
        hr.findViewById<Button>(R.id.btn_submit_auth).performClick()
    }

    @Test
    fun hrFindsAnEmployeeByNameThenOpensTheirECardClaimsAndIntimation() {
        freshApp()
        val hr = hrHome()
        drawerTap(hr, R.id.nav_e_card)
        val form = shown(hr) as AuthFormFragment
        type(form.requireView(), R.id.auth_policy_no to "GRP2001")
        hr.findViewById<Button>(R.id.btn_search_employee).performClick()
        // The search sheet opens as a child fragment of the form, so the test waits for it there.
        assertTrue(waitFor { form.childFragmentManager.fragments.isNotEmpty() })
        val sheet = form.childFragmentManager.fragments.single() as EmployeeSearchBottomSheetDialog
        sheet.requireView().findViewById<EditText>(R.id.dialog_employee_search_edittext).setText("an")
        val found = sheet.requireView().findViewById<RecyclerView>(R.id.dialog_employee_search_recyclerView)
        // Only one employee of GRP2001 matches "an": Sana Khan.
        assertTrue(waitFor { found.adapter!!.itemCount == 1 })
        assertEquals(listOf("Sana Khan"), rowTexts(found, android.R.id.text1))
        // Picking the row writes that employee's code into the form.
        found.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val empCode = form.requireView().findViewById<EditText>(R.id.auth_emp_code)
        assertEquals("E1002", empCode.text.toString())

        hr.findViewById<Button>(R.id.btn_submit_auth).performClick()
        assertTrue(waitFor { shown(hr) is MemberDetailsFragment })
        val cards = hr.findViewById<RecyclerView>(R.id.member_details_recycler_fragment)
        assertTrue(waitFor { cards.adapter?.itemCount == 1 })
        assertEquals(listOf("Sana Khan"), rowTexts(cards, R.id.member_name))

        auth(hr, R.id.nav_claim_details, "GRP2001", "E1002")
        // The list may not exist until the member's claims arrive, so a missing list counts as 0
        // items.
        assertTrue(waitFor { (hr.findViewById<RecyclerView>(R.id.claim_details_recycler)?.adapter?.itemCount ?: 0) == 3 })

        auth(hr, R.id.nav_claim_intimation, "GRP2001", "E1002")
        // There are two entries: a Select Member prompt at position 0, then the one member.
        assertTrue(waitFor { hr.findViewById<Spinner>(R.id.claim_member)?.adapter?.count == 2 })
        assertEquals(listOf("Select Member", "Sana Khan"), entries(hr.findViewById(R.id.claim_member)))
    }

    @Test
    fun memberOfAPolicyTheHrDoesNotHandleIsRefused() {
        freshApp()
        val hr = hrHome()
        auth(hr, R.id.nav_claim_details, "GRP2002", "E2001")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Policy GRP2002 is not handled by hr.acme" })
        // After the refusal the form stays on screen for another try.
        assertTrue(shown(hr) is AuthFormFragment)
    }
}
