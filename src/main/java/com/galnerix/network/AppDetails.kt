/*
 * Describes one app build: type, version and a forced-update flag, all kept as strings.
 */
package com.galnerix.network

import java.io.Serializable

data class AppDetails(
    var app_type: String,
    var app_ver: String,
    var forcefully_update: String
) : Serializable
