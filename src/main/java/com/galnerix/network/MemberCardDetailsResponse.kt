/*
 * Holds a parsed list of member cards together with the response's Status code.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MemberCardDetailsResponse(val MemberCardDetailList: ArrayList<Member>, @SerializedName("Status") val status: Int)
  : Serializable
