package com.galnerix

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Base64

import java.io.ByteArrayOutputStream

/**
 * Helpers shared by every screen: connectivity, the one blocking loader, alerts, image encoding
 * and handing a number or address to the phone or mail app.
 */
object AppExtension {

    private var loader: ProgressDialog? = null

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null here, which counts as offline.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Only one loader shows at a time: a call while one is showing leaves it as it is.
     */
    fun showLoader(activity: Activity, title: String, message: String, cancelable: Boolean) {
        // A second dialog would replace the only reference, and dismissLoader could no longer
        // close the first one.
        if (loader?.isShowing == true) return
        loader = ProgressDialog.show(activity, title, message, true, cancelable)
    }

    fun dismissLoader() {
        loader?.dismiss()
        // Cleared so that the next showLoader creates a new dialog. A repeated call does nothing.
        loader = null
    }

    fun showDialog(activity: Activity, title: String, message: String) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * The bitmap as JPEG, in Base64 text, as the uploads send it.
     */
    fun convertToBase64(bitmap: Bitmap): String {
        val stream = ByteArrayOutputStream()
        // JPEG quality 90 on the 0 to 100 scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        // NO_WRAP keeps the text on a single line, without line breaks every 76 characters.
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Photos and logos arrive as hex text; null or empty text gives no bitmap.
     */
    fun decodeHexToBitmap(hex: String?): Bitmap? {
        if (hex.isNullOrEmpty()) return null
        // Two hex digits make one byte, so "FF00" gives the two bytes 0xFF and 0x00.
        val bytes = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        // Null when the bytes are not an image the platform can decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    fun makePhoneCall(context: Context, number: String) {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }

    fun sendEmail(context: Context, address: String) {
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
    }
}
