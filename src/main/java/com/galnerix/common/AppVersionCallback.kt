/*
 * Handles the response to an app-version request by comparing the version the server publishes
 * against the fixed build version "1.22" and, when the server's is newer, showing an update dialog
 * that opens a store search. The version is read only from the second entry of appVersions, and
 * only when the body's status is 1. That entry's forcefully_update flag decides whether the dialog
 * can be dismissed. An unsuccessful HTTP response or a network failure shows a short centered
 * toast, and a failure is also logged.
 */
package com.galnerix.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.galnerix.R
import com.galnerix.network.AppUpdateResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity hosts the dialog, while the context starts the store intent and supplies the toast
 * and button colors.
 */
class AppVersionCallback(private val context: Context, private val activity: Activity) : Callback<AppUpdateResponse> {
    override fun onResponse(
        call: Call<AppUpdateResponse>,
        response: Response<AppUpdateResponse>
    ) {
        if(response.isSuccessful){
            // A missing body throws at the !!, and any status other than 1 leaves the screen
            // unchanged.
            if(response.body()!!.status == 1){
                // Offer an update when the published version is newer than this build; each part is
                // padded with zeros to one width, so the parts compare as numbers (1.9 < 1.22 < 1.100)
                val key = { version: String -> version.split(".").joinToString(".") { it.padStart(10, '0') } }
                // Only index 1 of appVersions is read, so a list with fewer than two entries
                // throws here. When the part counts differ, the longer key wins on a shared
                // prefix: "1.22.1" pads to a key that extends key("1.22"), so it compares greater
                // and the dialog shows.
                if(key("1.22") < key(response.body()!!.appVersions[1].app_ver)){
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle("New version available!")
                    builder.setMessage("Please update your app from play store.")
                    builder.setNeutralButton("Update Now"){ _, _ ->
                        try {
                            // If no installed app handles the market: scheme, the exception's
                            // stack trace is printed and nothing else happens.
                            val marketUri = Uri.parse("market://search?q=galnerix&c=apps")
                            context.startActivity(Intent(Intent.ACTION_VIEW, marketUri))
                        }catch (e: ActivityNotFoundException){
                            e.printStackTrace()
                        }
                    }
                    // A forced update leaves only the update button and ignores the back key, so the
                    // user has no cancel choice.
                    if(response.body()!!.appVersions[1].forcefully_update != "1") {
                        builder.setNegativeButton("Cancel") { dialog, _ ->
                            dialog.dismiss()
                        }
                    } else {
                        builder.setCancelable(false)
                    }
                    val dialog = builder.create()
                    dialog.show()
                    // Context.getColor(int) exists only from API 23, so older devices keep the
                    // default button colors.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                            .setTextColor(context.getColor(R.color.linkColor))
                        // The negative button exists only when Cancel was added, so the ?. skips
                        // it in a forced update.
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            ?.setTextColor(context.getColor(R.color.linkColor))
                    }
                    // These button changes come after show() because AlertDialog creates its
                    // buttons only when it is first shown.
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isAllCaps = false
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.isAllCaps = false
                }
            }
        }else{
            // A non-2xx reply gives the user only a brief message, and no dialog appears.
            Toast.makeText(
                context.applicationContext,
                "Error in fetching company list",
                Toast.LENGTH_SHORT
            ).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
        }
    }

    override fun onFailure(call: Call<AppUpdateResponse>, t: Throwable) {
        Toast.makeText(context.applicationContext, "Error in fetching app version", Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
        // The throwable is passed so the full stack trace reaches the log.
        Log.e("Error", t.message.toString(), t)

    }

}
