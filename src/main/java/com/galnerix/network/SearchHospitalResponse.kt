package com.galnerix.network

import java.io.Serializable

/**
 * Serializable only works if Hospitals is Serializable too, since the list is written with it.
 */
data class SearchHospitalResponse(
        val HospitalList: ArrayList<Hospitals>,
        val Status: Int
) : Serializable
