/*
 * One question-and-answer entry; Question and srno bind to identically spelled JSON keys.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CommonData(@SerializedName("Answer") val answer : String,val Question : String,val srno:Int): Serializable
