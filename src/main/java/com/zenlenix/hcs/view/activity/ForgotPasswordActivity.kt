/*
 * Lets the user set a new password after a reset code, using phoneCode, phone and code taken from
 * the launching intent. The Submit button is enabled only when PhoneNumberValidator.passwordsMatch
 * accepts the two fields. This is re-checked after every edit, because the activity is itself the
 * text watcher on both fields. Submitting builds a ChangePasswordBody, calls
 * viewModel.changePassword and observes passwordResult. SUCCESS, FAIL and ERROR each switch the
 * layout to a result panel. The two checkboxes switch each password field between plain and masked
 * text, and Register leaves for RegistrationActivity.
 */
package com.zenlenix.hcs.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.Status
import com.zenlenix.hcs.entity.request.ChangePasswordBody
import com.zenlenix.hcs.release.R

import injection.BaseActivity
import app.util.gone
import app.util.invisible
import app.util.show
import app.viewmodel.ForgotPasswordViewModel

import app.security.PhoneNumberValidator
import app.security.SimpleTextWatcher

import javax.inject.Inject

class ForgotPasswordActivity : BaseActivity(), SimpleTextWatcher {

    /**
     * Created in onCreate from the injected factory; submitPasswordChange must not run before
     * that.
     */
    private lateinit var viewModel: ForgotPasswordViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Rebuilt from the current field contents on every submit.
     */
    private var changePasswordBody: ChangePasswordBody? = null

    /**
     * These three values stay as empty strings when the matching extra is missing, and are then
     * sent empty in the request.
     */
    private var phoneCode: String = ""
    private var phone: String = ""
    private var code: String = ""

    /**
     * Both password fields register this activity as their watcher in onCreate. An edit in either
     * field re-evaluates Submit, using the current text of both.
     */
    override fun afterTextChanged(s: Editable) {
        findViewById<Button>(ViewIds.btnSubmit).isEnabled =
            PhoneNumberValidator.passwordsMatch(
                findViewById<EditText>(ViewIds.etPassword).text.toString(),
                findViewById<EditText>(ViewIds.etConfirmPassword).text.toString()
            )
    }

    /**
     * Closes the screen directly, without any confirmation or result panel.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * A null transformation shows the text plainly and PasswordTransformationMethod masks it.
     * Swapping the method can move the cursor, which is why the selection is read first and
     * restored afterwards.
     */
    private fun onPasswordVisibilityChanged(passwordButton: CompoundButton, isChecked: Boolean) {

        // Store cursor location and existing selection
        val selectionStart = findViewById<EditText>(ViewIds.etPassword).selectionStart
        val selectionEnd = findViewById<EditText>(ViewIds.etPassword).selectionEnd

        if (isChecked) {
            // Show
            findViewById<EditText>(ViewIds.etPassword).transformationMethod = null
        } else {
            // Hide
            findViewById<EditText>(ViewIds.etPassword).transformationMethod =
                PasswordTransformationMethod()
        }

        // Set cursor location and existing selection
        findViewById<EditText>(ViewIds.etPassword).setSelection(selectionStart, selectionEnd)
    }

    /**
     * Same steps as onPasswordVisibilityChanged, applied to the confirmation field.
     */
    private fun onConfirmPasswordVisibilityChanged(passwordButton: CompoundButton, isChecked: Boolean) {

        // Store cursor location and existing selection
        val selectionStart = findViewById<EditText>(ViewIds.etConfirmPassword).selectionStart
        val selectionEnd = findViewById<EditText>(ViewIds.etConfirmPassword).selectionEnd

        if (isChecked) {
            // Show
            findViewById<EditText>(ViewIds.etConfirmPassword).transformationMethod = null
        } else {
            // Hide
            findViewById<EditText>(ViewIds.etConfirmPassword).transformationMethod =
                PasswordTransformationMethod()
        }

        // Set cursor location and existing selection
        findViewById<EditText>(ViewIds.etConfirmPassword).setSelection(
            selectionStart,
            selectionEnd
        )
    }

    /**
     * Success and failure share the noRegisteredPhoneNoLayout panel. Success keeps the panel's own
     * texts and buttons, while failure rewrites them through showNoRegisteredPhone.
     */
    private fun showResetSuccess() {
        gone(findViewById<LinearLayout>(ViewIds.llForgot))
        invisible(findViewById<TextView>(ViewIds.txtResetPassword))
        gone(findViewById<Button>(ViewIds.btnRegister))
        show(findViewById<LinearLayout>(ViewIds.noRegisteredPhoneNoLayout))
    }

    /**
     * Both passwords are read when Submit is pressed, not when they were typed.
     */
    private fun submitPasswordChange() {
        changePasswordBody = ChangePasswordBody(
            phoneCode,
            phone,
            code,
            findViewById<EditText>(ViewIds.etPassword).text.toString(),
            findViewById<EditText>(ViewIds.etConfirmPassword).text.toString()
        )
        // The !! cannot fail here, because the field was assigned on the line above.
        viewModel.changePassword(changePasswordBody!!)

        viewModel.passwordResult.observe(this, Observer {
            // Any status other than these three leaves the screen unchanged.
            when (it.status) {
                Status.SUCCESS -> {
                    showResetSuccess()
                }

                Status.FAIL -> {
                    showResetFailure()
                }

                Status.ERROR -> {
                    showError()
                }

                else -> {
                }
            }
        })
    }

    /**
     * After switching to the result panel, it replaces the back-to-login button with Register and
     * sets the no-registered-phone texts.
     */
    private fun showResetFailure() {
        invisible(findViewById<TextView>(ViewIds.txtResetPassword))
        gone(findViewById<LinearLayout>(ViewIds.llForgot))
        show(findViewById<LinearLayout>(ViewIds.noRegisteredPhoneNoLayout))

        showNoRegisteredPhone()
    }

    /**
     * Finishing first removes this screen from the back stack, so Back from registration does not
     * return here. startActivity still runs, because finish() does not stop the current method.
     */
    private fun openRegistration() {
        finish()

        startActivity(
            Intent(this, RegistrationActivity::class.java)
        )
    }

    private fun showNoRegisteredPhone() {
        gone(findViewById<Button>(ViewIds.btnBackLogin))
        findViewById<TextView>(ViewIds.tvPasswordResetTitle).text = resources.getString(R.string.forgot_password_no_registered_phno_title)
        findViewById<TextView>(ViewIds.tvBody1).text = resources.getString(R.string.forgot_password_no_registerd_phon_body1)
        // getText keeps any styling in the string resource, unlike getString, which the two lines
        // above use.
        findViewById<TextView>(ViewIds.tvBody2).text = resources.getText(R.string.forgot_password_no_registerd_phon_body2)
        show(findViewById<Button>(ViewIds.btnRegister))
    }

    private fun onSubmitClicked(view: View) {
        submitPasswordChange()
    }

    private fun onRegisterClicked(view: View) {
        openRegistration()
    }

    private fun onBackLoginClicked(view: View) {
        finish()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        // Keeps the screen awake while this window is visible.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        viewModel = ViewModelProvider(this, viewModelFactory)[ForgotPasswordViewModel::class.java]

        findViewById<EditText>(ViewIds.etPassword).addTextChangedListener(this)
        findViewById<EditText>(ViewIds.etConfirmPassword).addTextChangedListener(this)

        show(findViewById<TextView>(ViewIds.txtResetPassword))

        findViewById<Button>(ViewIds.btnSubmit).setOnClickListener { view ->
            onSubmitClicked(view)
        }

        findViewById<Button>(ViewIds.btnRegister).setOnClickListener { view ->
            onRegisterClicked(view)
        }

        findViewById<Button>(ViewIds.btnBackLogin).setOnClickListener { view ->
            onBackLoginClicked(view)
        }

        findViewById<ImageButton>(ViewIds.ibBack).setOnClickListener { view ->
            onCloseClicked(view)
        }

        findViewById<TextView>(ViewIds.tvHead).text = "Forgot Password"

        // Each extra is copied only when present; otherwise the empty default stays.
        if (intent.getStringExtra("phoneCode") != null) {
            phoneCode = intent.getStringExtra("phoneCode")!!
        }

        if (intent.getStringExtra("phone") != null) {
            phone = intent.getStringExtra("phone")!!
        }

        if (intent.getStringExtra("code") != null) {
            code = intent.getStringExtra("code")!!
        }

        // Checked means the password is shown in plain text.
        findViewById<CheckBox>(ViewIds.cbShowPasswordIcon).setOnCheckedChangeListener { ps, isChecked ->
            onPasswordVisibilityChanged(ps, isChecked)
        }

        findViewById<CheckBox>(ViewIds.cbShowConfirmPasswordIcon).setOnCheckedChangeListener { ps, isChecked ->
            onConfirmPasswordVisibilityChanged(ps, isChecked)
        }
    }
}
