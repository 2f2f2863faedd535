/*
 * Lets the user pick one of five proof types and an image from the camera or gallery, then uploads
 * both with the policy number, employee code and card number from the launching intent. The
 * spinner listener keeps selectedProofId, and the image lives only in proof_kyc_image, set by
 * onActivityResult. The submit button reads both, so it passes its checks only after a result has
 * filled the image. Gallery picks go through getImageSize before any bytes are decoded.
 * ApiHelper.uploadKycDetails sends the upload and handles the reply, given this activity as both
 * context and activity.
 */
package com.galnerix.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.common.PrefManager
import com.galnerix.network.KycDetails
import kotlinx.android.synthetic.main.activity_kyc.*
import java.io.InputStream

/**
 * Request codes as in BankDetailsActivity: the camera one is also the camera permission prompt's.
 */
private const val REQUEST_CAMERA = 1
/**
 * Request code for the gallery pick. onActivityResult tells the two sources apart only by these
 * codes, so the two values must stay distinct.
 */
private const val SELECT_FILE = 0

/**
 * Uploads an identity proof for the e-card member whose row opened this screen.
 */
class KycActivity : AppCompatActivity() {
    /**
     * Sent as the upload's policy type. It is "Group" unless the stored role equals the individual
     * role string, and it is set once in onCreate.
     */
    var policyType: String = "Group"
    private var prefManager: PrefManager? = null
    /**
     * Index 0 is the hint and indices 1 to 5 are the proof types. The index itself is what the
     * upload sends.
     */
    private val proofTypeList: ArrayList<String> =
        arrayListOf("Select Proof Type", "Aadhaar Card", "PAN Card", "Passport", "Voter ID", "Driving Licence")
    /**
     * The position of the chosen proof in proofTypeList, sent as proofid; empty while the hint is
     * selected.
     */
    private var selectedProofId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kyc)
        prefManager = PrefManager(this)
        if (prefManager!!.getUserRole() == getString(R.string.individual)) {
            policyType = "Individual"
        }

        // The four extras are read once here and captured by the submit listener, so the values
        // sent are those the screen was opened with.
        val memberName = intent.getStringExtra("memberName").toString()
        val cardNumber = intent.getStringExtra("cardNumber").toString()
        val empCode = intent.getStringExtra("empCode").toString()
        val policyNumber = intent.getStringExtra("policyNumber").toString()

        textDashboard.text = getString(R.string.kyc_heading)
        item_count.text = getString(R.string.kyc_sub_heading, memberName, cardNumber)
        setSupportActionBar(toolbar)
        toolbar_button.text = getString(R.string.eCard_activity)
        txt_toolbar_title.text = getString(R.string.kyc_title)
        toolbar_button.setOnClickListener {
            super.onBackPressed()
        }

        kyc_proof_type.adapter = ArrayAdapter<String>(this, R.layout.custom_spinner_layout, proofTypeList)
        kyc_proof_type.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Picking "Passport" at position 3 stores "3". Going back to the hint clears the
            // choice again.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The first entry is only a hint, not a proof type
                selectedProofId = if (position >= 1) position.toString() else ""
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        upload_kyc_proof.setOnClickListener {
            selectImage()
        }

        btn_submit_kyc.setOnClickListener {
            if (selectedProofId == "") {
                AppExtension.showDialog(this, "Error!", "Select Proof Type")
                return@setOnClickListener
            }
            // The check reads whatever the view shows now, so the latest camera or gallery result
            // is the one sent.
            val drawable = proof_kyc_image.drawable
            if (drawable == null) {
                AppExtension.showDialog(this, "Error!", "Upload Proof Image")
                return@setOnClickListener
            }
            // Arguments are passed by position. The file name is the card number plus ".jpg", so
            // card "AB12" gives "AB12.jpg", and the image is re-encoded by
            // AppExtension.convertToBase64.
            val kycDetails = KycDetails(
                policyNumber,
                empCode,
                policyType,
                cardNumber,
                selectedProofId,
                "$cardNumber.jpg",
                AppExtension.convertToBase64((drawable as BitmapDrawable).bitmap)
            )
            ApiHelper.uploadKycDetails(this, this, kycDetails)
        }
    }

    private fun selectImage() {
        AlertDialog.Builder(this)
            .setTitle("Add Image")
            .setNegativeButton("Camera") { _, _ ->
                val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // If no app handles the capture intent, the Camera button does nothing.
                pictureIntent.resolveActivity(packageManager)?.also {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        // With the permission missing, this tap only shows the prompt. No capture
                        // starts until Camera is chosen again with the permission granted.
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
                        return@setNegativeButton
                    }
                    startActivityForResult(pictureIntent, REQUEST_CAMERA)
                }
            }
            .setPositiveButton("Gallery") { _, _ ->
                val intent = Intent(Intent.ACTION_PICK)
                intent.type = "image/*"
                startActivityForResult(intent, SELECT_FILE)
            }
            .setNeutralButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    /**
     * As in BankDetailsActivity: the camera gives a small bitmap in the "data" extra, the gallery a
     * content URI whose file must be at most 2 MB.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and any other request code leave the current image as it is.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            if (data != null) {
                proof_kyc_image.setImageBitmap(data.extras?.get("data") as Bitmap)
            }
        } else if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
            if (data?.data != null) {
                // The size is checked before the stream is opened, so an oversized file is never
                // decoded. A 1.5 MB file passes, while a 2.5 MB file shows the error and keeps the
                // previous image.
                if (getImageSize(data) <= 2F) {
                    val inputStream: InputStream? = contentResolver.openInputStream(data.data!!)
                    proof_kyc_image.setImageBitmap(BitmapFactory.decodeStream(inputStream))
                    inputStream?.close()
                } else {
                    AppExtension.showDialog(this, "Error!", "File Size is greater than 2 MB")
                }
            }
        }
    }

    /**
     * Queries the content provider for the picked row's SIZE column, read as bytes and divided by
     * 1048576 to give MB: 3,145,728 bytes gives 3.0. If the query returns no cursor, the result
     * stays 0, which the caller accepts.
     */
    private fun getImageSize(data: Intent): Float {
        var fileSizeInMB = 0F
        val cursor = contentResolver.query(data.data!!, null, null, null, null)
        if (cursor != null) {
            val sizeIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)
            cursor.moveToFirst()
            fileSizeInMB = cursor.getFloat(sizeIndex) / 1048576
            cursor.close()
        }
        return fileSizeInMB
    }
}
