package com.galnerix.network

import java.io.Serializable

/**
 * Status is a plain Int; faqlist must be non-null when constructed.
 */
data class FaqResponse(

    val Status: Int,
    val faqlist: ArrayList<CommonData>
): Serializable
