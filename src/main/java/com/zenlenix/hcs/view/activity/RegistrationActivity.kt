/*
 * Runs a multi-step registration screen. A non-swipeable pager holds a details fragment and a
 * verification fragment supplied by StepsPagerAdapter. The activity reads phone code, number,
 * password and entered code from those fragments and passes them to the injected
 * registrationPresenter. The MainScreenView overrides switch pages, start the verification
 * countdown, or replace the form with an account-exists or finished layout. setupViewPager runs in
 * onCreate and must come before every other method, because registrationAdapter is lateinit. A
 * static instance is set in onCreate and cleared in onDestroy only while it still points to this
 * activity.
 */
package com.zenlenix.hcs.view.activity

import adapters.StepsPagerAdapter
import com.mixpanel.android.mpmetrics.MixpanelAPI
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import injection.BaseActivity
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.widget.NonSwipeableViewPager
import com.zenlenix.hcs.ui.widget.RegistrationStepView
import app.navigation.MainScreenView
import app.joblist.RegistrationDetailsFragment
import app.joblist.RegistrationVerificationFragment
import app.tracking.AnalyticsHelper
import javax.inject.Inject
import app.ui.callback.RegistrationListener
import app.util.show

/**
 * Handles user registration including details submission, code verification, and onboarding steps.
 */
class RegistrationActivity : BaseActivity(), MainScreenView, RegistrationVerificationFragment.RegistrationVerificationListener,
    RegistrationDetailsFragment.Listener, RegistrationStepView.RegistrationEventListener {

    /**
     * Countdown length that clearSession passes to the verification fragment; showDashboard passes
     * 0 instead.
     */
    private val timeoutSeconds = 60L

    private lateinit var registrationAdapter: StepsPagerAdapter
    private lateinit var mixpanel: MixpanelAPI

    @Inject
    lateinit var registrationPresenter: RegistrationListener

    /**
     * Reads the details page and sends its phone code and number to the presenter through
     * onNameChanged. If a lateinit property along this chain is not yet initialized, the exception
     * is printed and the resend does nothing.
     */
    private fun requestPhoneVerification() {
        try {
            registrationAdapter.detailsFragment.getRegistrationDetails().run {
                registrationPresenter.onNameChanged(
                    phoneCode = this.phoneCode,
                    number = this.phoneNumber
                )
            }
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Inflates the layout and builds the adapter, with page titles taken from a string array. It
     * then attaches the adapter to the pager and hands the pager to the step view so the indicator
     * follows page changes.
     */
    private fun setupViewPager() {
        setContentView(R.layout.activity_registration)
        setToolbarTitle(R.string.registration_title)

        registrationAdapter = StepsPagerAdapter(
            fragmentManager = supportFragmentManager,
            titles = resources.getStringArray(R.array.registration_titles)
        ).apply {
            notifyDataSetChanged()
        }

        val pager = findViewById<NonSwipeableViewPager>(ViewIds.mainPager)
        pager.adapter = registrationAdapter

        findViewById<RegistrationStepView>(ViewIds.registrationStepView)
            .buildSteps(findViewById<NonSwipeableViewPager>(ViewIds.mainPager))

        // Keeps pages up to two positions from the current one created, so the fragment views that
        // other methods read stay available when the page changes.
        findViewById<NonSwipeableViewPager>(ViewIds.mainPager).offscreenPageLimit = 2
    }

    private fun submitRegistration() {
        submitDetails()
    }

    /**
     * Returns to page 0 and focuses the details input. requireView throws if the details fragment
     * has no view yet.
     */
    private fun resetToFirstStep() {
        findViewById<NonSwipeableViewPager>(ViewIds.mainPager).currentItem = 0
        registrationAdapter.detailsFragment.requireView().findViewById<EditText>(ViewIds.detailsInput)
            .requestFocus()
    }

    /**
     * Collects the entered code from the verification page and the phone code and number from the
     * details page, then submits all three through onRegistered. onVerifyClick triggers it.
     */
    private fun registerUser() {
        val code = registrationAdapter.verificationFragment.getEnteredCode()
        val phoneCode = registrationAdapter.detailsFragment.getSelectedPhoneCode()
        val phone = registrationAdapter.detailsFragment.getPhoneNumber()

        registrationPresenter.onRegistered(
            pCode = phoneCode,
            pNumber = phone,
            code = code
        )
    }

    /**
     * Passes zero to the countdown, where clearSession passes timeoutSeconds.
     */
    override fun showDashboard() {
        registrationAdapter.verificationFragment.startCountdown(0L)
    }

    /**
     * Moves to page 1 and hides the form and footer in favour of the account-exists layout. That
     * layout's button opens UpdatePhoneNumberActivity with the "forgotpassword" extra.
     */
    override fun showSettings() {
        findViewById<NonSwipeableViewPager>(ViewIds.mainPager).currentItem = 1
        findViewById<LinearLayout>(ViewIds.registrationFormLayout).visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.registrationFooterLayout).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.accountExistsLayout).visibility = View.VISIBLE
        findViewById<Button>(ViewIds.forgotPasswordButton).setOnClickListener {
            openUpdatePhone(this, it)
        }
    }

    override fun onChangeNumberClick() {
        resetToFirstStep()
    }

    /**
     * Re-reads the phone code and number from the details page and sends them to onValidated.
     * onResendClick also routes here.
     */
    override fun showLogin() {
        val pCode = registrationAdapter.detailsFragment.getSelectedPhoneCode()
        val pNumber = registrationAdapter.detailsFragment.getPhoneNumber()

        registrationPresenter.onValidated(pCode, pNumber)
    }

    override fun setTitle(title: String) {
        findViewById<TextView>(ViewIds.stepTitleText).text = title
    }

    /**
     * Moves to the verification page, shows the instruction for the entered phone code and number,
     * and starts a countdown of timeoutSeconds (60).
     */
    override fun clearSession() {
        findViewById<NonSwipeableViewPager>(ViewIds.mainPager).currentItem = 1

        val pCode = registrationAdapter.detailsFragment.getSelectedPhoneCode()
        val pNumber = registrationAdapter.detailsFragment.getPhoneNumber()

        registrationAdapter.verificationFragment.run {
            showPhoneInstruction(pCode, pNumber)
            startCountdown(timeoutSeconds)
        }

    }

    override fun onResendClicked() {
        requestPhoneVerification()
    }

    override fun refreshScreen() {
        registrationAdapter.verificationFragment.showErrorMessage()
    }

    /**
     * Differs from onResendClicked: this handler re-validates through showLogin, while
     * onResendClicked requests verification through onNameChanged.
     */
    override fun onResendClick() {
        showLogin()
    }

    /**
     * Sets the step view's cached progress bar to position. If the lookup returns null, the safe
     * call skips the update.
     */
    fun setStepProgress(position: Int) {
        findViewById<RegistrationStepView>(ViewIds.registrationStepView)
            .findCachedView(ViewIds.stepProgressBar).apply {
                (this as ProgressBar?)?.progress = position
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the display awake while this activity's window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mixpanel = AnalyticsHelper.getMixpanel(this)
        // A static reference is kept for getInstance(); it is cleared in onDestroy.
        instance = this

        setupViewPager()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer instance's reference in place if that instance was
        // created before this one is destroyed.
        if (instance === this) instance = null
        // Detaches the step view's page listener from the pager that buildSteps connected it to.
        findViewById<RegistrationStepView>(ViewIds.registrationStepView).run {
            removePageListener(findViewById<NonSwipeableViewPager>(ViewIds.mainPager))
        }
    }

    override fun onVerifyClick() {
        registerUser()
    }

    /**
     * Sends the details-page data and the password to the presenter through onDetailsSubmitted.
     */
    fun submitDetails() {

        val data = registrationAdapter.detailsFragment.getRegistrationDetails()
        val pswd = registrationAdapter.detailsFragment.getPassword()

        registrationPresenter.onDetailsSubmitted(
            registrationData = data,
            password = pswd
        )
    }

    /**
     * Submits details and then shows the finished layout in the same call, without waiting for the
     * presenter's outcome.
     */
    override fun goBack() {
        submitRegistration()
        showHelp()
    }

    /**
     * Hides the form, account-exists and footer layouts and shows the finished layout. It then
     * tracks "login_register_success" and flushes Mixpanel so the queued event is sent now.
     * Finally it wires the sign-in button to SignInActivity.
     */
    override fun showHelp() {
        findViewById<LinearLayout>(ViewIds.registrationFormLayout).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.accountExistsLayout).visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.registrationFooterLayout).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.finishRegistrationLayout).run {
            show(this)
        }

        AnalyticsHelper.trackEvent(panel = mixpanel, eventName = "login_register_success")
        mixpanel.flush()

        findViewById<Button>(ViewIds.signInButton).setOnClickListener {
            openSignIn(this, it)
        }
    }

    companion object {
        private var instance: RegistrationActivity? = null
        /**
         * Returns the live activity set in onCreate, or null after onDestroy or before creation.
         */
        fun getInstance(): RegistrationActivity? {
            return instance
        }
        private fun openUpdatePhone(activity: RegistrationActivity, view: View) {
            Intent(activity, UpdatePhoneNumberActivity::class.java).apply {
                putExtra("update or forgot", "forgotpassword")
                activity.startActivity(this)
            }
        }

        private fun openSignIn(activity: RegistrationActivity, view: View) {
            Intent(activity, SignInActivity::class.java).apply {
                activity.startActivity(this)
            }
        }
    }
}
