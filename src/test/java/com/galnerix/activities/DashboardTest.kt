/*
 * Checks the update offer that the Dashboard shows once the backend's version reply arrives. Each
 * test first edits the seeded version record and then starts the Dashboard, so the reply carries
 * the changed values.
 */
package com.galnerix.activities

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

import com.galnerix.freshApp
import com.galnerix.waitFor

import com.google.gson.JsonObject

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    /**
     * The second entry of the seeded appVersions array; the tests change it in place.
     */
    private fun android(db: JsonObject) = db.getAsJsonArray("appVersions")[1].asJsonObject

    /**
     * The offer appears only after the version reply, so this waits until some dialog is showing.
     */
    private fun updateOffer(): AlertDialog {
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun offersAnUpdateFromTheStoreWhenTheBackendHasANewerVersion() {
        freshApp()
        val dashboard = Robolectric.buildActivity(Dashboard::class.java).setup().get()
        val offer = updateOffer()
        assertEquals("Please update your app from play store.", offer.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals(View.VISIBLE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)

        // The neutral button opens a store search through a market: URI.
        offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://search?q=galnerix&c=apps", shadowOf(dashboard).nextStartedActivity.dataString)
    }

    @Test
    fun aForcedUpdateLeavesNoCancel() {
        // With forcefully_update set to 1, Cancel is hidden and Back doesn't dismiss the offer.
        android(freshApp().db).addProperty("forcefully_update", "1")
        Robolectric.buildActivity(Dashboard::class.java).setup()
        val offer = updateOffer()
        assertEquals(View.GONE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        offer.onBackPressed()
        assertTrue(offer.isShowing)
    }

    @Test
    fun versionPartsCompareAsNumbers() {
        // Compared as text, 1.100 would sort below 1.22, but as numbers 100 > 22, so an update is
        // offered.
        android(freshApp().db).addProperty("app_ver", "1.100")
        Robolectric.buildActivity(Dashboard::class.java).setup()
        updateOffer()
    }

    @Test
    fun offersNoUpdateWhenTheBackendVersionIsThisOne() {
        // An equal version gets no offer: no dialog shows within three seconds.
        android(freshApp().db).addProperty("app_ver", "1.22")
        Robolectric.buildActivity(Dashboard::class.java).setup()
        // No dialog within a few seconds: the reply has nothing else to show.
        assertFalse(waitFor(3) { ShadowDialog.getLatestDialog() != null })
    }
}
