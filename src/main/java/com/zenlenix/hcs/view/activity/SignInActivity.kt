/*
 * Text watchers and the loaded phone codes keep the sign-in button enabled only while isInputValid
 * holds. signIn sends the code joined to the number, the password and the device ID to
 * SignInViewModel. The view model's LiveData drive the loading indicator and the error dialog, and
 * a loaded profile leads to openNextScreen. The biometric path restores a stored token through
 * MessageCipher and asks the view model for the profile, ending in the same openNextScreen.
 * Meanwhile a VersionPusher connection and a one-off version request both feed onVersionChecked.
 */
package com.zenlenix.hcs.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.ViewModelProvider
import app.contracts.DriverRepository
import app.contracts.MessageCipher
import app.contracts.VersionCheckListener
import app.driver.VersionPusher
import app.helper.BiometricCallback
import app.helper.BiometricHelper
import app.helper.CryptoHelper
import app.security.PhoneNumberValidator
import app.tracking.LoginNavigator
import app.util.md5
import app.util.subscribeIoObserveMain
import app.viewmodel.SignInViewModel
import com.zenlenix.hcs.entity.response.CheckVersionResponse
import com.zenlenix.hcs.entity.Status
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.retrofit.JobService
import com.zenlenix.hcs.ui.model.PhoneCode
import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper
import injection.BaseActivity
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Sign-in with phone code, phone number and password, or with a biometric once the driver turned
 * it on in the settings. The first sign-in on this install goes through the onboarding slides.
 */
class SignInActivity : BaseActivity(), BiometricCallback, VersionCheckListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var pusherVersionUpdateConnection: VersionPusher

    @Inject
    lateinit var phoneCodeMapper: PhoneCodeMapper

    @Inject
    lateinit var jobsService: JobService

    @Inject
    lateinit var credentialsManager: MessageCipher

    @Inject
    lateinit var constantDataManager: DriverRepository

    private lateinit var viewModel: SignInViewModel
    private val disposables = CompositeDisposable()
    /**
     * Kept from the form so that openNextScreen can pass it on; the biometric path resets it.
     */
    private var password = ""
    /**
     * Set by whichever path started the sign-in and forwarded to the next screen as the
     * isLoginWithBiometric extra.
     */
    private var isLoginWithBiometric = false

    /**
     * These getters look the view up on every access instead of caching it.
     */
    private val phoneCodeSpinner: Spinner
        get() = findViewById(R.id.spinnerPhoneCode)
    private val phoneNumberField: EditText
        get() = findViewById(R.id.etPhoneNumber)
    private val passwordField: EditText
        get() = findViewById(R.id.etPassword)

    /**
     * Uses the platform's ANDROID_ID, or an empty string when the platform returns none.
     */
    private val deviceId: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        viewModel = ViewModelProvider(this, viewModelFactory).get(SignInViewModel::class.java)

        val inputWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Validity is checked again after every edit of either field.
            override fun afterTextChanged(s: Editable?) = updateSignInButton()
        }
        phoneNumberField.addTextChangedListener(inputWatcher)
        passwordField.addTextChangedListener(inputWatcher)
        // Run once so the button starts disabled: no phone code is loaded yet, so the spinner has
        // no selection and isInputValid returns false.
        updateSignInButton()

        findViewById<Button>(R.id.signInButton).setOnClickListener { signIn() }
        findViewById<View>(R.id.btnRegister).setOnClickListener {
            startActivity(Intent(this, RegistrationActivity::class.java))
        }
        findViewById<View>(R.id.forgotPasswordButton).setOnClickListener {
            startActivity(
                Intent(this, UpdatePhoneNumberActivity::class.java)
                    .putExtra("update or forgot", "forgotpassword")
            )
        }
        setupBiometricSignIn()
        observeViewModel()
        loadPhoneCodes()

        // The callback is set before connect, so no version message can arrive without a receiver.
        // The request below drops failures through ignoreThrowable and ignores replies without the
        // success flag.
        pusherVersionUpdateConnection.setCallback(this)
        pusherVersionUpdateConnection.connect()
        // The version setting in force as the screen opens; the socket brings its later changes.
        disposables.add(
            jobsService.getAllMobileLatestVersion()
                .subscribeIoObserveMain()
                .subscribe({ if (it.success) onVersionChecked(it.data) }, this::ignoreThrowable)
        )
    }

    override fun onDestroy() {
        // The socket is disconnected first so it stops calling back into a destroyed screen. clear
        // then cancels pending requests while leaving the container reusable.
        pusherVersionUpdateConnection.disconnect()
        disposables.clear()
        super.onDestroy()
    }

    private fun loadPhoneCodes() {
        // The view model's load is started alongside the direct repository request, and only the
        // repository result fills the spinner here. Each code is mapped through PhoneCodeMapper
        // into a PhoneCode before it reaches the spinner.
        viewModel.loadPhoneCodes()
        disposables.add(
            constantDataManager.getPhoneCodes()
                .map { codes -> codes.map { phoneCodeMapper.map(it) } }
                .subscribeIoObserveMain()
                .subscribe(this::showPhoneCodes, this::ignoreThrowable)
        )
    }

    private fun showPhoneCodes(phoneCodes: List<PhoneCode>) {
        // The spinner shows each PhoneCode's toString, the same text that signIn puts in front of
        // the number.
        val adapter = ArrayAdapter(this, R.layout.common_spinner_selected_item, phoneCodes)
        adapter.setDropDownViewResource(R.layout.common_spinner_dropdown_item)
        phoneCodeSpinner.adapter = adapter
        // Checked again because a code is now selected, so input typed earlier may already be
        // valid.
        updateSignInButton()
    }

    /** The phone number must be valid for the chosen code and the password must not be empty. */
    private fun isInputValid(): Boolean {
        // No selection, as before the codes load or after an empty list, counts as invalid.
        val phoneCode = phoneCodeSpinner.selectedItem as PhoneCode? ?: return false
        return PhoneNumberValidator.isPhoneNumberValid(phoneCode, phoneNumberField.text.toString()) &&
            PhoneNumberValidator.isPasswordValid(passwordField.text.toString())
    }

    private fun updateSignInButton() {
        findViewById<Button>(R.id.signInButton).isEnabled = isInputValid()
    }

    private fun signIn() {
        // The request itself is guarded, not only the button state.
        if (!isInputValid()) return
        password = passwordField.text.toString()
        isLoginWithBiometric = false
        // For example, a code whose text is "+1" and the number "5550100" give the login
        // "+15550100".
        viewModel.signIn(phoneCodeSpinner.selectedItem.toString() + phoneNumberField.text.toString(), password, deviceId)
    }

    private fun observeViewModel() {
        // Any value other than true, including null, hides the indicator.
        viewModel.loading.observe(this) { isLoading -> if (isLoading == true) showLoading() else hideLoading() }
        // A sign-in the server refused comes with its message.
        viewModel.signInMessage.observe(this) { response ->
            showErrorDialog(response.data ?: getString(R.string.sign_in_failed_message), getString(R.string.dialog_common_error_title))
        }
        // Only SUCCESS moves on, for both the form and the biometric path; any other status leaves
        // the screen as it is.
        viewModel.driverProfileResult.observe(this) { response ->
            if (response.status == Status.SUCCESS) openNextScreen()
        }
    }

    private fun openNextScreen() {
        // The initialised flag is raised here, so later sign-ins on this install go straight to
        // MainActivity.
        val intent = if (!userManager.isInitialized) {
            userManager.setInitialized(true)
            Intent(this, OnBoardingActivity::class.java)
                .putExtra("TO_GO_ONBOARD", "FirstTime")
                .putExtra("password", password)
        } else {
            Intent(this, MainActivity::class.java).putExtra("password", password.md5())
        }
        // The biometric flag is added after the branch, so both targets get it.
        startActivity(intent.putExtra("isLoginWithBiometric", isLoginWithBiometric))
        // The screen finishes so that back from the next screen does not return to sign-in.
        finish()
    }

    /** Offered when the driver turned biometric sign-in on in the settings and a key is stored. */
    private fun setupBiometricSignIn() {
        val button = findViewById<View>(R.id.btnBiometricSignIn)
        // All three must hold: auto-login is on, the device has an enrolled biometric, and a
        // pending message is stored; otherwise the button is hidden.
        val available = userManager.isAutoLogin() && BiometricHelper.hasEnrolledBiometrics(this) &&
            credentialsManager.getPendingMessage() != null
        button.visibility = if (available) View.VISIBLE else View.GONE
        button.setOnClickListener {
            // The prompt is tied to CryptoHelper's cipher, and this activity is passed both as the
            // host and as the BiometricCallback that receives the outcome.
            BiometricHelper.authenticate(this, this, BiometricPrompt.CryptoObject(CryptoHelper.getCipher()), false)
        }
    }

    /** The stored message carries the token the settings screen sealed; the profile then loads with it. */
    override fun onBiometricAuthSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // Returns quietly if the stored message is gone by the time the prompt succeeds.
        val message = credentialsManager.getPendingMessage() ?: return
        // The token is set and the signed-in flag raised before the profile request is sent.
        credentialsManager.setPublicKey(message.password)
        userManager.setSignedIn(true)
        // Clears any password left over from an earlier form attempt.
        password = ""
        isLoginWithBiometric = true
        showLoading()
        viewModel.loadDriverProfile(deviceId)
    }

    override fun onBiometricError(errorCode: Int, errorMessage: String) {
        showErrorDialog(errorMessage, getString(R.string.biometric_login_title))
    }

    /**
     * Auto-login is turned off, so setupBiometricSignIn also hides the button on later visits.
     */
    override fun onBiometricDisabled() {
        userManager.setAutoLogin(false)
        findViewById<View>(R.id.btnBiometricSignIn).visibility = View.GONE
    }

    override fun onVersionChecked(data: CheckVersionResponse.Data) {
        // The update check is posted to the UI thread, which covers a call arriving from the
        // socket's thread.
        runOnUiThread { LoginNavigator.instance.checkForUpdate(this, false, false, data) }
    }

    object IntentFactory {
        /**
         * Defaults to clearing the task, unlike createIntent, whose default is false.
         */
        fun createIntentWithDefaults(context: Context): Intent = createIntent(context, true)

        /** With [clearTask] the sign-in screen replaces every screen of the app, as after a sign-out. */
        @JvmOverloads
        fun createIntent(context: Context, clearTask: Boolean = false): Intent {
            val intent = Intent(context, SignInActivity::class.java)
            // NEW_TASK with CLEAR_TASK removes every activity of the task before this one starts.
            if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            return intent
        }
    }

    companion object {
        /**
         * Both companion functions delegate to IntentFactory, so the flags are decided in one
         * place; here clearTask must be given.
         */
        fun createIntent(context: Context, clearTask: Boolean): Intent = IntentFactory.createIntent(context, clearTask)

        fun newIntent(context: Context, clearTask: Boolean): Intent = IntentFactory.createIntent(context, clearTask)
    }
}
