/*
 * Reads the version list from the JSON key Appverionmdl as spelled, plus an Int status.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AppUpdateResponse(
    @SerializedName("Appverionmdl") var appVersions: List<AppDetails>,
    @SerializedName("Status") var status: Int
) : Serializable
