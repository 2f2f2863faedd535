/*
 * Response wrapper carrying a numeric Status and two CommonData lists, read from the Dolist and
 * Dontlist keys.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class DoAndDontResponse(@SerializedName("Status") val status: Int, @SerializedName("Dolist") val dolist : ArrayList<CommonData>,@SerializedName("Dontlist") val dontlist : ArrayList<CommonData>) : Serializable
