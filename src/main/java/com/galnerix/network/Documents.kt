package com.galnerix.network

import java.io.Serializable
import java.util.ArrayList

/**
 * Holds the Status code beside the list, which may be empty; its meaning is not checked here.
 */
data class Documents(val Status: Int, val Document: ArrayList<Document>) : Serializable
