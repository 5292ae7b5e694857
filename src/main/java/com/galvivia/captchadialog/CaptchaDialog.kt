/*
 * Shows an age check as a dialog. The user types a birth year into an OtpEditText field, and when
 * the field is complete the year is subtracted from the current calendar year. An age from 13 to
 * 100 inclusive reports a match to the listener and closes the dialog, while any other age just
 * closes it, so the listener is only ever called with true. The view fields are lateinit and set
 * only inside show, so they cannot be read before show runs.
 */
package com.galvivia.captchadialog

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import com.broooapps.otpedittext2.OnCompleteListener
import com.broooapps.otpedittext2.OtpEditText
import java.util.Calendar

class CaptchaDialog(private val context: Context,
                    private val listener: CapchaDialogInterface
) : AppCompatActivity() {
    lateinit var builder:AlertDialog.Builder
    lateinit var dialogView: View
    lateinit var captcha_cancel: ImageView
    lateinit var captcha_text: AppCompatTextView
    lateinit var captcha_text_second: AppCompatTextView
    lateinit var captcha_text_bottom: AppCompatTextView
    lateinit var pinGroup: OtpEditText

    interface CapchaDialogInterface {
        fun captchaMatched(matched: Boolean)
    }

    fun show () {

        builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
        dialogView = LayoutInflater.from(context).inflate(R.layout.captcha_dialog, null)
        builder.setView(dialogView)

        captcha_cancel = dialogView.findViewById(R.id.captcha_cancel)
        captcha_text = dialogView.findViewById(R.id.captcha_text)
        captcha_text_second = dialogView.findViewById(R.id.captcha_text_second)
        captcha_text_bottom = dialogView.findViewById(R.id.captcha_text_bottom)
        pinGroup = dialogView.findViewById(R.id.pinGroup)

        val tf = Typeface.createFromAsset(context.assets, "sassoon_primary.ttf")
        captcha_text.typeface = tf
        captcha_text_bottom.typeface = tf
        captcha_text_second.typeface = tf

        builder.setCancelable(true)

        val alertDialog: AlertDialog = builder.create()

        alertDialog.show()

        // This is set after show so that the created dialog has a window. It keeps the soft
        // keyboard open for typing the year.
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        captcha_cancel.setOnClickListener { alertDialog.dismiss() }

        pinGroup.setOnCompleteListener(object: OnCompleteListener {
            override fun onComplete(content: String) {
                // The entered value is a birth year; the resulting age must be 13..100
                val entered = content.toInt()
                val years = Calendar.getInstance().get(Calendar.YEAR) - entered

                // For example, a year 13 years back gives 13 and passes, while a year 12 years
                // back gives 12 and fails.
                if(years in 13..100){
                    listener.captchaMatched(true)
                    alertDialog.dismiss()
                } else {
                    alertDialog.dismiss()
                }
            }
        })
    }

}
