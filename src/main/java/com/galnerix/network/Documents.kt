/*
 * Wraps a numeric Status with the list of Document entries read from the singular Document key.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class Documents(@SerializedName("Status") val status: Int, @SerializedName("Document") val document: ArrayList<Document>) : Serializable
