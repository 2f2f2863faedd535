/*
 * Opens Contact Us from its Dashboard tile and checks that its values come from the backend and
 * that tapping them starts the dialler or a mail app.
 */
package com.galnerix.activities

import android.content.Intent
import android.widget.TextView

import com.galnerix.R
import com.galnerix.freshApp
import com.galnerix.openTile
import com.galnerix.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactUsActivityTest {

    @Test
    fun tappingANumberDialsItAndAnAddressWritesToIt() {
        freshApp()
        val screen = openTile<ContactUsActivity>(R.string.contact_us)
        val helpline = screen.findViewById<TextView>(R.id.tv_helpline_no_value)
        // The helpline is filled in from the backend's reply, so the test waits until it appears.
        assertTrue(waitFor { helpline.text == "02255500100" })
        assertEquals("Galnerix House, 1 Nariman Point, Mumbai 400021", screen.findViewById<TextView>(R.id.tv_registered_office_value).text)

        helpline.performClick()
        val dial = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:02255500100", dial.action to dial.dataString)
        // An address opens ACTION_SENDTO with a mailto: URI, which only mail apps handle.
        screen.findViewById<TextView>(R.id.tv_contact_us_email2_value).performClick()
        val mail = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO to "mailto:claims@galnerix.example", mail.action to mail.dataString)
    }
}
