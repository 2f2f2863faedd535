package com.galnerix.common

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The device's position for the hospital distances: the last known location is kept in
 * DataHolder.currentLatitude / currentLongitude.
 */
class NetworkManager(
    private val fusedLocationProviderClient: FusedLocationProviderClient,
    private val context: Context,
    private val activity: Activity
) {

    /**
     * Asks for the location permission when it is missing; otherwise stores the last known
     * position, if the device has one.
     */
    fun getLastLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 1. This call ends at the prompt, so the position is read on a later
            // call after the grant.
            ActivityCompat.requestPermissions(activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 1)
            return
        }
        // The listener runs later, so DataHolder may not be updated yet when this method returns.
        fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
            if (location != null) {
                DataHolder.currentLatitude = location.latitude
                DataHolder.currentLongitude = location.longitude
            }
        }
    }

    /**
     * Great-circle distance in km between two points given in degrees.
     */
    fun calculateDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        // Haversine formula with 6371 km as the Earth's radius. Points one degree of latitude
        // apart give about 111.2 km.
        val a = sin(dLat / 2).pow(2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }
}
