/*
 * Hosts a navigation drawer and swaps screens into one frame container. onCreate reads the stored
 * user once, builds the policy and claim request objects from it, wires the drawer to the toolbar,
 * and shows a start screen only on a fresh launch. navigateTo clears the back stack, then replaces
 * the container with a new fragment for the chosen item. For coverage, claim intimation and claim
 * details, it also starts a fetch through ApiHelper and hands over the fragment that will show the
 * result. Whether the user counts as an employee decides both the start screen and whether the
 * home item is visible.
 */
package com.galnerix.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.navigation.NavigationView
import com.galnerix.R
import com.galnerix.activities.fragments.BmiFragment
import com.galnerix.activities.fragments.BranchesFragment
import com.galnerix.activities.fragments.ClaimDetailsFragment
import com.galnerix.activities.fragments.ClaimIntimationFragment
import com.galnerix.activities.fragments.ContactUsFragment
import com.galnerix.activities.fragments.DoAndDontFragment
import com.galnerix.activities.fragments.DownloadsFragment
import com.galnerix.activities.fragments.EmployeeHomeFragment
import com.galnerix.activities.fragments.FaqFragment
import com.galnerix.activities.fragments.FeedbackFragment
import com.galnerix.activities.fragments.GrievanceFragment
import com.galnerix.activities.fragments.HealthTipsFragment
import com.galnerix.activities.fragments.LogoutFragment
import com.galnerix.activities.fragments.MemberDetailsFragment
import com.galnerix.activities.fragments.MyCoverageFragment
import com.galnerix.activities.fragments.NetworkHospitalsFragment
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.common.PrefManager
import com.galnerix.network.ClaimDetailsRequest
import com.galnerix.network.PolicyDetailsRequest

import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    // Built in onCreate from the stored user and used by loadPolicyDetails and
    // prepareClaimIntimationData. Because it is lateinit, those methods must not run before
    // onCreate.
    private lateinit var policyDetailsRequest: PolicyDetailsRequest
    // Built alongside policyDetailsRequest from the same three user fields, and read only by
    // prepareClaimDetailsData.
    private lateinit var claimDetailsRequest: ClaimDetailsRequest

    private lateinit var fragmentManager: FragmentManager
    // Each fragment field is overwritten with a new instance every time its screen is chosen, so
    // it holds only the most recently created screen.
    private lateinit var myCoverageFragment: MyCoverageFragment
    private lateinit var employeeHomeFragment: EmployeeHomeFragment
    private lateinit var memberDetailsFragment: MemberDetailsFragment
    private lateinit var doAndDontFragment: DoAndDontFragment
    private lateinit var branchesFragment: BranchesFragment
    private lateinit var networkHospitalsFragment: NetworkHospitalsFragment
    private lateinit var claimIntimationFragment: ClaimIntimationFragment
    private lateinit var claimDetailsFragment: ClaimDetailsFragment
    private lateinit var downloadsFragment: DownloadsFragment
    private lateinit var faqFragment: FaqFragment
    private lateinit var grievanceFragment: GrievanceFragment
    private lateinit var feedbackFragment: FeedbackFragment
    private lateinit var bmiFragment: BmiFragment
    private lateinit var healthTipsFragment: HealthTipsFragment
    private lateinit var logoutFragment: LogoutFragment
    private lateinit var contactUsFragment: ContactUsFragment
    lateinit var toolbar: Toolbar

    private var i: Int = 0

    // Stays null until onCreate. Before then isEmployee reaches a null empCode and returns false.
    private var prefManager: PrefManager? = null
    // Reads the stored user on every call. An empCode of "E1" gives true, while null, "" or "  "
    // gives false.
    private fun isEmployee(): Boolean {
        val userdata = prefManager?.getUserdata(this)
        return !userdata?.empCode.isNullOrBlank()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        prefManager = PrefManager(this)
        toolbar = findViewById(R.id.toolbar_home)
        setSupportActionBar(toolbar)
        txt_toolbar_title_home.text = getString(R.string.home)
        fragmentManager = supportFragmentManager
        // Both non-null assertions throw if no user has been stored, so user data must be saved
        // before this activity starts.
        val userdata = prefManager!!.getUserdata(this)!!
        policyDetailsRequest =
            PolicyDetailsRequest(userdata.policyID, userdata.policyType, userdata.empCode)
        claimDetailsRequest =
            ClaimDetailsRequest(userdata.policyID, userdata.policyType, userdata.empCode)
        // The toggle draws the drawer icon on the toolbar. Calling syncState after the listener is
        // added makes the icon match the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this, drawer_layout, toolbar,
            R.string.open_drawer,
            R.string.close_drawer
        )
        toggle.isDrawerIndicatorEnabled = true
        drawer_layout.addDrawerListener(toggle)
        // The home item opens EmployeeHomeFragment, so it is hidden for users without an employee
        // code.
        nav_view.menu.findItem(R.id.nav_home).isVisible = isEmployee()
        toggle.syncState()
        // A null tint list leaves the menu icons in their own colours instead of one tint.
        nav_view.itemIconTintList = null
        nav_view.setNavigationItemSelectedListener(this)
        // A recreated activity keeps the fragments and back stack that it restored.
        if (savedInstanceState == null) showHome()
    }

    // The employee home is committed without a back stack entry, so navigateTo's full pop always
    // returns to it. The coverage screen is added to the back stack, unlike the employee home.
    private fun showHome() {
        if (isEmployee()) {
            employeeHomeFragment = EmployeeHomeFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_fragment_container, employeeHomeFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit()
        } else {
            myCoverageFragment = MyCoverageFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_fragment_container, myCoverageFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit()
            // Skips the network call when DataHolder already holds a policy response, so repeat
            // visits reuse the cached result. The fragment is passed so the fetch can deliver its
            // result to it.
            if (DataHolder.policyDetailsResponse == null) {
                loadPolicyDetails(myCoverageFragment)
            }
        }
    }

    // Back closes an open drawer first and leaves the screen unchanged. Only with the drawer
    // closed does back reach the fragment back stack.
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        i = 0
    }


    // Returning true marks the tapped menu item as selected.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        navigateTo(item.itemId)
        return true
    }

    fun navigateTo(itemId: Int) {
        // A null name with the inclusive flag removes every back stack entry. The pop is
        // asynchronous but queued ahead of the commit below, so it runs first. Example: an
        // employee opens FAQ, then Branches. The FAQ entry is popped and Branches is added, so
        // pressing back shows the employee home, not FAQ.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        when (itemId) {
            // Home and logout are committed without a back stack entry, so the back stack stays
            // empty after them.
            R.id.nav_home -> {
                employeeHomeFragment = EmployeeHomeFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, employeeHomeFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit()
            }
            R.id.nav_e_card -> {
                memberDetailsFragment = MemberDetailsFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, memberDetailsFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }
            // Opens a separate activity, passing the page address and title as extras. The
            // fragment container is left as it was after the pop above.
            R.id.nav_safe_haven -> {
                val intent = Intent(this@HomeActivity, WebViewActivity::class.java)
                intent.putExtra("URL", "https://tpa-portal.example/haven/haven.html")
                intent.putExtra("pageName", "SAFE HAVEN")
                startActivity(intent)
            }
            R.id.nav_contact_us -> {
                contactUsFragment = ContactUsFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, contactUsFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }
            R.id.nav_do_and_do_not -> {
                doAndDontFragment = DoAndDontFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, doAndDontFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }
            R.id.nav_branches -> {
                branchesFragment = BranchesFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, branchesFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }
            R.id.nav_network_hospitals -> {
                networkHospitalsFragment = NetworkHospitalsFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, networkHospitalsFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }
            // The fetch runs on every visit, with no DataHolder check, and is started before the
            // commit. The field must be assigned first, because prepareClaimIntimationData reads
            // it.
            R.id.nav_claim_intimation -> {
                claimIntimationFragment = ClaimIntimationFragment()
                prepareClaimIntimationData()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, claimIntimationFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }
            // Claim details are fetched only when DataHolder has no cached claim response;
            // otherwise the fragment starts with the cached data.
            R.id.nav_claim_details -> {
                claimDetailsFragment = ClaimDetailsFragment.newInstance()
                if (DataHolder.claimDetailsResponse == null)
                    prepareClaimDetailsData(claimDetailsFragment)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, claimDetailsFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }
            R.id.nav_downloads -> {
                downloadsFragment = DownloadsFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, downloadsFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }
            R.id.nav_faq -> {
                faqFragment = FaqFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, faqFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }
            R.integer.nav_feedback_form -> {
                feedbackFragment = FeedbackFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, feedbackFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }
            R.id.nav_grievance_form -> {
                grievanceFragment = GrievanceFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, grievanceFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }
            // Matches the non-employee branch of showHome: commit the coverage screen, then fetch
            // only if no policy response is cached.
            R.id.nav_my_coverage -> {
                myCoverageFragment = MyCoverageFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, myCoverageFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
                if (DataHolder.policyDetailsResponse == null) {
                    loadPolicyDetails(myCoverageFragment)
                }
            }
            R.id.nav_bmi_calculator -> {
                bmiFragment = BmiFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, bmiFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }
            R.id.nav_health_tips -> {
                healthTipsFragment = HealthTipsFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, healthTipsFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }
            R.id.nav_logout -> {
                logoutFragment = LogoutFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, logoutFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit()
            }
        }
        // Runs after every choice, including an id that matches no branch. In that case the back
        // stack has still been cleared and the container left as it was.
        drawer_layout.closeDrawer(GravityCompat.START)
    }

    // Sends the policy request, not the claim request, and delivers the result to whatever
    // claimIntimationFragment currently holds.
    private fun prepareClaimIntimationData() {
        ApiHelper.getMemberCardDetails(
            this@HomeActivity,
            this@HomeActivity,
            policyDetailsRequest,
            claimIntimationFragment
        )
    }

    // The parameter shadows the field of the same name, so the result goes to the instance the
    // caller passes in.
    private fun loadPolicyDetails(myCoverageFragment: MyCoverageFragment) {
        ApiHelper.getPolicyDetails(
            this,
            this,
            policyDetailsRequest,
            myCoverageFragment
        )
    }

    // Public and without a cache check, so any caller triggers a fresh claim details fetch for the
    // given fragment. Only navigateTo checks DataHolder before calling it.
    fun prepareClaimDetailsData(claimDetailsFragment: ClaimDetailsFragment) {
        ApiHelper.getClaimDetails(
            this, this,
            claimDetailsRequest,
            claimDetailsFragment
        )
    }

}
