/*
 * Home screen with a grid of shortcut icons and an optional company logo card. onViewCreated sets
 * the toolbar title. It wires each icon in SmartIconsMapping to HomeActivity.navigateTo, then
 * reads the stored user data from PrefManager. If that data has a logo, it decodes the logo from
 * hex and shows it in the card.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.activities.HomeActivity
import com.galnerix.common.PrefManager

class EmployeeHomeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_employee_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // There is no safe call here, unlike the other fragments' title updates, so the host
        // layout must contain this title view by the time the fragment's view exists.
        requireActivity().findViewById<TextView>(R.id.txt_toolbar_title_home).text = "Home"

        // If the host is not a HomeActivity, the safe cast gives null and taps do nothing.
        SmartIconsMapping.forEach { (iconId, drawerId) ->
            view.findViewById<View>(iconId).setOnClickListener{
                (activity as? HomeActivity)?.navigateTo(drawerId)
            }
        }
        // Decoding errors and a null bitmap (turned into a failure by requireNotNull) both skip
        // onSuccess. In that case the card keeps the visibility set in the layout, and only a
        // decoded bitmap makes it visible.
        PrefManager(requireContext()).getUserdata(requireContext())?.also {
            it.empCompLogo?.let { encodedImage ->
                runCatching {
                    AppExtension.decodeHexToBitmap(encodedImage)
                }.mapCatching {
                    requireNotNull(it)
                }.onSuccess { bitmap ->
                    val image = view.findViewById<ImageView>(R.id.emp_home_image)
                    image.setImageBitmap(bitmap)
                    view.findViewById<View>(R.id.cardView).isVisible = true
                }
            }
        }
    }
}

/**
 * Keys are icon view ids in fragment_employee_home, and values are the destination ids handed to
 * navigateTo.
 */
val SmartIconsMapping = mapOf(
    R.id.downloadECards to R.id.nav_e_card,
    R.id.myCoverage to R.id.nav_my_coverage,
    R.id.networkList to R.id.nav_network_hospitals,
    R.id.claimStatus to R.id.nav_claim_details,
    R.id.claimForm to R.id.nav_downloads,
    R.id.claimIntimation to R.id.nav_claim_intimation,
    R.id.faqs to R.id.nav_faq,
    R.id.feedbackForm to R.integer.nav_feedback_form,
    )
