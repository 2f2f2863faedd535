/*
 * Shows a single list of things to do and things not to do under two headings. onCreate sets the
 * host toolbar title and hides the nearby-hospitals button. onCreateView fills in the banner
 * texts. It then builds the list from the cached DataHolder.doAndDontResponse, or passes this
 * fragment to ApiHelper.getDoAndDontList when nothing is cached.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galnerix.R
import com.galnerix.adapter.CustomListAdapter
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.network.DoAndDontResponse

class DoAndDontFragment : Fragment(){

    /**
     * Throws IllegalStateException if the fragment is not attached to an activity when this is
     * read.
     */
    private val mActivity: FragmentActivity
        get() = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity layout holds the toolbar title and nearby-hospitals button, unless
        // this fragment is restored during the host's super.onCreate, before that layout is set.
        mActivity.findViewById<TextView>(R.id.txt_toolbar_title_home)?.text = getString(R.string.do_and_don_t)
        val nearByHospitalsBtn = mActivity.findViewById<Button>(R.id.btn_nearby_hospitals_fragment)
        nearByHospitalsBtn?.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_do_and_dont, container, false)
        view.findViewById<TextView>(R.id.textDashboard).text = getString(R.string.do_dont_message)
        view.findViewById<TextView>(R.id.item_count).text = getString(R.string.do_dont_sub_message)
        // When nothing is cached, the view is returned with only the banner texts set, and the
        // list stays empty.
        if(DataHolder.doAndDontResponse == null)
            ApiHelper.getDoAndDontList(mActivity , mActivity , this)
        else
        {
            setDoAndDontList(DataHolder.doAndDontResponse!! , view)
        }
        return view
    }

   /**
    * Headers and items go into one List<Any>, in this order. For example, 2 do items and 3 don't
    * items give 7 entries, with "DO's" at index 0 and "DONT's" at index 3. If both lists are
    * empty, the adapter still gets the two headers.
    */
   fun setDoAndDontList(doAndDontResponse: DoAndDontResponse, view: View?){
        val itemList = arrayListOf<Any>("DO's") // Start with header
        itemList.addAll(doAndDontResponse.dolist) // Add dolist items
        itemList.add("DONT's") // Second header
        itemList.addAll(doAndDontResponse.dontlist) // Add dontlist items
        // Set custom adapter
        view?.findViewById<ListView>(R.id.list_view_do_dont)?.adapter = CustomListAdapter(mActivity, itemList)
    }
}
