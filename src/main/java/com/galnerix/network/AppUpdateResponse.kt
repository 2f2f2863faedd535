package com.galnerix.network

import java.io.Serializable

/**
 * Status is returned beside the version list, so check it before reading Appverionmdl.
 */
data class AppUpdateResponse(
    var Appverionmdl: List<AppDetails>,
    var Status: Int
) : Serializable
