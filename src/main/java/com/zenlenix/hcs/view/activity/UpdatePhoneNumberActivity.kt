/*
 * Screen where the user enters a country code and phone number, then either changes the account's
 * number or starts a forgotten-password reset. The choice is made once in onCreate from an intent
 * extra. The injected PhoneCodeListener receives each user step (confirm, code submit, resend) and
 * answers through the PhoneCodeView methods, which switch the layout between entry, verification,
 * success and not-registered states. Verification runs in a RegistrationVerificationFragment that
 * is created in showProgressBar and reports back through its listener callbacks.
 * verificationRequired and the lateinit fragment are state shared across these callbacks.
 */
package com.zenlenix.hcs.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import injection.BaseActivity

import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.PhoneCode

import app.util.disable
import app.util.enable
import app.util.gone
import app.util.show

import app.ui.callback.PhoneCodeListener

import app.contracts.DriverRepository

import app.security.PhoneNumberValidator

import app.joblist.RegistrationVerificationFragment

import app.navigation.PhoneCodeView

import com.jakewharton.rxbinding.widget.RxTextView
import rx.android.schedulers.AndroidSchedulers

import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

class UpdatePhoneNumberActivity : BaseActivity(), PhoneCodeView, RegistrationVerificationFragment.RegistrationVerificationListener {

    /**
     * Set only in createVerificationFragment. onResendClick, submitVerificationCode,
     * showVerificationStep, dismissSearch and hideProgressBar read it, so showProgressBar must
     * have run before any of them, or the lateinit access throws.
     */
    private lateinit var verificationFragment: RegistrationVerificationFragment

    val phoneCode: String
        get() = findViewById<Spinner>(ViewIds.spPhoneCodeUpdate).selectedItem.toString()

    val phoneNumber: String
        get() = findViewById<EditText>(ViewIds.etPhone).text.toString()

    private lateinit var adapterPhoneCode: ArrayAdapter<PhoneCode>

    /**
     * Becomes true only in onChangeNumberClick. After that, the debounced text listener submits a
     * valid number on its own, and the flag is also passed to onPhoneValidated in the
     * forgot-password flow.
     */
    private var verificationRequired = false
    /**
     * Filled by submitVerificationCode and forwarded as the "code" extra in resetCodes.
     */
    private var verificationCode = ""
    private var isForgotPassword = false
    /**
     * Passed to the fragment's countdown after every resend.
     */
    private val resendDelaySeconds = 60L

    @Inject
    lateinit var updatePhonePresenter: PhoneCodeListener

    @Inject
    lateinit var sharedPresenter: DriverRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before setupViews, which picks the title and labels from it.
        isForgotPassword = isForgotPasswordFlow()
        setupViews()
        // The catch covers the case where MainActivity's state is not yet initialised; the error
        // is printed and the screen still opens.
        try {
            MainActivity.getInstance()?.setShowChangeMobilePrompt(false)
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }
        // The button stays disabled until updateConfirmButton accepts both the code and the
        // number.
        findViewById<Button>(ViewIds.btnConfirmPhone).disable()
        updatePhonePresenter.onOpen()
        bindInputListeners()
        // Validity depends on the selected country code, so changing the code re-checks the number
        // already typed.
        findViewById<Spinner>(ViewIds.spPhoneCodeUpdate).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    updateConfirmButton()
                }
            }
        // The forgot-password flow also passes verificationRequired; the update flow sends only
        // the code and number.
        findViewById<Button>(ViewIds.btnConfirmPhone).setOnClickListener {
            if (isForgotPassword) {
                updatePhonePresenter.onPhoneValidated(phoneCode, phoneNumber, verificationRequired)
            } else {
                updatePhonePresenter.onCodeSelected(phoneCode, phoneNumber)
            }
        }
    }

    private fun setupViews() {
        this.setContentView(R.layout.activity_change_phone)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this.updatePhonePresenter.onDismiss()
        if (isForgotPassword) {
            setToolbarTitle(R.string.title_forgot_password)
            findViewById<TextView>(ViewIds.settingAccountLabelPhone).setText(R.string.reset_paswword)
        } else {
            setToolbarTitle(R.string.setting_label_account)
            val text =
                SpannableString(resources.getString(R.string.title_new_phone_number))
            // Only the last character is coloured red; for a 10-character label the span covers 9
            // to 10. An empty resource string would give a start of -1 and make setSpan throw.
            text.setSpan(
                ForegroundColorSpan(Color.RED),
                text.length - 1,
                text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(ViewIds.newPhoneNumberLabel).setText(text)
        }
    }

    private fun openRegistration() {
        // The activity finishes before registration starts, so pressing back from registration
        // does not return here.
        finish()
        startActivity(Intent(this, RegistrationActivity::class.java))
    }

    private fun showNoRegisteredPhone() {
        findViewById<TextView>(ViewIds.settingAccountLabelPhone).gone()
        findViewById<Button>(ViewIds.btnBackLoginPhone).gone()
        findViewById<TextView>(ViewIds.noRegisteredPhoneTitle).text =
            resources.getString(R.string.forgot_password_no_registered_phno_title)
        findViewById<TextView>(ViewIds.noRegisteredPhoneBody1).text =
            resources.getString(R.string.forgot_password_no_registerd_phon_body1)
        findViewById<TextView>(ViewIds.noRegisteredPhoneBody2).text =
            resources.getText(R.string.forgot_password_no_registerd_phon_body2)
        findViewById<Button>(ViewIds.btnRegisterPhone).show()
        findViewById<Button>(ViewIds.btnRegisterPhone).setOnClickListener {
            openRegistration()
        }
    }

    private fun addVerificationFragment(fragment: RegistrationVerificationFragment) {
        supportFragmentManager.beginTransaction().run {
            // replace swaps out any fragment already in the container, so repeated calls leave a
            // single verification fragment.
            replace(
                R.id.verificationContainer,
                fragment
            )
            commit()
        }
    }

    private fun showVerificationStep() {
        // Undoes the locking done in createVerificationFragment so the number can be edited again,
        // and resets the fragment's resend button.
        findViewById<Spinner>(ViewIds.spPhoneCodeUpdate).enable()
        findViewById<EditText>(ViewIds.etPhone).enable()
        findViewById<View>(ViewIds.viewCover).gone()
        verificationFragment.resetResendButton()
    }

    /**
     * Locks the spinner and number field and shows the cover, so the number the fragment was built
     * with cannot change while verification is pending.
     */
    private fun createVerificationFragment() {
        findViewById<FrameLayout>(ViewIds.verificationContainer).show()
        findViewById<Button>(ViewIds.btnConfirmPhone).gone()
        findViewById<Spinner>(ViewIds.spPhoneCodeUpdate).disable()
        findViewById<EditText>(ViewIds.etPhone).disable()
        findViewById<View>(ViewIds.viewCover).show()
        verificationFragment = RegistrationVerificationFragment.newInstance(phoneCode, phoneNumber)
        addVerificationFragment(verificationFragment)
    }

    override fun onVerifyClick() {
        submitVerificationCode()
    }

    override fun onChangeNumberClick() {
        showVerificationStep()
        // The confirm button is gone at this point. Setting verificationRequired lets the
        // debounced listener submit the next valid number after one second without pressing
        // confirm.
        findViewById<EditText>(ViewIds.etPhone).text.clear()
        findViewById<EditText>(ViewIds.etPhone).requestFocus()
        verificationRequired = true
    }

    override fun onResendClick() {
        // A new code is requested first, and only then does the 60-second resend countdown
        // restart.
        requestCode()
        verificationFragment.startCountdown(resendDelaySeconds)
    }

    private fun submitVerificationCode() {
        verificationCode = verificationFragment.getEnteredCode()
        updatePhonePresenter.onNumberChanged(phoneCode, phoneNumber, verificationCode)
    }

    private fun requestCode() {
        updatePhonePresenter.onPhoneUpdated(phoneCode, phoneNumber)
    }

    override fun resetCodes() {
        // The forgot-password flow hands the phone, code and entered verification code to
        // ForgotPasswordActivity under the keys "phone", "phoneCode" and "code". The update flow
        // hides entry and verification and shows a success message built from the code and number.
        if (isForgotPassword) {
            finish()
            val redirectIntent = Intent(this, ForgotPasswordActivity::class.java)
            redirectIntent.putExtra("phone", phoneNumber)
            redirectIntent.putExtra("phoneCode", phoneCode)
            redirectIntent.putExtra("code", verificationCode)
            startActivity(redirectIntent)
        } else {
            Log.i("EnterComplete", "Enter")
            findViewById<ScrollView>(ViewIds.scrollView).gone()
            findViewById<FrameLayout>(ViewIds.verificationContainer).gone()
            findViewById<LinearLayout>(ViewIds.changePasswordContainer).gone()
            findViewById<LinearLayout>(ViewIds.successMessagePhone).show()
            findViewById<TextView>(ViewIds.verificationInstructionText).text =
                getString(
                    R.string.update_verification_instruction,
                    phoneCode,
                    phoneNumber
                )
        }
    }

    private fun isForgotPasswordFlow(): Boolean =
        when (intent.getStringExtra("update or forgot")) {
            "forgotpassword" -> true
            else -> false
        }

    private fun updateConfirmButton() {
        // Hides the notice first. The button is then enabled only if the presenter resolves the
        // spinner text to a PhoneCode and the validator accepts the number for it.
        findViewById<TextView>(ViewIds.isCurrentPhTxt).gone()
        val selectedCode = updatePhonePresenter.findPhoneCode(
            findViewById<Spinner>(ViewIds.spPhoneCodeUpdate).selectedItem.toString()
        )
        if (selectedCode != null && PhoneNumberValidator.isPhoneNumberValid(
                selectedCode,
                findViewById<EditText>(ViewIds.etPhone).text.toString()
            )
        ) {
            findViewById<Button>(ViewIds.btnConfirmPhone).enable()
        } else {
            findViewById<Button>(ViewIds.btnConfirmPhone).disable()
        }
    }

    private fun bindInputListeners() {
        // After a number change was requested, a valid re-entered number is submitted automatically
        RxTextView.textChanges(findViewById<EditText>(ViewIds.etPhone))
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // debounce emits only after the text has been unchanged for one second, so typing
                // "0812" and pausing checks "0812" once. debounce delivers on a background
                // scheduler, so observeOn is needed before views are touched.
                if (verificationRequired) {
                    // Unlike updateConfirmButton, this casts the selected item directly to
                    // PhoneCode rather than looking it up by its text.
                    val selectedCode =
                        findViewById<Spinner>(ViewIds.spPhoneCodeUpdate).selectedItem as PhoneCode
                    val valid = PhoneNumberValidator.isPhoneNumberValid(selectedCode, phoneNumber)
                    if (valid && isForgotPassword) {
                        updatePhonePresenter.onPhoneValidated(phoneCode, phoneNumber, verificationRequired)
                    } else if (valid && !isForgotPassword) {
                        updatePhonePresenter.onCodeSelected(phoneCode, phoneNumber)
                    }
                }
            }

        // Runs without a debounce. Empty text disables the button at once, and the filter keeps it
        // out of updateConfirmButton. Every non-empty keystroke re-checks validity.
        RxTextView.textChanges(findViewById<EditText>(ViewIds.etPhone))
            .doOnNext { if (it.isEmpty()) findViewById<Button>(ViewIds.btnConfirmPhone).disable() }
            .filter { it.isNotEmpty() }
            .doOnError {}
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateConfirmButton()
            }
    }

    override fun clearSelection() {
        // Disables confirm and shows the isAnotherAcc notice; both locale branches set the same
        // resource.
        findViewById<Button>(ViewIds.btnConfirmPhone).disable()
        findViewById<TextView>(ViewIds.isCurrentPhTxt).show()
        if (Locale.getDefault().language == "en") {
            findViewById<TextView>(ViewIds.isCurrentPhTxt).text = resources.getString(R.string.isAnotherAcc)
        } else {
            findViewById<TextView>(ViewIds.isCurrentPhTxt).text = resources.getString(R.string.isAnotherAcc)
        }
    }

    override fun showSearch() {
        // In the reset flow, the not-registered layout with its register button replaces the form.
        // In the update flow, confirm is disabled and a notice shows the number is already the
        // current one.
        if (isForgotPassword) {
            findViewById<LinearLayout>(ViewIds.changePasswordContainer).gone()
            findViewById<LinearLayout>(ViewIds.successMessagePhone).gone()
            findViewById<LinearLayout>(ViewIds.noRegisteredPhoneNoLayoutPhone).show()
            showNoRegisteredPhone()
        } else {
            findViewById<Button>(ViewIds.btnConfirmPhone).disable()
            findViewById<TextView>(ViewIds.isCurrentPhTxt).show()
            if (Locale.getDefault().language == "en") {
                findViewById<TextView>(ViewIds.isCurrentPhTxt).text =
                    resources.getString(R.string.isCurrentPhoneNo)
            } else {
                findViewById<TextView>(ViewIds.isCurrentPhTxt).text =
                    resources.getString(R.string.isCurrentPhoneNo)
            }
        }
    }

    override fun showPhoneCodes(phoneCodes: List<PhoneCode>) {
        // Items are shown through the two common spinner layouts. setSelection(2) preselects the
        // third entry, and that selection fires onItemSelected and so updateConfirmButton.
        adapterPhoneCode = ArrayAdapter(
            this,
            R.layout.common_spinner_selected_item,
            phoneCodes
        )
        adapterPhoneCode.setDropDownViewResource(
            R.layout.common_spinner_dropdown_item
        )
        findViewById<Spinner>(ViewIds.spPhoneCodeUpdate).adapter = adapterPhoneCode
        findViewById<Spinner>(ViewIds.spPhoneCodeUpdate).setSelection(
            2
        )
    }

    override fun dismissSearch() {
        // Needs the fragment's view to exist already; requireView throws otherwise.
        verificationFragment.requireView().findViewById<Button>(ViewIds.btnResend).enable()
    }

    override fun showProgressBar() {
        // Hides the notice, requests a code for the current number through onPhoneUpdated, then
        // builds the verification fragment for that same number.
        findViewById<TextView>(ViewIds.isCurrentPhTxt).gone()
        updatePhonePresenter.onPhoneUpdated(phoneCode, phoneNumber)
        createVerificationFragment()
    }

    override fun hideProgressBar() {
        // The error display itself is left to the fragment.
        verificationFragment.showErrorMessage()
    }

    override fun showRetry() {
        // Disables confirm and shows a fixed not-registered message; both locale branches use the
        // same literal.
        findViewById<Button>(ViewIds.btnConfirmPhone).disable()
        findViewById<TextView>(ViewIds.isCurrentPhTxt).show()
        if (Locale.getDefault().language == "en") {
            findViewById<TextView>(ViewIds.isCurrentPhTxt).text = "Phone number is not registered"
        } else {
            findViewById<TextView>(ViewIds.isCurrentPhTxt).text = "Phone number is not registered"
        }
    }
}
