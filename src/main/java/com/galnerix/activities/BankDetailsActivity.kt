/*
 * Collects a user's bank account details and a cheque image, then sends them to the server through
 * ApiHelper. On create it fills the policy number and employee code from stored user data and
 * locks those fields. It also sets the policy type from the stored role. The image comes from a
 * camera or gallery picker dialog, and the result is shown in proof_bank_image. Submit validates
 * the text fields and account type in order, then takes the bitmap back out of that image view and
 * Base64-encodes it into the upload payload.
 */
package com.galnerix.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.common.PrefManager
import com.galnerix.network.BankDetails
import kotlinx.android.synthetic.main.activity_bank_details.*
import java.io.InputStream

private const val REQUEST_CAMERA = 1
private const val SELECT_FILE = 0

class BankDetailsActivity : AppCompatActivity() {
    lateinit var userRole: String
    /**
     * Sent as the policy type in the upload; stays "Group" unless the stored role equals the
     * individual string resource.
     */
    var policyType : String  = "Group"
    private var prefManager: PrefManager? = null
    /**
     * Index 0 is a placeholder prompt, so the spinner starts on a non-selection that submit
     * rejects.
     */
    private val accountTypeList: ArrayList<String> = arrayListOf("Select Account Type", "Savings", "Current")
    /**
     * Empty until the user picks a real account type; submit treats empty as "nothing chosen".
     */
    private var selectedAccountType: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_details)
        prefManager = PrefManager(this)
        userRole = prefManager!!.getUserRole()
        if (userRole ==  getString(R.string.individual)) {
            // Individual users have no employee code to show, but the hidden field's text is still
            // read and sent on submit.
            bank_emp_code_layout.visibility = View.GONE
            policyType = "Individual"
        }

        textDashboard.text = getString(R.string.bank_details_heading)
        item_count.text = getString(R.string.bank_details_subHeading)
        setSupportActionBar(toolbar)
        toolbar_button.text = getString(R.string.policy_details)
        txt_toolbar_title.text = getString(R.string.bank_details)
        toolbar_button.setOnClickListener {
            super.onBackPressed()
        }

        val userdata = prefManager?.getUserdata(this)
        val policyId = userdata?.policyID
        val empCode = userdata?.empCode

        bank_policy_no.setText(policyId)
        bank_policy_no.isEnabled = false
        bank_emp_code.setText(empCode)
        bank_emp_code.isEnabled = false

        val adapter: ArrayAdapter<String> =
            ArrayAdapter<String>(this, R.layout.custom_spinner_layout, accountTypeList)
        bank_acct_type.adapter = adapter
        bank_acct_type.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The first entry is only a hint, not an account type
                selectedAccountType = if (position >= 1) parent?.getItemAtPosition(position) as String else ""
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }


        upload_bank_proof.setOnClickListener {
            selectImage()
        }

        btn_submit_bank.setOnClickListener {

            // Checks run in this order, and only the first failing field is reported before the
            // handler returns.
            if (bank_acct_holder_name.text.toString() == "") {
                AppExtension.showDialog(
                    this, "Error!",
                    "Invalid Account Holder Name"
                )
                return@setOnClickListener
            }


            if (bank_acct_name.text.toString() == "") {
                AppExtension.showDialog(
                    this, "Error!",
                    "Invalid Bank Name"
                )
                return@setOnClickListener
            }


            if (selectedAccountType == "") {
                AppExtension.showDialog(
                    this, "Error!",
                    "Select Account Type"
                )
                return@setOnClickListener
            }


            if (bank_acct_number.text.toString() == "") {
                AppExtension.showDialog(
                    this, "Error!",
                    "Invalid Account Number"
                )
                return@setOnClickListener
            }


            if (bank_ifsc.text.toString() == "") {
                AppExtension.showDialog(
                    this, "Error!",
                    "Invalid IFSC Code"
                )
                return@setOnClickListener
            }
            // The chosen image exists only as the view's drawable, so an image view that was never
            // filled means no proof was picked.
            proof_bank_image.invalidate()
            val drawable = proof_bank_image.drawable
            if(drawable != null) {
                // The view is filled only through setImageBitmap in onActivityResult, which is
                // what this cast relies on.
                val bitmap: Bitmap = (drawable as BitmapDrawable).bitmap
                val imgString: String = AppExtension.convertToBase64(bitmap)
                println("$$$ : "+imgString.length / 1024)

                var bankDetails : BankDetails = BankDetails(
                    policyId!!,
                    bank_emp_code.text.toString(),
                    policyType,
                    bank_acct_holder_name.text.toString(),
                    bank_acct_name.text.toString(),
                    bank_acct_number.text.toString(),
                    selectedAccountType,
                    bank_ifsc.text.toString(),
                    bank_acct_holder_name.text.toString()+".jpg",
                    imgString
                )
                ApiHelper.uploadBankDetails(this, this, bankDetails)
            }
            else {
                AppExtension.showDialog(
                    this, "Error!",
                    "Upload Cheque Image"
                )
            }
        }
    }

    private fun selectImage() {
        val alertdialog = AlertDialog.Builder(this)
            .setTitle("Add Image")
            .setNegativeButton(
                "Camera"
            ) { dialog, which ->
                val pictureIntent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // If no app can handle image capture, resolveActivity yields null and tapping
                // Camera does nothing.
                pictureIntent.resolveActivity(packageManager)?.also {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // When permission is missing, this tap only asks for it, and no capture is
                        // started on this tap.
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
                        return@setNegativeButton
                    }
                    startActivityForResult(pictureIntent, REQUEST_CAMERA)
                }
            }
            .setPositiveButton(
                "Gallery"
            ) { dialog, which ->
                val intent: Intent = Intent(Intent.ACTION_PICK)
                intent.type = "image/*"
                startActivityForResult(intent, SELECT_FILE)
            }
            .setNeutralButton("Cancel") { dialog, which ->
                dialog.dismiss()
            }.show().also {
                // show() has already run here, so the dialog buttons exist and can be restyled.
                it.getButton(AlertDialog.BUTTON_POSITIVE).textSize = 18F
                it.getButton(AlertDialog.BUTTON_NEGATIVE).textSize = 18F
                it.getButton(AlertDialog.BUTTON_NEUTRAL).textSize = 18F
                it.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
                it.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
                it.getButton(AlertDialog.BUTTON_NEUTRAL).isAllCaps = false
            }

        // AlertDialog exposes no setter for its title view, so its private controller field is
        // read reflectively to reach the title TextView.
        val mAlert = AlertDialog::class.java.getDeclaredField("mAlert")
        mAlert.isAccessible = true
        val mAlertController = mAlert.get(alertdialog)

        //change title
        val mTitleView = mAlertController.javaClass.getDeclaredField("mTitleView")
        mTitleView.isAccessible = true
        val mTitleTextView = mTitleView.get(mAlertController) as TextView
        mTitleTextView.textSize = 25F
        mTitleTextView.setTextColor(Color.BLACK)
        mTitleTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Both locals are filled only on the gallery path.
        var bmp: Bitmap? = null
        var inputStream: InputStream? = null
        var fileSizeInMB: Float

        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            if (data != null) {
                // The capture intent is started without an output URI, so the camera returns a
                // small bitmap under the "data" extra.
                proof_bank_image.setImageBitmap(data.extras?.get("data") as Bitmap)
            }
        } else if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
            if (data != null) {
                // The size is read from the content provider before decoding.
                fileSizeInMB = getImageSize(data)
                val selectedImageUri = data.data
                if (selectedImageUri != null) {
                    inputStream = contentResolver.openInputStream(selectedImageUri)
                }
                bmp = BitmapFactory.decodeStream(inputStream)
                inputStream?.close()
                // Example: a 3,145,728-byte file gives 3.0 MB, so the error dialog shows and any
                // earlier image stays in the view.
                if (fileSizeInMB <= 2F) {
                    proof_bank_image.setImageBitmap(bmp)
                } else {
                    AppExtension.showDialog(
                        this, "Error!",
                        "File Size is greater than 2 MB"
                    )
                }
            }
        }
    }

    private fun getImageSize(data: Intent): Float {
        var fileSizeInMB: Float = 0F
        // Queries the picked image's row and reads its SIZE column.
        val cursor = contentResolver.query(data.data!!, null, null, null, null)

        if (cursor != null) {
            val sizeIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)
            cursor.moveToFirst()
            // Only the first row is read, which is the single item the picked URI points to.
            val fileSizeInBytes = cursor.getFloat(sizeIndex)
            cursor.close()
            // 1 MB is 1048576 bytes, so a 2,097,152-byte file counts as exactly 2.0 and passes.
            fileSizeInMB = fileSizeInBytes / 1048576
            println("$$$ size : "+fileSizeInMB)
        }

        return fileSizeInMB
    }
}
