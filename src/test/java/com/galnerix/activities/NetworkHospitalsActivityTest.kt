/*
 * Tests the network hospitals search. Choosing an insurer and a state fills the list, and the
 * hospital name box, a distance band from the nearby menu and a city pick each narrow it. A second
 * test checks that NetworkManager measures distance along the sphere in kilometres. The default
 * locale is captured per test instance and restored after each test, because the first test
 * changes it.
 */
package com.galnerix.activities

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView

import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.common.NetworkManager
import com.galnerix.freshApp
import com.galnerix.openTile
import com.galnerix.pick
import com.galnerix.rowTexts
import com.galnerix.startApp
import com.galnerix.waitFor

import com.google.android.gms.location.LocationServices

import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NetworkHospitalsActivityTest {

    /**
     * Captured when JUnit builds the test instance, before any test body runs.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun findsTheCompanysHospitalsInAStateThenFiltersByNameDistanceAndCity() {
        freshApp()
        Locale.setDefault(Locale.GERMANY) // a decimal comma: the distances still parse
        startApp()
        val screen = openTile<NetworkHospitalsActivity>(R.string.network_hospitals)
        // The current position is set straight into DataHolder, and the distance band below is
        // measured from it.
        DataHolder.currentLatitude = 19.0760
        DataHolder.currentLongitude = 72.8777
        val list = screen.findViewById<RecyclerView>(R.id.net_hosp_recycler)
        // The state's cities cached first: showCityAndHospitals reads the cache, whichever of the
        // two replies (cities, hospitals) that a state pick asks for lands first.
        ApiHelper.getCityList(screen, screen, "27")
        assertTrue(waitFor { DataHolder.citiesList != null })

        pick(screen.findViewById(R.id.net_hosp_policy_no), "United Shield Insurance")
        pick(screen.findViewById(R.id.net_hosp_state), "Maharashtra")
        assertTrue(waitFor { list.adapter?.itemCount == 5 })
        screen.findViewById<EditText>(R.id.net_hosp_hospital).setText("HEART")
        // Typed in capitals yet it matches Harbour Heart Institute, so the name filter ignores
        // case.
        assertEquals(listOf("Harbour Heart Institute"), rowTexts(list, R.id.net_hosp_name))

        screen.findViewById<Button>(R.id.btn_nearby_hospitals).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Menu item index 2 is the 10 to 20 km band, and one hospital lies 14.01 km away.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(2)) // 10 Km-20 Km
        assertEquals(listOf("14.01 km away from your loation"), rowTexts(list, R.id.net_hosp_location))

        pick(screen.findViewById(R.id.net_hosp_city), "Thane")
        // Thane Valley Hospital does not contain HEART, so the city pick is not combined with the
        // name typed earlier.
        assertEquals(listOf("Thane Valley Hospital"), rowTexts(list, R.id.net_hosp_name))
    }

    @Test
    fun distanceIsAlongTheEarthsSurfaceInKm() {
        freshApp()
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val manager = NetworkManager(LocationServices.getFusedLocationProviderClient(activity), activity, activity)
        // This is one degree of latitude on a fixed meridian. 6371 × π / 180 ≈ 111.195 km, so the
        // 0.01 tolerance fits a sphere radius of about 6371 km.
        assertEquals(111.19, manager.calculateDistance(19.0, 72.8777, 20.0, 72.8777), 0.01)
    }
}
