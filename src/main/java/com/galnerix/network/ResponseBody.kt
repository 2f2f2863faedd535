package com.galnerix.network

import java.io.Serializable

/**
 * Generic reply carrying a message text and a numeric Status code.
 */
data class ResponseBody(
        val Msg: String,
        val Status: Int
) : Serializable
