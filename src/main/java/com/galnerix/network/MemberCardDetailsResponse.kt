package com.galnerix.network

import java.io.Serializable

/**
 * Serializable so the response can travel in a Bundle; every Member in the list must also be
 * Serializable.
 */
data class MemberCardDetailsResponse(val MemberCardDetailList: ArrayList<Member>, val Status: Int)
  : Serializable
