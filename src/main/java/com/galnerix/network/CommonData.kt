package com.galnerix.network

import java.io.Serializable

/**
 * Implements Serializable so it can be held inside the serializable DoAndDontResponse lists.
 */
data class CommonData(val Answer : String,val Question : String,val srno:Int): Serializable
