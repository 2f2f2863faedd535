/*
 * Holds hospital search filters: hospital type, underwriter code, state, city and name.
 */
package com.galnerix.network

import java.io.Serializable

/**
 * StateID is a String here, whereas Setting stores it as an Int.
 */
data class SearchHospitalRequest(var HospitalTypeID: Int,
                                 var UWcode: String,
                                 var StateID: String,
                                 var HospCity: String,
                                 var HospitalName: String) : Serializable
