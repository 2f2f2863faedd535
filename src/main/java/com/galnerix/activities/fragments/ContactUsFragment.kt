/*
 * Shows the contact details (registered office, toll-free and helpline numbers, two email
 * addresses, website) and makes the numbers and emails tappable. onCreate sets the host activity's
 * toolbar title and hides its nearby-hospitals button. onCreateView inflates the layout, then
 * fills it from DataHolder.contactUsResponse when that is cached. Otherwise it hands the activity
 * and the fragment itself to ApiHelper.getContactUsResponse and returns the layout still unfilled.
 * setContactUsDetails is public and takes a nullable view, so it can also be called from outside
 * this class.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.network.ContactUs

class ContactUsFragment : Fragment(){

    /**
     * Both fields start empty, and each tap overwrites them with the value it passes on, so they
     * always hold the last number or address used.
     */
    private var phoneNumber : String = ""
    private var recipient : String = ""

    /**
     * Each read calls requireActivity, which throws IllegalStateException if the fragment is not
     * attached to an activity at that moment.
     */
    private val mActivity: FragmentActivity
        get() = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar title and nearby-hospitals button live in the host activity's layout; this
        // runs in onCreate before the fragment has a view, and a fragment restored during the
        // host's super.onCreate finds neither, since the host has no layout yet.
        mActivity.findViewById<TextView>(R.id.txt_toolbar_title_home)?.text = getString(R.string.contact_us)
        val nearByHospitalsBtn = mActivity.findViewById<Button>(R.id.btn_nearby_hospitals_fragment)
        nearByHospitalsBtn?.visibility = View.GONE

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_contact_us, container, false)
        // A null cache means the details have not been loaded, so the layout is returned blank and
        // the request is given this fragment.
        if(DataHolder.contactUsResponse == null)
            ApiHelper.getContactUsResponse(mActivity , mActivity , this)
        else
        {
            setContactUsDetails(DataHolder.contactUsResponse!!, view)
        }
        return view
    }

    /**
     * Each lookup is null-safe, so a null view or a layout missing an id leaves that field
     * untouched. The first email view shows contactUs.email and the second shows contactUs.email1.
     */
    fun setContactUsDetails(contactUs: ContactUs, view: View?){
        val registeredOfficeValue : TextView? = view?.findViewById(R.id.tv_registered_office_value)
        registeredOfficeValue?.text = contactUs.regoffice
        val tollFreeValue : TextView? = view?.findViewById(R.id.tv_contact_us_tollFree_value)
        tollFreeValue?.text = contactUs.tollfreeno
        val helpLineNoValue : TextView? = view?.findViewById(R.id.tv_helpline_no_value)
        helpLineNoValue?.text = contactUs.helplineno
        val email1Value : TextView? = view?.findViewById(R.id.tv_contact_us_email1_value)
        email1Value?.text = contactUs.email
        val email2Value : TextView? = view?.findViewById(R.id.tv_contact_us_email2_value)
        email2Value?.text = contactUs.email1
        val websiteValue : TextView? = view?.findViewById(R.id.tv_website_value)
        websiteValue?.text = contactUs.website

        // The listeners capture the contactUs object passed in, so a tap dials the value from that
        // object rather than the text on screen. Calling this again replaces the earlier
        // listeners.
        view?.findViewById<TextView>(R.id.tv_helpline_no_value)?.setOnClickListener {
            phoneNumber = contactUs.helplineno
            AppExtension.makePhoneCall(mActivity, phoneNumber)
        }

        view?.findViewById<TextView>(R.id.tv_contact_us_tollFree_value)?.setOnClickListener {
            phoneNumber = contactUs.tollfreeno
            AppExtension.makePhoneCall(mActivity, phoneNumber)
        }

        view?.findViewById<TextView>(R.id.tv_contact_us_email1_value)?.setOnClickListener {
            recipient = contactUs.email
            AppExtension.sendEmail(mActivity, recipient)

        }

        view?.findViewById<TextView>(R.id.tv_contact_us_email2_value)?.setOnClickListener {
            recipient = contactUs.email1
            AppExtension.sendEmail(mActivity, recipient)
        }

    }
}
