package com.galnerix.activities.fragments

import com.galnerix.R

/**
 * Maps each home icon id to the drawer destination passed to HomeActivity.navigateTo; the feedback
 * entry uses an integer resource instead of an id.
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
