/*
 * A single Key/Value string pair read from JSON and kept Java-serializable.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CompanyList(@SerializedName("Key") val key: String, @SerializedName("Value") val value: String): Serializable
