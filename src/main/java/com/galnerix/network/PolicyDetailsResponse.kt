package com.galnerix.network

import java.io.Serializable

/**
 * PolicyDetails is non-null; an empty list, not null, means no policies.
 */
data class PolicyDetailsResponse(
        val PolicyDetails: ArrayList<PolicyDetail>,
        val Status: Int
) : Serializable
