/*
 * Tests the e-card screen reached from the drawer. The first member's card shows its number, opens
 * the card PDF in a web view, and opens the KYC screen with that member's data. The card can also
 * be mailed through the backend, and a downloaded copy can be shared. firstCard() brings each test
 * to the bound first row. Started activities are taken from the application shadow in the order
 * they were started, one per nextStartedActivity call.
 */
package com.galnerix.activities.fragments

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galnerix.R
import com.galnerix.activities.HomeActivity
import com.galnerix.activities.KycActivity
import com.galnerix.activities.WebViewActivity
import com.galnerix.dialogMessage
import com.galnerix.freshApp
import com.galnerix.loggedIn
import com.galnerix.open
import com.galnerix.waitFor

import com.google.android.material.navigation.NavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

import java.io.File

@RunWith(RobolectricTestRunner::class)
class MemberDetailsFragmentTest {

    /**
     * This is the shadow of the test application, from which started intents are read.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    /** The e-card screen opened from the drawer, and the card of its first member (Rahul Mehta, E1001). */
    private fun firstCard(): View {
        loggedIn()
        val home = open(HomeActivity::class.java)
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_e_card))
        val recycler = { home.findViewById<RecyclerView>(R.id.member_details_recycler_fragment) }
        // Two rows means the two members listed under E1001.
        assertTrue(waitFor { recycler()?.adapter?.itemCount == 2 })
        // Its condition never holds, so this always runs to its limit of 1, giving a pause before
        // the first row's view holder is looked up.
        waitFor(1) { false }
        // The !! fails the test if position 0 has no bound view holder.
        val card = recycler().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Rahul Mehta", card.findViewById<TextView>(R.id.member_name).text.toString())
        return card
    }

    private fun mailCard(address: String) {
        firstCard().findViewById<View>(R.id.btn_eCard_mail).performClick()
        // The latest alert dialog is the mail dialog the button has just opened.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.edit_dialog_email).setText(address)
        dialog.findViewById<Button>(R.id.sendEmail).performClick()
    }

    @Test
    fun membersListedCardViewedAndKycOpened() {
        val backend = freshApp()
        val card = firstCard()
        assertEquals("Card: UN2001-E1001-1", card.findViewById<TextView>(R.id.member_card_id).text.toString())

        card.findViewById<View>(R.id.btn_eCard).performClick()
        val view = app.nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, view.component!!.className)
        // This is the same link that Backend.cardLink builds from the member's card number.
        assertEquals(backend.baseUrl + "files/card/UN2001-E1001-1.pdf", view.getStringExtra("URL"))

        card.findViewById<View>(R.id.btn_upload_kyc).performClick()
        val kyc = app.nextStartedActivity
        assertEquals(KycActivity::class.java.name, kyc.component!!.className)
        // All four extras are read by key and compared as one list.
        assertEquals(listOf("Rahul Mehta", "UN2001-E1001-1", "E1001", "GRP2001"),
            listOf("memberName", "cardNumber", "empCode", "policyNumber").map { kyc.getStringExtra(it) })
    }

    @Test
    fun mailCardSendsTheCardPdf() {
        val backend = freshApp()
        mailCard("rahul.mehta@acme.example")
        assertTrue(waitFor { backend.outbox.isNotEmpty() })
        // single() also fails if more than one mail was recorded.
        val mail = backend.outbox.single()
        // email() records the address, type, link, policy and employee code as sent. Type C makes
        // it check first that the policy exists.
        assertEquals(listOf("rahul.mehta@acme.example", "C", backend.baseUrl + "files/card/UN2001-E1001-1.pdf", "GRP2001", "E1001"),
            listOf(mail.to, mail.type, mail.link, mail.policy, mail.empCode))
        // The attachment is the PDF that Backend.file makes for the card link, and Backend.pdf
        // output begins with the %PDF header.
        assertTrue(String(mail.attachment).startsWith("%PDF"))
        // This is the backend's own reply message, expected here as a toast.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Mail sent to rahul.mehta@acme.example" })
    }

    @Test
    fun mailCardToAnInvalidAddressIsRefused() {
        val backend = freshApp()
        mailCard("rahul.mehta")
        // The refusal is read at once, and the outbox must still be empty.
        assertEquals("Invalid email id", dialogMessage())
        assertTrue(backend.outbox.isEmpty())
    }

    @Test
    fun shareCardDownloadsThePdfAndOffersIt() {
        freshApp()
        firstCard().findViewById<View>(R.id.share_btn).performClick()
        // The chooser is started only after the download, so the test waits for any started
        // activity before taking it.
        assertTrue(waitFor { app.peekNextStartedActivity() != null })
        val chooser = app.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share intent is carried inside the chooser as its EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The PDF is offered as a content URI with this authority, not as a file path.
        assertEquals("com.galnerix.provider", uri.authority)
        val file = File(RuntimeEnvironment.getApplication().externalCacheDirs.first(), "Rahul Mehta_UN2001-E1001-1_11.pdf")
        // The downloaded copy is the generated PDF, saved under the app's first external cache
        // directory with this exact name.
        assertTrue(file.readText().startsWith("%PDF"))
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast())
    }
}
