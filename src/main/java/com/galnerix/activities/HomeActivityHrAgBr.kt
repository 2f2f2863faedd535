/*
 * Runs a screen with a navigation drawer that swaps fragments into a single container frame when
 * drawer menu items are tapped. onCreate sets up the toolbar, the drawer toggle and the menu
 * listener, and on first creation commits the home fragment with no back-stack entry so it becomes
 * the base. Every menu selection first clears the whole back stack and then replaces the frame's
 * content. Most choices add that replacement to the back stack so Back returns to the base, but
 * home and logout do not. Three entries wrap their target in an auth form fragment, and one opens
 * a separate web-view activity instead.
 */
package com.galnerix.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.navigation.NavigationView
import com.galnerix.R
import com.galnerix.activities.fragments.AuthFormFragment
import com.galnerix.activities.fragments.BmiFragment
import com.galnerix.activities.fragments.BranchesFragment
import com.galnerix.activities.fragments.ClaimDetailsFragment
import com.galnerix.activities.fragments.ClaimIntimationFragment
import com.galnerix.activities.fragments.ContactUsFragment
import com.galnerix.activities.fragments.DoAndDontFragment
import com.galnerix.activities.fragments.DownloadsFragment
import com.galnerix.activities.fragments.FaqFragment
import com.galnerix.activities.fragments.GrievanceFragment
import com.galnerix.activities.fragments.HealthTipsFragment
import com.galnerix.activities.fragments.HomeFragmentHrAgBr
import com.galnerix.activities.fragments.LogoutFragment
import com.galnerix.activities.fragments.MemberDetailsFragment
import com.galnerix.activities.fragments.NetworkHospitalsFragment
import com.galnerix.common.PrefManager
import com.galnerix.network.PolicyDetailsRequest

class HomeActivityHrAgBr : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Public and lateinit, so it is only usable after onCreate assigns it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var toolbar: Toolbar
    /**
     * These fragment fields get a fresh instance each time their menu item is chosen, so each
     * holds only the most recent one; a field whose item was never selected is still
     * uninitialized.
     */
    private lateinit var homeFragmentHrAgBr: HomeFragmentHrAgBr
    private lateinit var memberDetailsFragment: MemberDetailsFragment
    private lateinit var networkHospitalsFragment: NetworkHospitalsFragment
    private lateinit var branchesFragment: BranchesFragment
    private lateinit var claimDetailsFragment: ClaimDetailsFragment
    private lateinit var authFormFragment: AuthFormFragment
    private lateinit var claimIntimationFragment: ClaimIntimationFragment
    private lateinit var grievanceFragment: GrievanceFragment
    private lateinit var downloadsFragment: DownloadsFragment
    private lateinit var faqFragment: FaqFragment
    private lateinit var logoutFragment: LogoutFragment
    private lateinit var healthTipsFragment: HealthTipsFragment
    private lateinit var doAndDontFragment: DoAndDontFragment
    private lateinit var contactUsFragment: ContactUsFragment
    private lateinit var bmiFragment: BmiFragment
    private lateinit var prefManager: PrefManager

    /**
     * Caches the same manager that the rest of the class reaches through supportFragmentManager
     * directly.
     */
    private lateinit var fragmentManager: FragmentManager

    private var i = 0
    private lateinit var policyDetails: PolicyDetailsRequest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below, or those lookups find nothing.
        setContentView(R.layout.activity_home_hr_ag_br)

        prefManager = PrefManager(this)

        toolbar = findViewById(R.id.toolbar_home)
        // The toolbar has to be the support action bar before the drawer toggle is built against
        // it.
        setSupportActionBar(toolbar)
        // The title is set only here, so it stays the home string whichever fragment is shown
        // later.
        findViewById<TextView>(R.id.txt_toolbar_title_home).text = getString(R.string.home)

        fragmentManager = supportFragmentManager

        // The two string resources describe the open and close actions for accessibility and are
        // not shown as text.
        val toggle = ActionBarDrawerToggle(
            this, findViewById<DrawerLayout>(R.id.drawer_layout_hr),
            toolbar,
            R.string.open_drawer,
            R.string.close_drawer
        )

        toggle.isDrawerIndicatorEnabled = true //used for touch indicator
        // As a listener, the toggle animates its indicator while the drawer slides.
        findViewById<DrawerLayout>(R.id.drawer_layout_hr).addDrawerListener(toggle)
        // Brings the indicator in line with the drawer's current open or closed state, which
        // matters after recreation when the drawer may already be open.
        toggle.syncState()

        // A null tint list leaves menu icons in their own colors instead of the default tint.
        findViewById<NavigationView>(R.id.nav_view_hr).itemIconTintList = null
        findViewById<NavigationView>(R.id.nav_view_hr)
            .setNavigationItemSelectedListener(this)

        // The home fragment is committed on the first onCreate with no back-stack entry, so it is
        // the base the drawer clear returns to; a recreated activity keeps its restored fragments.
        if (savedInstanceState == null) showHome()
    }

    /**
     * Uses the same transaction as the nav_home branch, without addToBackStack, so the state it
     * creates is the one a full back-stack pop returns to.
     */
    private fun showHome() {
        homeFragmentHrAgBr = HomeFragmentHrAgBr()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame_fragment_hr, homeFragmentHrAgBr)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commit()
    }

    /**
     * The first Back press only closes an open drawer. With the drawer shut, the default handling
     * pops one fragment entry, or finishes the activity when the stack is empty.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout_hr).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout_hr).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets the counter on every return to the foreground.
        i = 0
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Pops every entry, inclusive, before the new transaction is queued behind it, so the
        // stack never holds more than the one entry added below. For example, going home, then
        // FAQ, then Branches leaves a single entry, and Back from Branches shows home, not FAQ.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        when (item.itemId) {

            // Committed without a back-stack entry, so this new home instance becomes the base
            // after the clear above.
            R.id.nav_home -> {
                homeFragmentHrAgBr = HomeFragmentHrAgBr()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_hr, homeFragmentHrAgBr)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit()
            }

            R.id.nav_e_card -> {
                memberDetailsFragment = MemberDetailsFragment()
                // The target fragment is handed to the auth form, and only the form is placed in
                // the frame.
                authFormFragment = AuthFormFragment(memberDetailsFragment)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_hr, authFormFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }

            R.id.nav_network_hospitals -> {
                networkHospitalsFragment = NetworkHospitalsFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_hr, networkHospitalsFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }

            R.id.nav_branches -> {
                branchesFragment = BranchesFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_hr, branchesFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }

            R.id.nav_claim_details -> {
                claimDetailsFragment = ClaimDetailsFragment()
                authFormFragment = AuthFormFragment(claimDetailsFragment)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_hr, authFormFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }

            R.id.nav_claim_intimation -> {
                claimIntimationFragment = ClaimIntimationFragment()
                authFormFragment = AuthFormFragment(claimIntimationFragment)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_hr, authFormFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }

            R.id.nav_safe_haven -> {
                // No fragment transaction here. Because the stack was still cleared above, coming
                // back from the web view shows whatever base the pop leaves.
                val webViewIntent = Intent(this, WebViewActivity::class.java)
                // Both values go to the launched activity as extras under the keys URL and
                // pageName.
                webViewIntent.putExtra("URL", "https://tpa-portal.example/haven/index.html")
                webViewIntent.putExtra("pageName", "SAFE HAVEN")
                startActivity(webViewIntent)
            }

            R.id.nav_grievance_form -> {
                grievanceFragment = GrievanceFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_hr, grievanceFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }

            R.id.nav_downloads -> {
                downloadsFragment = DownloadsFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_hr, downloadsFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }

            R.id.nav_faq -> {
                faqFragment = FaqFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_hr, faqFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }

            R.id.nav_bmi_calculator -> {
                bmiFragment = BmiFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_hr, bmiFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }

            R.id.nav_health_tips -> {
                healthTipsFragment = HealthTipsFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_hr, healthTipsFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }

            R.id.nav_do_and_do_not -> {
                doAndDontFragment = DoAndDontFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_hr, doAndDontFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }

            R.id.nav_contact_us -> {
                contactUsFragment = ContactUsFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_hr, contactUsFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            }

            // With no back-stack entry, logout replaces the base itself, so Back from it finishes
            // the activity rather than returning to home.
            R.id.nav_logout -> {
                logoutFragment = LogoutFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_hr, logoutFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit()
            }
        }
        // The drawer closes after every selection, including ids that match no branch. Returning
        // true tells NavigationView to show the item as selected.
        findViewById<DrawerLayout>(R.id.drawer_layout_hr).closeDrawer(GravityCompat.START)
        return true
    }

}
