/*
 * Shows a searchable list of network hospitals: the user picks a company, then a state, which
 * requests a city list and a hospital search, and the search response arrives through
 * showCityAndHospitals. That method computes each hospital's distance from the stored current
 * position, refills cityList and wires the city spinner, the nearby-hospitals popup menu and the
 * name box to the latest response. The city, distance and name filters each build a sublist and
 * hand it to createRecyclerView or to the adapter's filterList. filteredList is the shared state
 * between them: when non-empty it holds the current city selection, and the popup menu, distance
 * filter and name box work within it instead of the whole response.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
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

class NetworkHospitalsFragment : Fragment() {
    /**
     * Set in onCreate and passed to every NetworkManager this fragment builds, so no
     * NetworkManager may be created before onCreate runs.
     */
    lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Replaced by each createRecyclerView call; filter uses it, so createRecyclerView must have
     * run at least once before the name box is typed into.
     */
    private lateinit var myAdapter: NetworkHospitalsRecyclerAdapter
    private var selectedState = ""
    /**
     * Hospitals of the latest response whose city matches the selected city; empty means no city
     * filter is in effect, which createSelection, distanceFilter and the name watcher all test.
     */
    private var filteredList = arrayListOf<Hospitals>()
    /**
     * Kept so the next search can detach this watcher before attaching its own.
     */
    private var hospitalWatcher: TextWatcher? = null
    lateinit var city: String
    /**
     * Set only by the company spinner listener; the state spinner's search request reads it, so a
     * company selection must be delivered before a state is chosen.
     */
    lateinit var companyCode: String
    private val locationList = arrayListOf<String>(
        "All Hospitals",
        "0 Km-10 Km",
        "10 Km-20 Km",
        "20 Km-30 Km",
        "30 Km-40 Km",
        "40 Km-50 Km",
        "50 Km-Max"
    )
    /**
     * Index 0 is the city placeholder; showCityAndHospitals clears and refills this same list
     * object, so the city spinner adapter built from it sees the new cities.
     */
    val cityList = arrayListOf(CompanyList("0", "Select City"))

    /**
     * Starts with only the placeholder; setSpinnerAdapters appends the companies once, while the
     * size is still 1.
     */
    private var companyList = arrayListOf(
        CompanyList("0", "Select company")
    )

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so every use
     * of mActivity needs an attached fragment.
     */
    private val mActivity: FragmentActivity
        get() = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Toolbar title and nearby button live in the activity's layout, not this fragment's; the
        // nullable lookups tolerate their absence.
        val titleView: TextView? = mActivity.findViewById(R.id.txt_toolbar_title_home)
        titleView?.text = getString(R.string.network_hospitals)
        val nearByHospitalsBtn: Button? = mActivity.findViewById(R.id.btn_nearby_hospitals_fragment)
        nearByHospitalsBtn?.visibility = View.VISIBLE
        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(mActivity)
        val networkManager = NetworkManager(fusedLocationProviderClient, mActivity, mActivity)
        networkManager.getLastLocation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_network_hospitals, container, false)
        val subTitleView: TextView = view.findViewById(R.id.textDashboard);
        subTitleView.text = getString(R.string.search_hospitals);

        // Hiding the Item Count
        val countView: TextView = view.findViewById(R.id.item_count);
        // INVISIBLE rather than GONE keeps the count's space in the layout.
        countView.visibility = View.INVISIBLE;

        // Listeners set here run after onCreateView returns, which is why they reach the spinners
        // through getView().
        setSpinnerAdapters(view);

        return view
    }


    private fun setSpinnerAdapters(view: View) {
        // Requests the company list only when none is cached; the spinner is filled from whatever
        // DataHolder holds at this moment.
        if (CollectionUtils.isEmpty(DataHolder.companyDataList))
            ApiHelper.getCompanyList(mActivity, mActivity)

        // Guards against appending the companies again when the view is recreated and companyList
        // already holds them.
        if (companyList.size == 1)
            DataHolder.companyDataList?.let { companyList.addAll(it) }
        val customAdapter = SpinnerAdapter(mActivity, companyList)
        view.findViewById<Spinner>(R.id.fragment_net_hosp_policy_no)
            .setAdapter(customAdapter)
        view.findViewById<Spinner>(R.id.fragment_net_hosp_policy_no)
            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The cast assumes the spinner's items are CompanyList, which holds since its
                    // adapter is built from companyList.
                    val item = parent?.getItemAtPosition(position) as CompanyList
                    companyCode = item.key
                    // The !! requires the fragment view to exist when the selection arrives, and
                    // throws otherwise.
                    val stateDropDown = this@NetworkHospitalsFragment.getView()!!
                        .findViewById<Spinner>(R.id.fragment_net_hosp_state)
                    // Returning the state spinner to its placeholder and clearing the list means a
                    // new company always needs a fresh state choice before results appear.
                    stateDropDown?.setSelection(0)
                    createRecyclerView(arrayListOf<Hospitals>())
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    TODO("Not yet implemented")
                }
            });
        if (CollectionUtils.isEmpty(DataHolder.statesList)) {
            ApiHelper.getStatesList(mActivity, mActivity);
        }
        // Built fresh on each call, so state entries are never duplicated; index 0 with key "0"
        // marks the placeholder.
        val stateList = arrayListOf(CompanyList("0", "Select State"))
        DataHolder.statesList?.let { stateList.addAll(it) }
        val adapter = SpinnerAdapter(mActivity, stateList)
        view.findViewById<Spinner>(R.id.fragment_net_hosp_state).setAdapter(adapter)
        view.findViewById<Spinner>(R.id.fragment_net_hosp_state).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val item = parent?.getItemAtPosition(position) as CompanyList
                // Key "0" is the placeholder; any other key is a state code.
                if (item.key != "0") {
                    selectedState = item.value
                    // The city list and the hospital search are requested together for the same
                    // state code, with the other two request fields left empty.
                    ApiHelper.getCityList(mActivity, mActivity, item.key) // State code
                    ApiHelper.searchHospitals(
                        mActivity, mActivity,
                        SearchHospitalRequest(
                            1,
                            companyCode,
                            item.key,
                            "",
                            ""
                        ),
                        this@NetworkHospitalsFragment
                    )
                } else {
                    // Here view is the selected row's view passed to the listener, which shadows
                    // the setSpinnerAdapters parameter of the same name.
                    view?.findViewById<Spinner>(R.id.fragment_net_hosp_city)?.setSelection(0)
                    // Resets the city spinner to the fragment's cityList, which holds only the city
                    // placeholder until a search fills it.
                    val adapter = SpinnerAdapter(mActivity, this@NetworkHospitalsFragment.cityList)
                    this@NetworkHospitalsFragment.getView()!!
                        .findViewById<Spinner>(R.id.fragment_net_hosp_city)?.setAdapter(adapter)
                    // An empty list clears the results while no state is chosen.
                    createRecyclerView(arrayListOf<Hospitals>())
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

    }

    fun showCityAndHospitals(searchHospitalResponse: SearchHospitalResponse) {
        // Clearing the name box happens before the previous watcher is removed further down, so
        // that watcher still receives this change.
        this@NetworkHospitalsFragment.getView()?.findViewById<EditText>(R.id.fragment_net_hosp_hospital)
            ?.text
            ?.clear();
        // Dropping the old city selection makes the popup menu, distance filter and name box work
        // on the whole new response until a city is picked.
        filteredList.clear();
        val networkManager = NetworkManager(fusedLocationProviderClient, mActivity, mActivity)
        networkManager.getLastLocation()
        // The full response is shown at once; the distances written by
        // calculateDistanceOfHospitals go onto these same Hospitals objects afterwards.
        createRecyclerView(searchHospitalResponse.hospitalList);
        cityList.clear();
        calculateDistanceOfHospitals(searchHospitalResponse.hospitalList)
        // A placeholder is inserted at index 0 of the shared cities list each time a search result
        // arrives, then copied into cityList so the city spinner opens on "Select city".
        DataHolder.citiesList!!.add(0, CompanyList("0", "Select city"))
        this@NetworkHospitalsFragment.getView()?.findViewById<Spinner>(R.id.fragment_net_hosp_city)
            ?.setSelection(0)
        // Copies the cities into the fragment's own list so the placeholder stays at index 0.
        cityList.addAll(DataHolder.citiesList!!)
        this@NetworkHospitalsFragment.getView()?.findViewById<Spinner>(R.id.fragment_net_hosp_city)
            ?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // view is null when no row view is supplied; the name box is cleared only for a
                // real row.
                if (view != null) {
                    val hospitals = this@NetworkHospitalsFragment.getView()
                        ?.findViewById<EditText>(R.id.fragment_net_hosp_hospital)
                    hospitals?.text?.clear()

                }
                // Position 0 is the city placeholder: with the state also on its placeholder the
                // list is emptied, otherwise the whole response is shown again.
                if (position < 1) {
                    val states = this@NetworkHospitalsFragment.getView()
                        ?.findViewById<Spinner>(R.id.fragment_net_hosp_state)
                    if (states != null) {
                        if (states.selectedItemPosition == 0) {
                            createRecyclerView(arrayListOf<Hospitals>())
                            return;
                        }
                    }
                    createRecyclerView(searchHospitalResponse.hospitalList)
                } else {

                    val item = parent?.getItemAtPosition(position) as CompanyList
                    this@NetworkHospitalsFragment.city = item.key

                    filteredList.clear();
                    for (hospital in searchHospitalResponse.hospitalList) {
                        // Exact, case-sensitive match of the hospital's city name against the
                        // spinner value, not the key.
                        if (hospital.city == item.value) {
                            filteredList.add(hospital);
                        }
                    }
                    if (filteredList.isEmpty()) {
                        // displaying alert
                        val toast = Toast.makeText(
                            mActivity.applicationContext,
                            "No Hospitals exists. Adjust your search criteria!!!",
                            Toast.LENGTH_SHORT
                        )
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()
                    }
                    // Shown even when empty, so a city with no hospitals leaves an empty list
                    // under the toast.
                    createRecyclerView(filteredList)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        // setOnClickListener replaces the listener set by the previous search, so the menu always
        // acts on the latest response.
        mActivity.findViewById<Button>(R.id.btn_nearby_hospitals_fragment)
            .setOnClickListener { view ->
                val popup = PopupMenu(mActivity, view)

                popup.inflate(R.menu.popup_menu)

                popup.setOnMenuItemClickListener { item ->
                    createSelection(item, searchHospitalResponse, filteredList);
                    true
                }
                popup.show();
            }

        // Each search replaces the previous search's TextWatcher, so typing filters the latest
        // response only.
        this@NetworkHospitalsFragment.getView()
            ?.findViewById<EditText>(R.id.fragment_net_hosp_hospital)
            ?.apply { removeTextChangedListener(hospitalWatcher) }
            ?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(text: Editable) {
                    // Name filtering stays inside the city selection when one exists; otherwise it
                    // searches the whole response.
                    if (filteredList.isNotEmpty()) {
                        filter(text.toString(), filteredList);
                    } else {
                        filter(text.toString(), searchHospitalResponse.hospitalList);
                    }
                }
            }.also { hospitalWatcher = it });
    }

    private fun createSelection(
        item: MenuItem,
        searchHospitalResponse: SearchHospitalResponse,
        filteredList: ArrayList<Hospitals>
    ) {
        // "All hospitals" restores the city selection if one exists, else the full response; every
        // other menu item is treated as a distance range.
        if (item.itemId == R.id.all_hospitals) {
            if (filteredList.isNotEmpty()) {
                createRecyclerView(filteredList);
            } else {
                createRecyclerView(searchHospitalResponse.hospitalList);
            }
        } else {
            // The item title must have the form "N Km-M Km" or "N Km-Max" for distanceFilter to
            // parse it.
            distanceFilter(item.title as String,searchHospitalResponse)
        }

    }

    private fun distanceFilter(
        distanceRange: String,
        searchHospitalResponse: SearchHospitalResponse
    ) {
        // For "10 Km-20 Km", the part before "-" is "10 Km", and its first word gives 10.0.
        var minDistance = distanceRange.split("-")[0].split(" ")[0].toDouble();
        // "50 Km-Max" gives an upper bound of Int.MAX_VALUE, 2147483647.0; "10 Km-20 Km" gives
        // 20.0 from the first word after "-".
        var maxDistance = if (distanceRange.split("-")[1] == "Max") {
            Int.MAX_VALUE.toDouble()
        } else {
            distanceRange.trim().split("-")[1].split(" ")[0].toDouble();
        }
        var hospListInRadius = ArrayList<Hospitals>();
        // Within the city selection when there is one, as "All hospitals" does.
        (if (filteredList.isNotEmpty()) filteredList else searchHospitalResponse.hospitalList).forEach {
            // Hospitals without a distance, because coordinates or the current position were
            // missing, never match any range.
            if (it.distance != "" && it.distance != null) {
                // Both bounds are inclusive, so a hospital at exactly 10.00 km appears in both "0
                // Km-10 Km" and "10 Km-20 Km".
                if (it.distance!!.toDouble() >= minDistance && it.distance!!.toDouble() <= maxDistance) {
                    hospListInRadius.add(it);
                }
            }
        }
        if (hospListInRadius.isNotEmpty()) {
            createRecyclerView(hospListInRadius);
        } else {
            val toast = Toast.makeText(
                mActivity.applicationContext,
                "No Hospitals exists. Adjust your search criteria!!!",
                Toast.LENGTH_SHORT
            )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            createRecyclerView(hospListInRadius);

        }
    }

    private fun filter(text: String, hospitalList: ArrayList<Hospitals>) {
        val nameMatches = ArrayList<Hospitals>()
        for (item in hospitalList) {
            // Case-insensitive substring match using Locale.ROOT; empty text matches every
            // hospital, so clearing the box restores the full list given.
            if (item.name.lowercase(Locale.ROOT)
                    .contains(text.lowercase(Locale.ROOT))
            ) {
                nameMatches.add(item)
            }
        }
        if (nameMatches.isEmpty()) {
            val toast = Toast.makeText(
                mActivity.applicationContext,
                "No Hospitals exists. Adjust your search criteria!!!",
                Toast.LENGTH_SHORT
            )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
        // Updates the existing adapter in place rather than building a new one through
        // createRecyclerView.
        myAdapter.filterList(nameMatches)
    }

    fun createRecyclerView(hospitalList: ArrayList<Hospitals>) {
        // myAdapter is replaced before the view check, so it changes even when the fragment has no
        // view.
        myAdapter = NetworkHospitalsRecyclerAdapter(mActivity, hospitalList);
        // A GridLayoutManager with span count 1 gives a single-column list.
        view?.findViewById<RecyclerView>(R.id.fragment_net_hosp_recycler)
            ?.setLayoutManager(
                GridLayoutManager(
                    mActivity,
                    1
                )
            )
        val recyclerView =
            view?.findViewById<RecyclerView>(R.id.fragment_net_hosp_recycler) ?: return
        recyclerView.adapter = myAdapter
    }

    private fun calculateDistanceOfHospitals(hospitalList: ArrayList<Hospitals>) {
        val currentLatitude = DataHolder.currentLatitude;
        val currentLongitude = DataHolder.currentLongitude;
        val hospitalListSize = hospitalList.size;
        // Hospitals with an empty latitude or longitude, or a call made while the current position
        // is unknown, keep their previous distance value.
        for (i in 0 until hospitalListSize) {
            val hosLatitude = hospitalList[i].latitude;
            val hosLongitude = hospitalList[i].longitude;
            if (hosLatitude != "" && hosLongitude != "" && currentLatitude != null && currentLongitude != null) {
                val networkManager =
                    NetworkManager(fusedLocationProviderClient, mActivity, mActivity)
                val distance = networkManager.calculateDistance(
                    currentLatitude,
                    currentLongitude,
                    hosLatitude.toDouble(),
                    hosLongitude.toDouble()
                )
                // Dot decimal separator, so distanceFilter can parse it back
                hospitalList[i].distance = String.format(Locale.ROOT, "%.2f", distance);
            }
        }
    }
}
