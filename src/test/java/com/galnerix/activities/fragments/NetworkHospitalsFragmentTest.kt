/*
 * Tests the network hospitals screen opened from the drawer. After a company and a state are
 * picked, it lists that state's hospitals. The distance popup, the city spinner, the name box and
 * clearing the state then narrow or empty the list. The current location is set by hand, so the
 * distance ranges are measured from fixed coordinates.
 */
package com.galnerix.activities.fragments

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.freshApp
import com.galnerix.employeeHome
import com.galnerix.pick
import com.galnerix.rowTexts
import com.galnerix.startApp
import com.galnerix.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class NetworkHospitalsFragmentTest {

    @Test
    fun drawerScreenFindsTheCompanysHospitalsThenFiltersByDistanceCityAndNameUntilTheStateIsCleared() {
        freshApp()
        startApp()
        val home = employeeHome(R.id.nav_network_hospitals)
        // These are fixed coordinates for the device's position, and the distance ranges below are
        // measured from them.
        DataHolder.currentLatitude = 19.0760
        DataHolder.currentLongitude = 72.8777
        assertEquals("Network Hospitals", home.findViewById<TextView>(R.id.txt_toolbar_title_home).text)
        val list = home.findViewById<RecyclerView>(R.id.fragment_net_hosp_recycler)
        ApiHelper.getCityList(home, home, "27") // cached first, as in NetworkHospitalsActivityTest
        // The wait ends once the city list is held in DataHolder, before any spinner is picked.
        assertTrue(waitFor { DataHolder.citiesList != null })

        pick(home.findViewById(R.id.fragment_net_hosp_policy_no), "Galnerix General Insurance")
        pick(home.findViewById(R.id.fragment_net_hosp_state), "Maharashtra")
        // Three hospitals of the picked company are in Maharashtra.
        assertTrue(waitFor { list.adapter?.itemCount == 3 })

        // Opens the distance popup and calls its click listener with the menu item at the given
        // index, as a tap on that item would.
        val range = { item: Int ->
            home.findViewById<Button>(R.id.btn_nearby_hospitals_fragment).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(item))
        }
        range(3) // 20 Km-30 Km
        assertEquals(listOf("Thane Valley Hospital"), rowTexts(list, R.id.net_hosp_name))

        pick(home.findViewById(R.id.fragment_net_hosp_city), "Thane")
        // Konkan Care, which the 20–30 km range left out, is back, so picking a city replaces the
        // distance filter.
        assertEquals(listOf("Thane Valley Hospital", "Konkan Care Hospital"), rowTexts(list, R.id.net_hosp_name))
        home.findViewById<EditText>(R.id.fragment_net_hosp_hospital).setText("konkan")
        // Lower-case "konkan" matches Konkan Care, so the name filter ignores case.
        assertEquals(listOf("Konkan Care Hospital"), rowTexts(list, R.id.net_hosp_name))
        range(1) // 0 Km-10 Km: Seaside General, 1 km away, is in Mumbai
        assertEquals(emptyList<String>(), rowTexts(list, R.id.net_hosp_name))

        pick(home.findViewById(R.id.fragment_net_hosp_state), "Select State")
        // Picking the state hint empties the list rather than showing every hospital.
        assertEquals(0, list.adapter?.itemCount)
    }
}
