/*
 * Holds one key-value pair, read by Gson from the capitalized "Key" and "Value" fields.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName

data class FeedbackQuestionResponse(
    @SerializedName("Key") val key: String,
    @SerializedName("Value") val value: String
)
