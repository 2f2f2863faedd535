package com.galnerix.network

import java.io.Serializable

/**
 * Key and Value are both Strings; duplicate keys are not prevented here.
 */
data class CompanyList(val Key: String, val Value: String): Serializable
