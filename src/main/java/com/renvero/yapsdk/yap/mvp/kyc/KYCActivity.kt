/*
 * Collects a user name and email, and enables submit only when both are non-empty and the email
 * passes EmailValidator. It shows an email error when that field loses focus holding invalid text.
 * The text watcher and focus listener feed companion helpers that read the layout fields found in
 * onCreate, so the listeners are attached only after those lookups. On submit, the shared
 * KycHolder.kycFlow, cast to KycSession, supplies the account and request id. The values are saved
 * to KycStorage and Prefs, copied onto the account, and handed to sdkHelper.finish. Back press
 * clears the stored data, and onDestroy drops the shared session unless the screen is only being
 * recreated.
 */
package com.renvero.yapsdk.yap.mvp.kyc

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import common.EmailValidator
import common.KycHolder
import app.log.Logger
import com.google.android.material.textfield.TextInputLayout
import flow.KycSession
import prefs.Prefs
import app.common.LogLevel
import sdk.R
import sdk.Sdk
import storage.KycStorage

class KYCActivity : AppCompatActivity() {
    companion object {
        private val LOG = Logger.Tag("KYCActivity")

        private fun setupToolbar(act: KYCActivity) {
            val title: TextView = act.findViewById(R.id.top_title)
            val backButton: AppCompatImageButton = act.findViewById(R.id.back_ic)
            title.setText(R.string.kyc_title)
            backButton.setOnClickListener {
                act.onBackPressed()
            }
        }

        /**
         * Runs after every keystroke in either field. Trimming means a name of only spaces counts
         * as empty, and an email that EmailValidator rejects keeps the button disabled even when a
         * name is present.
         */
        private fun updateSubmitButton(act: KYCActivity) {
            val userName = act.userNameLayout?.editText?.text.toString().trim()
            val email = act.emailLayout?.editText?.text.toString().trim()
            val isValid = userName.isNotEmpty() &&
                    email.isNotEmpty() &&
                    EmailValidator.isValid(email)
            act.submitButton?.isEnabled = isValid
        }

        private fun onInputChanged(act: KYCActivity) {
            updateSubmitButton(act)
        }

        /**
         * Hiding only switches error display off; it leaves the message text in place.
         */
        private fun showEmailError(act: KYCActivity, show: Boolean) {
            if (show) {
                act.emailLayout?.isErrorEnabled = true
                act.emailLayout?.error = act.emailLayout?.resources?.getString(R.string.email_invalid)
            } else {
                act.emailLayout?.isErrorEnabled = false
            }
        }

    }

    private var userNameLayout: TextInputLayout? = null
    private var emailLayout: TextInputLayout? = null
    private var submitButton: Button? = null

   private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Typing in the email field hides any error at once, and the error can only come back
        // through the focus listener when the field loses focus.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onInputChanged(this@KYCActivity)
            val focused = this@KYCActivity.currentFocus
            if (focused != null && focused.id == emailLayout?.editText?.id) {
                showEmailError(this@KYCActivity, false)
            }
        }
        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Checks only when focus is lost. An empty email clears the error instead of flagging it, so
     * leaving the field blank shows nothing.
     */
    private val focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (!hasFocus) {
            val email = emailLayout?.editText?.text.toString().trim()
            if (email.isEmpty()) {
                showEmailError(this@KYCActivity, false)
            } else if (!EmailValidator.isValid(email)) {
                showEmailError(this@KYCActivity, true)
            } else {
                showEmailError(this@KYCActivity, false)
            }
        }
    }

    /**
     * The button is enabled only through updateSubmitButton, so these trimmed values have normally
     * passed validation. With no shared session, nothing is saved and the screen just closes.
     */
    private val clickListener = View.OnClickListener {
        Logger.log(LOG, "name is ${userNameLayout?.editText?.text} and email is ${emailLayout?.editText?.text}")
        val userName = userNameLayout?.editText?.text.toString().trim()
        val email = emailLayout?.editText?.text.toString().trim()

        val callback = KycHolder.kycFlow
        if (callback != null) {
            val flow = callback as KycSession
            Logger.log(LogLevel.LevelInfo, "finish KYC input")
            val act = flow.activityRef.get()
            // If the session's activity reference yields null, the data is neither saved nor
            // returned, and only an error is logged.
            if (act == null) {
                flow.sdkHelper.logError("act is null")
            } else {
                KycStorage.save(
                    Sdk.context().applicationContext,
                    flow.account,
                    userName,
                    email,
                    flow.requestId,
                )

                // Preference keys are derived from the account through sdkHelper.key, alongside
                // the KycStorage copy above.
                Prefs.of(Sdk.context()).put(flow.sdkHelper.key(flow.account, "kyc_name_key"), userName)
                Prefs.of(Sdk.context()).put(flow.sdkHelper.key(flow.account, "kyc_email_key"), email)

                flow.account.userName = userName
                flow.account.email = email
                flow.sdkHelper.finish(flow.resultCode, act, flow.account, flow.extra)
            }
        }
        this@KYCActivity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kyc)
        setupToolbar(this)

        userNameLayout = findViewById(R.id.user_name)
        emailLayout = findViewById(R.id.email)
        submitButton = findViewById(R.id.submit)

        userNameLayout?.editText?.addTextChangedListener(textWatcher)
        emailLayout?.editText?.addTextChangedListener(textWatcher)
        emailLayout?.editText?.onFocusChangeListener = focusChangeListener
        submitButton?.setOnClickListener(clickListener)
    }

    override fun onDestroy() {
        // A configuration change keeps the shared session for the recreated screen; any other
        // destroy clears it.
        if (!isChangingConfigurations) {
            KycHolder.kycFlow = null
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        val callback = KycHolder.kycFlow
        if (callback != null) {
            val flow = callback as KycSession
            // Cancelling discards the stored KYC data for this account and request before the
            // default back handling closes the screen.
            KycStorage.clear(Sdk.context().applicationContext, flow.account, flow.requestId)
            Logger.log(LogLevel.LevelInfo, "cancel KYC input")
            flow.sdkHelper.logError("do not finish KYC!")
        }
        super.onBackPressed()
    }
}
