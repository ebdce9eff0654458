/*
 * Shows a dialog-styled screen that asks the user to update the app or the device OS. The choice
 * comes from three intent extras. onCreate picks one of three layouts: an OS recommendation with
 * Later and Go to settings, a forced update with only Update now, or an optional update with Later
 * and Update now. Each button handler logs a Mixpanel event, flushes it, navigates if needed and
 * finishes. ActivityLocaleHelper is installed in attachBaseContext and then wraps the application
 * context and resources. The paused flag closes the dialog when it resumes after any pause.
 */
package com.zenlenix.hcs.view.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R

import app.contracts.UserManager
import app.tracking.ActivityLocaleHelper
import app.tracking.AnalyticsHelper
import app.util.gone
import app.util.show

import injection.BaseActivity

import com.mixpanel.android.mpmetrics.MixpanelAPI

import org.json.JSONObject

import javax.inject.Inject

class ForcedUpdateDialogActivity : BaseActivity() {

    companion object

    @Inject
    lateinit var viewModelFactory: UserManager
    private val tag = "DialogActivity"
    /**
     * Set to true in onPause and read in onResume, so the first resume keeps the dialog open and
     * any later one closes it; onDestroy sets it back to false.
     */
    private var paused = false
    /**
     * Assigned in onCreate; every click handler uses it, so no handler may run before onCreate.
     */
    private lateinit var mixpanel: MixpanelAPI

    /**
     * Clears the app's current activity only if it still points at this instance, so an activity
     * that registered itself in its own onResume is not cleared when this dialog is destroyed
     * later.
     */
    private fun unregisterActivity(activity: Activity) {
        val app = application as HcsApp
        if (app.getCurrentActivity() == activity)
            app.setCurrentActivity(null)
    }

    private fun getMinimumTargetOs(): String? {
        return intent.getStringExtra("MINIMUM_TARGET_OS")
    }

    /**
     * Defaults to false when the extra is missing, so a launch without it shows the
     * optional-update layout.
     */
    private fun isForced(): Boolean {
        return intent.getBooleanExtra("IS_FORCED", false)
    }

    /**
     * Checked before isForced in onCreate, so when both extras are true the OS recommendation
     * layout wins.
     */
    private fun isMinimumOsRequired(): Boolean {
        return intent.getBooleanExtra("IS_MINIMUM_OS_REQUIRED", false)
    }

    /**
     * Wired only in the OS recommendation branch; the "Forced Update" property is "Immediate" or
     * "Optional" depending on the IS_FORCED extra.
     */
    private fun onGoToSettingsClicked(view: View) {

        val eventProperty = JSONObject()
        eventProperty.put(
            "Forced Update",
            if (isForced()) "Immediate" else "Optional"
        )
        AnalyticsHelper.trackEventWithProps(
            mixpanel,
            "dialog_forcedupdate_gotosettings",
            eventProperty
        )
        // Sends the queued event at once, before finish() tears the screen down.
        mixpanel.flush()

        // Opens the system settings screen; finishing afterwards keeps the dialog from showing
        // again when the user comes back.
        val i = Intent(Settings.ACTION_SETTINGS)
        startActivity(i)
        finish()
    }

    /**
     * Wired to the same button as Go to settings, but only in the two update branches.
     */
    private fun onUpdateNowClicked(view: View) {
        val eventProperty = JSONObject()
        eventProperty.put(
            "Forced Update",
            if (isForced()) "Immediate" else "Optional"
        )
        AnalyticsHelper.trackEventWithProps(
            mixpanel,
            "dialog_forcedupdate_updatenow",
            eventProperty
        )
        mixpanel.flush()

        openPlayStore()
        finish()
    }

    /**
     * Reachable only where the Later button is shown, which is the OS branch and the
     * optional-update branch. It adds a second property, for example "Doesn't meet" when
     * IS_MINIMUM_OS_REQUIRED is true.
     */
    private fun onLaterClicked(view: View) {
        val eventProperty = JSONObject()
        eventProperty.put(
            "Forced Update",
            if (isForced()) "Immediate" else "Optional"
        )
        eventProperty.put(
            "Min OS required",
            if (isMinimumOsRequired()) "Doesn't meet" else "Meet"
        )
        AnalyticsHelper.trackEventWithProps(
            mixpanel,
            "dialog_forcedupdate_later",
            eventProperty
        )
        mixpanel.flush()

        // Resets to false the flag that the forced branch of onCreate sets to true.
        HcsApp.setBackgrounded(false)
        finish()
    }

    /**
     * Targets the Google Play listing of the release package.
     */
    private fun openPlayStore() {
        openUrl("https://play.google.com/store/apps/details?id=com.zenlenix.hcs.release")
    }

    /**
     * If no app can handle the view intent, a toast is shown. The catch also shows it when the
     * resolved handler still cannot be started.
     */
    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }

        if (intent.resolveActivity(packageManager) != null) {
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "Not found related application to view this action.", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "Not found related application to view this action.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun registerActivity(activity: Activity) {
        (application as HcsApp).setCurrentActivity(activity)
    }
    /**
     * Set in attachBaseContext, which Android calls before onCreate. getApplicationContext and
     * getResources dereference it with !!, so they throw if called before that point.
     */
    private var contextDelegate: ActivityLocaleHelper? = null
    override fun attachBaseContext(base: Context) {
        val delegate = ActivityLocaleHelper(this)
        contextDelegate = delegate
        // The wrapped context is asserted non-null; a null from wrapContext would crash the
        // activity at attach time.
        val context = delegate.wrapContext(base)!!
        super.attachBaseContext(context)
    }

    override fun getApplicationContext(): Context {
        return contextDelegate!!.wrapApplicationContext(
            super.getApplicationContext()
        )
    }

    override fun getResources(): Resources {
        return contextDelegate!!.wrapResources(super.getResources())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_geofence_dialog)
        // Tapping outside the dialog does not dismiss it, so the user has to press one of the
        // buttons.
        setFinishOnTouchOutside(false)
        mixpanel = AnalyticsHelper.getMixpanel(this)

        // Every layout uses the two-button row; the three-button row is always hidden.
        gone(findViewById<LinearLayout>(ViewIds.ll3Actions))
        show(findViewById<LinearLayout>(ViewIds.ll2Actions))

        // Both strings take the minimum OS version from the intent as a format argument.
        if (isMinimumOsRequired()) {
            show(findViewById<Button>(ViewIds.btnCancelHorizontal))
            show(findViewById<View>(ViewIds.view_vertical))
            findViewById<TextView>(ViewIds.dgTitle).text =
                getString(R.string.title_recommendation_os, getMinimumTargetOs())
            findViewById<TextView>(ViewIds.dgMessage).text =
                getString(R.string.message_recommendation_os, getMinimumTargetOs())
            findViewById<Button>(ViewIds.btnCancelHorizontal).text = getString(R.string.button_later)
            findViewById<Button>(ViewIds.btnGoToSettings).text = getString(R.string.button_go_to_setting)
            findViewById<Button>(ViewIds.btnGoToSettings).setOnClickListener { view ->
                onGoToSettingsClicked(
                    view
                )
            }
        } else {
            // The forced update hides Later and its divider, so Update now is the only way out. It
            // also marks the app as backgrounded.
            if (isForced()) {
                gone(findViewById<Button>(ViewIds.btnCancelHorizontal))
                gone(findViewById<View>(ViewIds.view_vertical))
                findViewById<TextView>(ViewIds.dgTitle).text = getString(R.string.title_update_required)
                findViewById<TextView>(ViewIds.dgMessage).text =
                    getString(R.string.message_forced_update)
                HcsApp.setBackgrounded(true)
            } else {
                show(findViewById<Button>(ViewIds.btnCancelHorizontal))
                show(findViewById<View>(ViewIds.view_vertical))
                findViewById<TextView>(ViewIds.dgTitle).text = getString(R.string.title_update_app)
                findViewById<TextView>(ViewIds.dgMessage).text =
                    getString(R.string.message_optional_update)
                findViewById<Button>(ViewIds.btnCancelHorizontal).text = getString(R.string.button_later)
            }

            // Both update branches reuse the settings button as Update now.
            findViewById<Button>(ViewIds.btnGoToSettings).text = getString(R.string.button_update_now)
            findViewById<Button>(ViewIds.btnGoToSettings).setOnClickListener { view ->
                onUpdateNowClicked(
                    view
                )
            }
        }

        // The Later listener is attached in every branch, including the forced one where the
        // button is hidden.
        findViewById<Button>(ViewIds.btnCancelHorizontal).setOnClickListener { onLaterClicked(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        paused = false
        unregisterActivity(this)
        if (contextDelegate != null) {
            contextDelegate!!.forgetActivity(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Passing zero for both animations removes the transition when the dialog is paused.
        overridePendingTransition(0, 0)
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // Re-registers as the app's current activity on every resume; onDestroy undoes this.
        registerActivity(this)
        if (contextDelegate != null) {
            contextDelegate!!.checkLocaleChange()
        }
        // The dialog closes once the user returns after leaving it
        if (paused) {
            // Any pause counts, including the screen turning off, so the dialog closes on the next
            // resume even if the user pressed nothing.
            finish()
        }
    }
}
