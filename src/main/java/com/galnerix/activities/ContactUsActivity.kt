/*
 * Shows contact details on a screen whose toolbar button goes back through the base class back
 * handling. onCreate either reuses the response held in DataHolder or, when none is held, passes
 * this activity to ApiHelper. setContactUsDetails fills six text views and makes four of them
 * tappable: phone values go to AppExtension.makePhoneCall and email values go to
 * AppExtension.sendEmail.
 */
package com.galnerix.activities

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.network.ContactUs

class ContactUsActivity : AppCompatActivity() {

    /**
     * Hold the last tapped number or address; each stays empty until its first tap and is
     * overwritten by each later tap.
     */
    private var phoneNumber = ""
    private var recipient = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        findViewById<Button>(R.id.toolbar_button).text = getString(R.string.dashboard)
        findViewById<TextView>(R.id.txt_toolbar_title).text = getString(R.string.contact_us)

        findViewById<Button>(R.id.toolbar_button).setOnClickListener {
            super.onBackPressed()
        }

        // Null means no response is held yet; otherwise the held one is shown at once without a
        // new request.
        if (DataHolder.contactUsResponse == null)
            ApiHelper.getContactUsResponse(this, this, null)
        else
            setContactUsDetails(DataHolder.contactUsResponse!!)
    }

    /**
     * Website and registered office are only displayed; the other four views get click listeners
     * bound to this response's values, and a later call replaces both texts and listeners.
     */
    fun setContactUsDetails(contactUs: ContactUs) {
        findViewById<TextView>(R.id.tv_registered_office_value).text = contactUs.regoffice
        findViewById<TextView>(R.id.tv_contact_us_tollFree_value).text = contactUs.tollfreeno
        findViewById<TextView>(R.id.tv_helpline_no_value).text = contactUs.helplineno
        findViewById<TextView>(R.id.tv_contact_us_email1_value).text = contactUs.email
        findViewById<TextView>(R.id.tv_contact_us_email2_value).text = contactUs.email1
        findViewById<TextView>(R.id.tv_website_value).text = contactUs.website

        findViewById<TextView>(R.id.tv_helpline_no_value).setOnClickListener {
            phoneNumber = contactUs.helplineno
            AppExtension.makePhoneCall(this, phoneNumber)
        }

        findViewById<TextView>(R.id.tv_contact_us_tollFree_value).setOnClickListener {
            phoneNumber = contactUs.tollfreeno
            AppExtension.makePhoneCall(this, phoneNumber)
        }

        findViewById<TextView>(R.id.tv_contact_us_email1_value).setOnClickListener {
            recipient = contactUs.email
            AppExtension.sendEmail(this, recipient)
        }

        findViewById<TextView>(R.id.tv_contact_us_email2_value).setOnClickListener {
            recipient = contactUs.email1
            AppExtension.sendEmail(this, recipient)
        }
    }
}
