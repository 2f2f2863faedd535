package com.galnerix.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.widget.EditText

/**
 * Registered in the manifest for incoming SMS: a message that carries an OTP writes the code into
 * the field that OtpActivity hands over.
 */
class OTPReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Set by OtpActivity. While it is null, codes found in messages go nowhere.
         */
        var editText: EditText? = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Telephony.Sms.Intents.SMS_RECEIVED_ACTION) return
        for (message in Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            // The first standalone run of 4 to 8 digits is the code, so "Your OTP is 482913" gives
            // 482913. Messages without such a run are skipped, and only the first code found is
            // written.
            val code = Regex("\\b\\d{4,8}\\b").find(message.messageBody ?: "")?.value ?: continue
            editText?.setText(code)
            return
        }
    }
}
