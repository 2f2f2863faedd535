package com.galnerix.network

import java.io.Serializable
import java.util.ArrayList

/**
 * ArrayList rather than List keeps the declared field types Serializable for Java serialization.
 */
data class DoAndDontResponse(val Status: Int, val Dolist : ArrayList<CommonData>,val Dontlist : ArrayList<CommonData>) : Serializable
