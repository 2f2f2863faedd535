package com.galnerix.network

/**
 * Not Serializable, unlike the other models, so it cannot travel in a Bundle as is.
 */
data class FeedbackQuestionResponse(
    val Key: String,
    val Value: String
)
