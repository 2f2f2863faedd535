/*
 * Lets the user pick a company and a state, requests the hospitals for that pair, then narrows the
 * result by city, by name text or by a distance band measured from the device's last location.
 * onCreate loads the company and state lists into DataHolder when they are empty and builds the
 * two spinners. Choosing a state calls ApiHelper.getCityList and ApiHelper.searchHospitals.
 * showCityAndHospitals takes a search response, refills the shared cityList, computes distances
 * and attaches the city, popup and name-search listeners. Every list shown goes through
 * createRecyclerView, which replaces myAdapter, so name filtering always acts on the most recently
 * built adapter.
 */
package com.galnerix.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.galnerix.R
import com.galnerix.adapter.NetworkHospitalsRecyclerAdapter
import com.galnerix.adapter.SpinnerAdapter
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.common.NetworkManager
import com.galnerix.network.CompanyList
import com.galnerix.network.Hospitals
import com.galnerix.network.SearchHospitalRequest
import com.galnerix.network.SearchHospitalResponse
import java.util.Locale

class NetworkHospitalsActivity : AppCompatActivity() {
    lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Holds the key of the selected city, assigned only in the city spinner listener.
     */
    lateinit var city: String
    /**
     * Assigned in the company spinner listener and read when a state is chosen; reading it before
     * any assignment throws UninitializedPropertyAccessException.
     */
    lateinit var companyCode: String

    private lateinit var myAdapter: NetworkHospitalsRecyclerAdapter
    private var selectedState = ""
    /**
     * Cities chosen in the city spinner are collected here; an empty list means no city subset is
     * active, so the name search and the "all hospitals" popup item fall back to the full
     * response. The field is never reassigned, only cleared and refilled, so listeners that
     * captured it see its current contents.
     */
    private var filteredList = ArrayList<Hospitals>()
    private val locationList =
        arrayListOf(
            "All Hospitals",
            "0 Km-10 Km",
            "10 Km-20 Km",
            "20 Km-30 Km",
            "30 Km-40 Km",
            "40 Km-50 Km",
            "50 Km-Max"
        )
    /**
     * The city spinner adapter is built on this exact list object, so clearing and refilling it in
     * place changes what the spinner shows without binding a new adapter.
     */
    val cityList = arrayListOf(CompanyList("0", "Select City"))
    /**
     * Starts with only the placeholder entry, which setSpinnerAdapters uses to tell whether
     * company data has already been appended.
     */
    private var companyList = arrayListOf(CompanyList("0", "Select company"))
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_hospitals)

        findViewById<Button>(R.id.toolbar_button).text = getString(R.string.dashboard)
        findViewById<TextView>(R.id.txt_toolbar_title).text =
            getString(R.string.network_hospitals)
        // The toolbar button acts as back navigation to the dashboard.
        findViewById<Button>(R.id.toolbar_button).setOnClickListener {
            super.onBackPressed()
        }
        findViewById<TextView>(R.id.textDashboard).text = getString(R.string.search_hospitals)
        findViewById<TextView>(R.id.item_count).visibility = View.GONE
        findViewById<Button>(R.id.btn_nearby_hospitals).visibility = View.VISIBLE
        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(this@NetworkHospitalsActivity)
        // Asks for the last known position; calculateDistanceOfHospitals later reads
        // DataHolder.currentLatitude and currentLongitude and skips every hospital while either is
        // null.
        NetworkManager(fusedLocationProviderClient, this, this).getLastLocation()

        // CollectionUtils.isEmpty treats null as empty, so the company and state lists are only
        // requested when nothing is cached.
        if (CollectionUtils.isEmpty(DataHolder.companyDataList))
            ApiHelper.getCompanyList(this, this)
        if(CollectionUtils.isEmpty(DataHolder.statesList))
            ApiHelper.getStatesList(this, this)
        // Builds the spinners from DataHolder as it stands at this moment.
        setSpinnerAdapters()

    }

    /**
     * This method is used to get list of companies, states, set the spinners and initialize the corresponding listeners
     */
    private fun setSpinnerAdapters() {
        // A size of 1 means only the placeholder is present, so repeated calls do not append the
        // companies twice.
        if (companyList.size == 1) {
            DataHolder.companyDataList?.let {
                companyList.addAll(
                    it
                )
            }


        }
        val companyAdapter = SpinnerAdapter(this, companyList)
        findViewById<Spinner>(R.id.net_hosp_policy_no).adapter = companyAdapter
        findViewById<Spinner>(R.id.net_hosp_policy_no)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                val company = p0?.getItemAtPosition(p2) as CompanyList
                companyCode = company.key
                // Moves the state spinner back to its placeholder and empties the list, so a
                // hospital search always pairs the current company with a newly chosen state.
                findViewById<Spinner>(R.id.net_hosp_state)?.setSelection(0)
                createRecyclerView(ArrayList())

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
                TODO("Not yet implemented")
            }

        }
        val stateList = arrayListOf(CompanyList("0", "Select State"))
        DataHolder.statesList?.let { stateList.addAll(it) }
        val stateAdapter = SpinnerAdapter(this, stateList)
        findViewById<Spinner>(R.id.net_hosp_state).adapter = stateAdapter

        findViewById<Spinner>(R.id.net_hosp_state)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                val state = p0?.getItemAtPosition(p2) as CompanyList
                // Key "0" marks the "Select State" placeholder; any other key triggers the city
                // and hospital requests.
                if (state.key != "0") {
                    selectedState = state.value
                    ApiHelper.getCityList(this@NetworkHospitalsActivity, this@NetworkHospitalsActivity, state.key)
                    // The request carries 1, the company key and the state key, followed by two
                    // empty strings.
                    ApiHelper.searchHospitals(
                        this@NetworkHospitalsActivity,
                        this@NetworkHospitalsActivity,
                        SearchHospitalRequest(
                            1,
                            companyCode,
                            state.key,"",""
                        ), null
                    )
                } else {
                    // Returning to the placeholder state resets the city spinner to position 0 and
                    // rebinds it to cityList before clearing the hospital list.
                    findViewById<Spinner>(R.id.net_hosp_city)?.setSelection(0)
                    // The city spinner is bound to the shared cityList, which showCityAndHospitals
                    // clears and refills when the next response arrives.
                    val cityAdapter = SpinnerAdapter(this@NetworkHospitalsActivity, cityList)
                    findViewById<Spinner>(R.id.net_hosp_city)?.adapter = cityAdapter
                    createRecyclerView(ArrayList())
                }

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }

    }

    /**
     * This method is used to set the city spinner values and also initialize the corresponding listeners and
     * get the list of hospitals
     * @param searchHospitalResponse : model class to do operations with the received response of this API call
     */
    fun showCityAndHospitals(searchHospitalResponse: SearchHospitalResponse) {

        // A new response invalidates the previous name text and city subset, so both are cleared
        // before the new data is shown.
        findViewById<EditText>(R.id.net_hosp_hospital).text.clear()
        filteredList.clear()
        NetworkManager(
            fusedLocationProviderClient, this,
            this
        ).getLastLocation()
        // The full response is shown first; the Hospitals objects in it are then given distances
        // in place by calculateDistanceOfHospitals.
        createRecyclerView(searchHospitalResponse.hospitalList)
        cityList.clear()

        calculateDistanceOfHospitals(searchHospitalResponse.hospitalList)
        // Inserts a placeholder at index 0 of DataHolder.citiesList itself so spinner position 0
        // means no city; the !! throws if that list is null.
        DataHolder.citiesList!!.add(0, CompanyList("0", "Select city"))
        findViewById<Spinner>(R.id.net_hosp_city).setSelection(0)

        // Refills the list the city adapter already holds, which was cleared above.
        cityList.addAll(DataHolder.citiesList!!)
        findViewById<Spinner>(R.id.net_hosp_city)?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    p2: Int,
                    p3: Long
                ) {
                    findViewById<EditText>(R.id.net_hosp_hospital).text.clear()
                    // Positions 1 and up are real cities. Hospitals are matched by comparing
                    // hospital.city with the city's display value, while the city's key is stored
                    // in city.
                    if (p2 >= 1) {
                        val selectedCity = p0?.getItemAtPosition(p2) as CompanyList
                        city = selectedCity.key
                        filteredList.clear()
                        searchHospitalResponse.hospitalList.forEach {
                            if (it.city == selectedCity.value) {
                                filteredList.add(it)
                            }
                        }
                        if (filteredList.isEmpty()) {
                            val toast: Toast = Toast.makeText(
                                applicationContext,
                                "No Hospitals exists. Adjust your search criteria!!!",
                                Toast.LENGTH_SHORT
                            )
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                        }
                        createRecyclerView(filteredList)
                    } else {
                        // Position 0 with no state chosen shows nothing; with a state chosen it
                        // restores the full response.
                        if (findViewById<Spinner>(R.id.net_hosp_state).selectedItemPosition == 0) {
                            createRecyclerView(ArrayList())

                        } else {
                            createRecyclerView(searchHospitalResponse.hospitalList)
                        }


                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {
                }

            }
        // The popup receives the filteredList field itself, so each click filters against whatever
        // city subset is current at that time.
        findViewById<Button>(R.id.btn_nearby_hospitals).setOnClickListener {
            val popup = PopupMenu(this, it)
            popup.inflate(R.menu.popup_menu)
            popup.setOnMenuItemClickListener { menuItem ->
                createSelection(menuItem, searchHospitalResponse, filteredList)
                return@setOnMenuItemClickListener true
            }
            popup.show()
        }
        findViewById<EditText>(R.id.net_hosp_hospital)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Name search runs over the city subset when one exists and over the full response
            // otherwise.
            override fun afterTextChanged(s: Editable) {
                if (filteredList.isNotEmpty()) {
                    filter(s.toString(), filteredList)
                } else {
                    filter(s.toString(), searchHospitalResponse.hospitalList)
                }
            }

        })
    }

    /**
     * This method is used to compare the list with patterns of nearby hospitals
     * @param  item: MenuItem value of selected filter item
     * @param filteredList:List of hospitals
     */
    private fun createSelection(
        item: MenuItem,
        searchHospitalResponse: SearchHospitalResponse,
        filteredList: ArrayList<Hospitals>
    ) {
        // The "all hospitals" item shows the city subset or the full response; every other item's
        // title is parsed as a distance range.
        when (item.itemId) {
            R.id.all_hospitals -> {
                if (filteredList.isNotEmpty()) {
                    createRecyclerView(filteredList)
                } else {
                    createRecyclerView(searchHospitalResponse.hospitalList)

                }

            }
            else -> {
                distanceFilter(item.title as String, searchHospitalResponse)

            }
        }
    }

    /**
     * This method is used to get the min and max distances of the range and show the hospitals within it
     * @param distanceRange: String range of distances
     */

    private fun distanceFilter(distanceRange: String, searchHospitalResponse: SearchHospitalResponse) {
        // For a title such as "10 Km-20 Km", splitting on "-" gives "10 Km" and "20 Km", and
        // taking the text before the first space gives 10.0 and 20.0.
        val minDistance = distanceRange.split("-")[0].split(" ")[0]
            .toDouble()
        // A right-hand side of exactly "Max", as in "50 Km-Max", sets the upper bound to
        // Int.MAX_VALUE so the band has no practical limit.
        val maxDistance: Double = if (distanceRange.split("-")[1] == "Max")
            Int.MAX_VALUE.toDouble()
        else distanceRange.trim().split("-")[1].split(" ")[0]
            .toDouble()

        val filteredListDistance = ArrayList<Hospitals>()
        for (hospital in searchHospitalResponse.hospitalList) {
            // Hospitals with no computed distance are left out of every band. Both bounds are
            // inclusive, so a distance of 10.00 appears in both the 0 to 10 and the 10 to 20
            // bands.
            if (hospital.distance != "" && hospital.distance != null) {
                val dist = hospital.distance.toString().toDouble()
                if (minDistance <= dist && dist <= maxDistance) {
                    filteredListDistance.add(hospital)
                }
            }
        }
        // Distance filtering always starts from the full response, not from the city subset.
        if (filteredListDistance.isNotEmpty())
            createRecyclerView(filteredListDistance)
        else {
            val toast: Toast = Toast.makeText(
                applicationContext,
                "No Hospitals exists. Adjust your search criteria!!!",
                Toast.LENGTH_SHORT
            )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            // The empty result is still shown so that the previous rows disappear.
            createRecyclerView(filteredListDistance)

        }
    }

    /**
     * This method is used to filter the hospitals according to the name
     * @param hospitalList:List of Hospitals
     * @param text:Text to search for in the hospital names
     **/
    private fun filter(text: String, hospitalList: ArrayList<Hospitals>) {
        // This local list hides the filteredList field; the city subset is not changed by a name
        // search.
        val filteredList = ArrayList<Hospitals>()
        for (hospital in hospitalList) {
            // Matching is a case-insensitive substring check, so empty text matches every hospital
            // and restores the whole source list.
            if (hospital.name.lowercase().contains(text.lowercase())) {
                filteredList.add(hospital)
            }

        }
        if (filteredList.isEmpty()) {
            val toast: Toast = Toast.makeText(
                applicationContext,
                "No Hospitals exists. Adjust your search criteria!!!",
                Toast.LENGTH_SHORT
            )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
        // Hands the matches to the adapter built by the last createRecyclerView call instead of
        // building a new one.
        myAdapter.filterList(filteredList)
    }

    /**
     * This method is used to initialize the list using recyclerview adapter
     * @param list:List of Hospitals
     */
    fun createRecyclerView(list: ArrayList<Hospitals>) {
        // A new adapter is created on every call and stored in myAdapter, which filter relies on;
        // the single-column grid lays the rows out as a plain vertical list.
        myAdapter = NetworkHospitalsRecyclerAdapter(
            this,
            list

        )
        findViewById<RecyclerView>(R.id.net_hosp_recycler)?.layoutManager =
            GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.net_hosp_recycler)?.adapter = myAdapter
    }

    /**
     * This method is used to calculate distance between the latitude and longitude values of
     * current and hospital
     * @param hospitalList:List of Hospitals
     */
    private fun calculateDistanceOfHospitals(hospitalList: ArrayList<Hospitals>) {
        val currentLatitude = DataHolder.currentLatitude
        val currentLongitude = DataHolder.currentLongitude
        // Writes distances into the Hospitals objects of the given list, which is the response
        // list, so distanceFilter and later displays read these values.
        for (n in 0 until hospitalList.size) {
            val latitude = hospitalList[n].latitude
            val longitude = hospitalList[n].longitude
            // Entries with an empty coordinate, or any call made before a current location is
            // known, keep their existing distance value.
            if (latitude != "" && longitude != ""
                && currentLatitude != null && currentLongitude != null
            ) {
                val distance = NetworkManager(
                    fusedLocationProviderClient, this,
                    this
                ).calculateDistance(
                    currentLatitude,
                    currentLongitude,
                    latitude.toDouble(),
                    longitude.toDouble()
                )
                // The distance is stored as text with two decimals and a dot, for example 12.3456
                // becomes "12.35" in any locale, and distanceFilter parses it back into a number.
                hospitalList[n].distance = String.format(Locale.ROOT, "%.2f", distance)
            }

        }
    }
}
