/*
 * One hospital's address, contacts and coordinates, all stored as strings; only distance is
 * nullable and mutable, so it can be set after construction.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Hospitals(
    @SerializedName("Address") val address: String,
    val ID: String,
    @SerializedName("Name") val name: String,
    val city: String,
    val email: String,
    val latitude: String,
    val longitude: String,
    val mobile: String,
    val phone: String,
    val pincode: String,
    val state: String,
    var distance: String?
):Serializable
