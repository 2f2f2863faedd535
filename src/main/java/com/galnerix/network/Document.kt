/*
 * One document entry whose filename, srno and url are bound to JSON keys by property name.
 */
package com.galnerix.network

import java.io.Serializable

data class Document(val filename : String, val srno : Int,val url:String) : Serializable
