/*
 * Checks the downloads list built from the backend's documents: opening one in WebViewActivity,
 * mailing one through the backend, an address that is refused, and the list adapter's reuse of a
 * row. A test fails if its row count or the recorded mail differs.
 */
package com.galnerix.activities

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import com.galnerix.R
import com.galnerix.adapter.CustomListAdapter
import com.galnerix.dialogMessage
import com.galnerix.freshApp
import com.galnerix.network.CommonData
import com.galnerix.network.Document
import com.galnerix.openTile
import com.galnerix.rowTexts
import com.galnerix.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class DownloadsActivityTest {

    /** Taps E-mail on the list's row [row], types [address] and taps Send. */
    private fun mail(list: ListView, row: Int, address: String) {
        // The E-mail button opens an alert with an address field and its own Send button, found
        // through the latest alert dialog.
        list.getChildAt(row).findViewById<Button>(R.id.document_email).performClick()
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.edit_dialog_email).setText(address)
        dialog.findViewById<Button>(R.id.sendEmail).performClick()
    }

    @Test
    fun listsTheDocumentsOpensOneAndMailsAnother() {
        val backend = freshApp()
        val screen = openTile<DownloadsActivity>(R.string.downloads)
        val list = screen.findViewById<ListView>(R.id.list_view_downloads_activity)
        // Four rows: the Documents heading and three documents, so child 1 is the first document.
        assertTrue(waitFor { list.adapter?.count == 4 })
        assertEquals(listOf("1.  Claim Form", "2.  Pre-authorisation Form", "3.  KYC Form"), rowTexts(list, R.id.list_item))
        assertEquals("Documents", list.getChildAt(0).findViewById<TextView>(R.id.list_item_header).text)

        // The View button starts WebViewActivity with the document's full address, the backend's
        // base URL plus the document's relative path.
        list.getChildAt(1).findViewById<Button>(R.id.btn_view_document).performClick()
        val view = shadowOf(screen).nextStartedActivity
        val url = backend.baseUrl + "files/doc/1.pdf"
        assertEquals(url, view.getStringExtra("URL"))
        val page = Robolectric.buildActivity(WebViewActivity::class.java, view).setup().get()
        assertEquals("Downloads", page.findViewById<Button>(R.id.toolbar_button).text)
        // The WebView loads a page whose URL ends with the URL-encoded document address, so the
        // document is passed to that page as a parameter.
        assertTrue(shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith(URLEncoder.encode(url, "UTF-8")))

        // Row 3 is the third document; its mail carries that document's link and the type D.
        mail(list, 3, "asha.rao@mail.example")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Mail sent to asha.rao@mail.example" })
        val mail = backend.outbox.single()
        assertEquals("asha.rao@mail.example" to backend.baseUrl + "files/doc/3.pdf", mail.to to mail.link)
        assertEquals("D", mail.type)
    }

    @Test
    fun aRefusedAddressShowsTheBackendsReason() {
        val backend = freshApp()
        val screen = openTile<DownloadsActivity>(R.string.downloads)
        val list = screen.findViewById<ListView>(R.id.list_view_downloads_activity)
        assertTrue(waitFor { list.adapter?.count == 4 })
        // Lays the list out so that getChildAt returns its rows; the texts themselves are not
        // used.
        rowTexts(list, R.id.list_item)
        // An address without a domain ends in an alert, and the outbox stays empty.
        mail(list, 1, "asha.rao")
        assertEquals("Invalid email id", dialogMessage())
        assertTrue(backend.outbox.isEmpty())
    }

    @Test
    fun aRowRecycledFromAPlainEntryShowsTheDocumentButtons() {
        // Calls the adapter directly. The row built for a plain CommonData entry is passed back as
        // the recycled view for a Document, which must show its number, title and both document
        // buttons again.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rows = arrayListOf<Any>(CommonData("Carry your e-card", "", 1), Document("Claim Form", 1, "files/doc/1.pdf"))
        val adapter = CustomListAdapter(activity, rows)
        val list = ListView(activity)
        val row = adapter.getView(1, adapter.getView(0, null, list), list)
        assertEquals("1.  Claim Form", row.findViewById<TextView>(R.id.list_item).text)
        assertEquals(View.VISIBLE, row.findViewById<Button>(R.id.btn_view_document).visibility)
        assertEquals(View.VISIBLE, row.findViewById<Button>(R.id.document_email).visibility)
    }
}
