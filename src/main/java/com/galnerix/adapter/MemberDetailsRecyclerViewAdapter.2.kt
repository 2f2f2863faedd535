package com.galnerix.adapter

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import com.galnerix.network.PolicyDetail
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/**
 * Downloads the policy card PDF into the external cache and opens a share chooser for it once the
 * download finishes.
 */
private fun dowloadAndShare(buttonview: View, policyDetail: PolicyDetail){
    val context = buttonview.getContext();
    val progress = ProgressDialog.show(context, "Downloading!",
        "Please wait...", true)
    val extension = context.getExternalCacheDirs().first()
    val file = File(extension, policyDetail.insuredName+ '_' +policyDetail.cardNumber+ '_' +policyDetail.ID+ ".pdf")

    // Any earlier copy with the same name is removed so the new download replaces it.
    if (file.exists()) {
        file.delete()
    }
    file.createNewFile()
    // The network read runs off the main thread, and every UI step after it is posted back through
    // the button view.
    Thread {
        try {
            val uri = URL(policyDetail.cardlink)
            // Copy the card PDF into the cache file, closing both streams
            uri.openStream().use { input ->
                FileOutputStream(file).use {
                    val data = input.readBytes()
                    it.write(data)
                }
            }
            buttonview.post {
                progress.dismiss()
                Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show()
                val fileUri =
                    FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", file)
                val share = Intent.createChooser(Intent(Intent.ACTION_SEND)
                    .setType("application/pdf")
                    .putExtra(Intent.EXTRA_STREAM, fileUri)
                    .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), "Share policy Via", )
                context.startActivity(share)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            buttonview.post {
                progress.dismiss()
                Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show()
            }
        }
    }.start()
}
