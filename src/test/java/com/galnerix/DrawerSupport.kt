package com.galnerix

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner

import com.galnerix.activities.HomeActivity
import com.galnerix.activities.HomeActivityHrAgBr
import com.galnerix.activities.LoginHrAgBrActivity
import com.galnerix.common.PrefManager
import com.galnerix.network.User

import com.google.android.material.navigation.NavigationView

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** HomeActivity of logged-in employee [emp] of policy GRP2001, after a tap on drawer item [item]. */
fun employeeHome(item: Int, emp: String = "E1001"): HomeActivity {
    val app = RuntimeEnvironment.getApplication()
    // HomeActivity reads the stored user at start, so it must be saved before the activity is
    // built.
    PrefManager(app).saveUserData(app, User("GRP2001", "Group", emp, "rahul.mehta@mail.example", "9876500011"))
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
    // Runs work posted during setup, so the drawer tap lands on a fully started home.
    shadowOf(Looper.getMainLooper()).idle()
    return home.also { drawerTap(it, item) }
}

/** HomeActivityHrAgBr of HR user hr.acme, logged in through the role choice and LoginHrAgBrActivity. */
fun hrHome(): HomeActivityHrAgBr {
    // logIn returns with the request still in flight; nextStarted waits for the reply that starts
    // the HR home, and the home is built from that intent.
    logIn("Group HR", "hr.acme", "Acme@2024")
    return Robolectric.buildActivity(HomeActivityHrAgBr::class.java, nextStarted())
        .setup().visible().get().also { shadowOf(Looper.getMainLooper()).idle() }
}

/** The fragment that the HR home's frame shows. */
fun shown(hr: HomeActivityHrAgBr) = hr.supportFragmentManager.findFragmentById(R.id.frame_fragment_hr)

/** Taps drawer item [item] of a home activity, as its NavigationView passes the tap on. */
fun drawerTap(home: Activity, item: Int) {
    // The employee home has nav_view and the HR home nav_view_hr; the elvis tries the second when
    // the first is absent.
    val nav = home.findViewById<NavigationView>(R.id.nav_view) ?: home.findViewById(R.id.nav_view_hr)
    (home as NavigationView.OnNavigationItemSelectedListener).onNavigationItemSelected(nav.menu.findItem(item))
    // Lets fragment transactions committed by the handler run before the caller looks at the
    // frame.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Types each text into the EditText of its id under [root]. */
fun type(root: View, vararg fields: Pair<Int, String>) =
    fields.forEach { (id, text) -> root.findViewById<EditText>(id).setText(text) }

/** The entries that [spinner] offers. */
fun entries(spinner: Spinner) = (0 until (spinner.adapter?.count ?: 0)).map { spinner.adapter.getItem(it).toString() }
