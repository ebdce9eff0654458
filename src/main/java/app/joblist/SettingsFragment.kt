/*
 * Shows the settings screen, with account actions, a notification toggle, a biometric login
 * toggle, a font-size seek bar, language and app version labels, and a list of legal document
 * links. onCreate reads the saved font scale and creates the analytics client, and onViewCreated
 * then fills the screen before it attaches the listeners. onResume re-syncs both toggles with the
 * system and the stored preferences each time the screen returns. Turning on biometric login
 * starts a prompt whose outcome comes back through the BiometricCallback methods. All view lookups
 * go through a per-view cache that is emptied when the view hierarchy is destroyed.
 */
package app.joblist

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessaging
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.DocumentEntity
import com.zenlenix.hcs.entity.EncryptedMessage
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.LocationUpdateService
import com.zenlenix.hcs.view.activity.AppearanceActivity
import com.zenlenix.hcs.view.activity.DeleteAccountPolicyActivity
import com.zenlenix.hcs.view.activity.MainActivity
import com.zenlenix.hcs.view.activity.SignInActivity
import com.zenlenix.hcs.view.activity.UpdatePasswordActivity
import com.zenlenix.hcs.view.activity.UpdatePhoneNumberActivity
import com.zenlenix.hcs.view.activity.WebViewActivity
import com.zenlenix.hcs.worker.AttachmentWorker

import app.helper.BiometricHelper
import app.helper.BiometricCallback
import app.helper.CryptoHelper
import dialog.DialogHelper

import androidx.work.WorkManager

import app.contracts.DriverRepository
import app.contracts.MessageCipher
import app.contracts.UserManager
import app.navigation.DocumentView
import app.tracking.LocalePreferences
import app.tracking.AnalyticsHelper
import com.mixpanel.android.mpmetrics.MixpanelAPI
import app.ui.callback.DialogController
import app.util.getChildViews
import app.util.gone
import app.util.inflateView
import app.util.show

import androidx.biometric.BiometricPrompt

import org.json.JSONObject

import java.util.Locale

import javax.crypto.Cipher
import javax.inject.Inject

import kotlin.math.roundToInt

/**
 * Fragment for the settings screen. It is its own seek-bar listener, so the font slider calls back
 * into onProgressChanged and onStopTrackingTouch. It is also the DocumentView that receives legal
 * documents and the BiometricCallback that receives prompt results.
 */
class SettingsFragment : ToolbarFragment(), SeekBar.OnSeekBarChangeListener, DocumentView,
    BiometricCallback {

    /**
     * Maps a view id to the view found for it in the current hierarchy. Only successful lookups
     * are stored, and the map is cleared in onDestroyView so views from a destroyed hierarchy are
     * never handed out again.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    // injection
    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var settingsPresenter: DialogController

    /**
     * Assigned in onCreate, so every flush and tracking call in this class depends on onCreate
     * having run first.
     */
    private lateinit var mixpanel: MixpanelAPI

    @Inject
    lateinit var constantDataManager: DriverRepository

    @Inject
    lateinit var credentialsManager: MessageCipher

    var biometricEnabled = false

    /**
     * The baseline for scaling. applyFontScale divides each view's remembered size by it, and
     * onStopTrackingTouch compares the slider value against it to decide whether anything changed.
     */
    private var initialFontScale = 1.0f // scale of initial font for settings menu

    /**
     * Called to do initial creation of a fragment.  This is called after
     * [.onAttach] and before
     * [.onCreateView].
     *
     *
     * Note that this can be called while the fragment's activity is
     * still in the process of being created.  As such, you can not rely
     * on things like the activity's content view hierarchy being initialized
     * at this point.  If you want to do work once the activity itself is
     * created, see [.onActivityCreated].
     *
     * @param savedInstanceState If the fragment is being re-created from
     * a previous saved state, this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads the persisted font scale here so it is ready before initScreen positions the seek
        // bar.
        super.onCreate(savedInstanceState)
        biometricEnabled = true
        initialFontScale = LocalePreferences.getFontSize(requireContext())
        mixpanel = AnalyticsHelper.getMixpanel(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns no view when there is no container to inflate into.
        return if ((container != null)) {
            container.inflateView(R.layout.fragment_settings)
        } else {
            null
        }
    }

    override fun clearViews() {
        viewCache.clear()
    }

    // Looks the view up once and keeps it for later calls
    override fun findViewById(id: Int): View? {
        // Cache hit: returns the stored view without searching the hierarchy again.
        var view: View? = viewCache[id]
        if (view == null) {
            // Returns null without caching when the fragment has no view or the id is absent, so a
            // later call searches again.
            view = getView()?.findViewById<View>(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Queued events are flushed in both onPause and onDestroy.
        mixpanel.flush()
    }

    /**
     * Clears the cache after the parent has torn down the view, which keeps a recreated view from
     * reusing old references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onPause() {
        super.onPause()
        // Flushes queued analytics events each time the screen leaves the foreground.
        mixpanel.flush()
    }

    /**
     * Called immediately after [.onCreateView]
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     * @param view The View returned by [.onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initScreen runs before bindClickListeners, so the setProgress call made in initScreen
        // happens before this fragment is registered as the seek-bar listener and does not trigger
        // a font preview.
        super.onViewCreated(view, savedInstanceState)
        initScreen()
        bindClickListeners()
    }

    /**
     * Wires every tappable control. Each text label and its icon share one action, so the label
     * and icon for password, delete-account policy and phone number each open the same screen.
     */
    private fun bindClickListeners() {
        (findViewById(ViewIds.tvUpdatePassword) as TextView).setOnClickListener(View.OnClickListener { v: View? -> this.openUpdatePassword() })
        (findViewById(ViewIds.ivUpdatePassword) as ImageView).setOnClickListener(View.OnClickListener { v: View? -> this.openUpdatePassword() })

        (findViewById(ViewIds.tvDeleteAccount) as TextView).setOnClickListener(View.OnClickListener { v: View? -> this.openDeleteAccountPolicy() })
        (findViewById(ViewIds.ivDeleteAccount) as ImageView).setOnClickListener(View.OnClickListener { v: View? -> this.openDeleteAccountPolicy() })

        (findViewById(ViewIds.tvUpdatePhoneNumber) as TextView).setOnClickListener(View.OnClickListener { v: View? -> this.openUpdatePhoneNumber() })
        (findViewById(ViewIds.ivUpdatePhoneNumber) as ImageView).setOnClickListener(View.OnClickListener { v: View? -> this.openUpdatePhoneNumber() })

        (findViewById(ViewIds.toggleNotification) as AppCompatToggleButton)
            .setOnClickListener(View.OnClickListener { v: View? ->
                if ((findViewById(ViewIds.toggleNotification) as AppCompatToggleButton).isChecked()) {
                    // Stores the alarm preference as on even when system notifications are
                    // blocked. The dialog below only offers a route to the system settings, and
                    // onResume later writes the toggle state back if the system setting is still
                    // off.
                    userManager.setAlarmEnabled(true)
                    val isNotifyEnable: Boolean = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
                    if (!isNotifyEnable) {
                        // Non-cancelable dialog whose action opens the system notification
                        // settings for this app.
                        DialogHelper.showDialogWithCallback(
                            requireContext(),
                            getString(R.string.notification_setting_dialog_title),
                            getString(R.string.notification_setting_dialog_message),
                            getString(R.string.action_go_setting),
                            { this.openAppNotificationSettings() },
                            cancelable = false
                        )
                    }
                } else {
                    // Turning the toggle off only clears the stored preference and does not change
                    // the system notification setting.
                    userManager.setAlarmEnabled(false)
                }
            })
        (findViewById(ViewIds.seekBarFontScale) as SeekBar).setOnSeekBarChangeListener(this)
        (findViewById(ViewIds.btnLogout) as Button).setOnClickListener(View.OnClickListener { v: View? ->
            DialogHelper.showConfirmDialog(requireContext(), R.string.settings_logout_dialog_title, R.string.confirmation_for_logout, R.string.action_confirm, { view ->
                this.performLogout(view)
            },
                R.string.action_cancel
            )
        })

        (findViewById(ViewIds.btnDeleteAccount) as Button).setOnClickListener(View.OnClickListener { v: View? ->
            DialogHelper.showConfirmDialog(requireContext(), R.string.setting_delete_account, R.string.confirmation_for_delete_acctout, R.string.action_confirm, { view ->
                this.performDeleteAccount(view)
            },
                R.string.action_cancel
            )
        })

        (findViewById(ViewIds.rlLanguageContainer) as RelativeLayout)
            .setOnClickListener(View.OnClickListener { v: View? ->
                val intent: Intent = Intent(getContext(), AppearanceActivity::class.java)
                startActivity(intent)
            })
    }

    /**
     * Signs out in a fixed order. clearSession stops location updates, cancels scheduled jobs and
     * marks the user signed out. Then queued attachment work is cancelled and the worker's shared
     * state is reset to idle (uploading false, job id -1). Push topics are unsubscribed,
     * notifications are removed, cached data is cleared, and the sign-in screen opens last.
     */
    private fun performLogout(view: View) {
        clearSession()

        // Cancels only WorkManager work tagged "attachment_work_output". JobScheduler jobs were
        // already cancelled in clearSession.
        WorkManager.getInstance(requireContext()).cancelAllWorkByTag("attachment_work_output")
        AttachmentWorker.uploading = false
        AttachmentWorker.currentJobId = -1

        //Unsubscribe driver-specific topic
        if (userManager.getDriverProfile() != null) {
            // Unsubscribes from the per-user topic only when a driver profile with a user id
            // exists. The "global" topic below is unsubscribed in every case.
            if (userManager.getDriverProfile()?.userId != null) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(userManager.getDriverProfile()!!.userId)
            }
        }

        //Unsubscribe global topic
        FirebaseMessaging.getInstance().unsubscribeFromTopic("global")

        val notificationManager: NotificationManager = requireActivity()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes every notification this app is currently showing, so none are left behind after
        // sign-out.
        notificationManager.cancelAll()

        //Clear cached constant data
        constantDataManager.clearCache()
        //Dismiss dialog
        settingsPresenter.dismiss()
        //Mark as backgrounded
        HcsApp.setBackgrounded(true)
        //Open login activity
        startActivity(SignInActivity.IntentFactory.createIntent(view.context, true))
    }

    /**
     * Runs only after the user confirms the delete-account dialog.
     */
    private fun performDeleteAccount(view: View) {
        settingsPresenter.init(view.context)
    }

    private fun openAppNotificationSettings() {
        try {
            val intent: Intent
            // On Android O and later, opens the per-app notification settings screen, passing the
            // package name and the channel id "Notification". Older versions have no such screen,
            // so the app details page is opened through a "package:" URI instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName())
                    .putExtra(Settings.EXTRA_CHANNEL_ID, "Notification")
            } else {
                intent = Intent()
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", requireContext().getPackageName(), null)
            }
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                requireContext(),
                "No setting found , please open manually in setting.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Called from every onResume, so the group's visibility and the toggle state are recomputed
     * after the user returns from the system security settings. There are three outcomes. With
     * enrolled biometrics, the group is shown and the toggle mirrors the stored auto-login flag.
     * With hardware but nothing enrolled, the group is shown unchecked and auto-login is forced
     * off. Otherwise the group is hidden.
     */
    private fun setupBiometricToggle() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !BiometricHelper.isSupported(
                requireContext()
            )
        ) {
            // Hide biometric login toggle on Android < M or when biometrics are not supported
            (findViewById(ViewIds.biometricGp) as ConstraintLayout).gone()
            return
        }

        // Display toggle, but keep disabled only if device doesn't have an enrolled fingerprint
        if (BiometricHelper.hasEnrolledBiometrics(requireContext())) {
            (findViewById(ViewIds.biometricGp) as ConstraintLayout).show()
            (findViewById(ViewIds.toggleBiometric) as AppCompatToggleButton).setChecked(userManager.isAutoLogin())
        } else if (BiometricHelper.isHardwareAvailable(requireContext())) {
            (findViewById(ViewIds.biometricGp) as ConstraintLayout).show()
            (findViewById(ViewIds.toggleBiometric) as AppCompatToggleButton).setChecked(false)
            userManager.setAutoLogin(false)
        } else {
            (findViewById(ViewIds.biometricGp) as ConstraintLayout).gone()
        }

        // Handle toggle changes
        (findViewById(ViewIds.toggleBiometric) as AppCompatToggleButton)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                // Ignore programmatic changes; only respond to actual user clicks
                if (!buttonView.isPressed()) return@setOnCheckedChangeListener

                // When the toggle is turned on, auto-login is not saved here. It is saved only in
                // onBiometricAuthSucceeded, after the prompt succeeds.
                if (isChecked) {
                    if (BiometricHelper.hasEnrolledBiometrics(requireContext())) {
                        // Device has an enrolled fingerprint, so proceed with it
                        requestBiometricAuth()
                    } else if (BiometricHelper.isHardwareAvailable(requireContext())) {
                        // Hardware present but nothing enrolled: open the device security settings and turn the toggle off
                        BiometricHelper.openSecuritySettings(requireContext())
                        (findViewById(ViewIds.toggleBiometric) as AppCompatToggleButton).setChecked(false)
                        // The setChecked(false) just above happens while the button is not
                        // pressed, so the guard in this listener ignores that call and it does not
                        // loop back into this handler.
                        logBiometricLoginEvent(false)
                    }
                } else {
                    // Disable biometric login
                    userManager.setAutoLogin(false)
                    // Turning the toggle off removes the stored keys as well as the auto-login
                    // flag.
                    credentialsManager.clearKeys()
                    AnalyticsHelper.trackEvent(mixpanel, "settings_biometric_login_off")
                }
            }
    }

    private fun openUpdatePassword() {
        val intent: Intent = Intent(getContext(), UpdatePasswordActivity::class.java)
        startActivity(intent)
    }

    private fun openUpdatePhoneNumber() {
        val intent: Intent = Intent(getContext(), UpdatePhoneNumberActivity::class.java)
        startActivity(intent)
    }

    private fun openDeleteAccountPolicy() {
        // Records the analytics event before opening the policy screen.
        AnalyticsHelper.trackEvent(mixpanel, "settings_deleteaccount")

        val intent: Intent = Intent(getContext(), DeleteAccountPolicyActivity::class.java)
        startActivity(intent)
    }

    /**
     * Runs only with the Cipher that the biometric prompt has just authorized. The password hash
     * is encrypted under the stored public key and that cipher, and the result is saved as the
     * pending message.
     */
    private fun storeEncryptedCredentials(cipher: Cipher) {
        val publicKey: String? = credentialsManager.getPublicKey()
        // Nothing is stored and no toast is shown when no password hash is stored. When the public
        // key is missing, the toast still appears even though no message was saved.
        if (userManager.getPasswordHash() != null) {
            val passwordHash: String? = userManager.getPasswordHash()

            // Encrypt with the public key and the user-authorized Cipher
            if (publicKey != null) {
                val encryptedMessage: EncryptedMessage =
                    CryptoHelper.encryptMessage(publicKey, cipher, passwordHash!!)
                credentialsManager.setPendingMessage(encryptedMessage)
            }

            DialogHelper.showToast(
                requireActivity(),
                getString(R.string.setting_biometric_enabled)
            )
        }
    }

    private val selectedFontScale: Float
        /**
         * Current font scale selected on the seek bar.
         */
        get() {
            // Maps slider steps linearly to a scale starting at 0.75 in steps of 0.07. For
            // example, progress 2 gives 0.89 and progress 5 gives 1.10.
            val fontScale: Float =
                (findViewById(ViewIds.seekBarFontScale) as SeekBar).getProgress() * 0.07f + 0.75f

            return fontScale
        }

    /**
     * Inverse of selectedFontScale, rounded to the nearest step. For example, a scale of 0.89
     * gives (0.89 - 0.75) / 0.07 = 2.
     */
    private fun setSeekBarFontScale(fontScale: Float) {
        (findViewById(ViewIds.seekBarFontScale) as SeekBar)
            .setProgress(
                ((fontScale - 0.75f)
                        / 0.07f).roundToInt()
            )
    }

    @SuppressLint("SetTextI18n")
    private fun initScreen() {
        if (getContext() != null) {
            // Shows the display name of the default locale's language in the language row.
            val currentLanguage: String = Locale.getDefault().getDisplayLanguage()
            (findViewById(ViewIds.tvLanguage) as TextView).setText(currentLanguage)
        }
        setTitle(R.string.action_settings)

        try {
            // Reads versionName for this package. A NameNotFoundException is logged and leaves the
            // version button with its layout text.
            val packageInfo: PackageInfo? =
                getContext()?.getPackageManager()
                    ?.getPackageInfo(getActivity()?.getPackageName()!!, 0)
            val version: String? = if (packageInfo != null) packageInfo.versionName else null
            (findViewById(ViewIds.btnAppVersion) as Button).setText("App version : " + version)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Places the slider at the saved scale. No listener is registered yet at this point.
        setSeekBarFontScale(initialFontScale)

        settingsPresenter.show()
        // Records a view event each time the screen is built.
        AnalyticsHelper.trackEvent(mixpanel, "settings_view")
    }

    /**
     * Appends one tappable row per document to the legal container. Rows that are already there
     * are kept, so each call adds to the list.
     */
    override fun showDocuments(documentList: List<DocumentEntity>) {
        for (document: DocumentEntity in documentList) {
            val legalView: RelativeLayout =
                (findViewById(ViewIds.llLegalContainer) as LinearLayout)
                    .inflateView(
                        R.layout.include_settings_item_with_arrow
                    ) as RelativeLayout
            val label: String
            // Uses the English label only when the default locale's language code is exactly "en".
            // Every other language gets the labelChinese text.
            if (Locale.getDefault().getLanguage() == "en") {
                label = document.label
            } else {
                label = document.labelChinese
            }
            val finalLabel: String = label
            val url = document.url
            val labelView: TextView? = legalView.findViewById<TextView?>(ViewIds.tvItemTitle)
            labelView!!.text = finalLabel
            // The label and url captured here open the matching document in WebViewActivity.
            legalView.setOnClickListener(View.OnClickListener { v ->
                startActivity(
                    WebViewActivity.createIntent(
                        v.context,
                        "Setting",
                        finalLabel, url
                    )
                )
            })

            (findViewById(ViewIds.llLegalContainer) as LinearLayout).addView(legalView)
        }
    }

    private fun requestBiometricAuth() {
        // Wraps the cipher in a CryptoObject so the prompt authorizes it. The authorized cipher
        // comes back in onBiometricAuthSucceeded, where storeEncryptedCredentials uses it.
        val cryptoObject = BiometricPrompt.CryptoObject(CryptoHelper.getCipher())
        BiometricHelper.authenticate(requireActivity(), this, cryptoObject, false)
    }

    /**
     * Shared by performLogout and showDocumentDialog. It stops the location service, cancels all
     * jobs scheduled by this app, and marks the user as signed out.
     */
    private fun clearSession() {
        // Stop any pending location updates
        getActivity()
            ?.stopService(Intent(getActivity(), LocationUpdateService::class.java))

        // Cancel pending jobs
        val scheduler: JobScheduler = getActivity()
            ?.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        scheduler.cancelAll()

        userManager.setSignedIn(false)
    }

    /**
     * Sends one event with a "Biometric login" property of "On" or "Off", depending on the
     * argument.
     */
    private fun logBiometricLoginEvent(enabled: Boolean) {
        val biometricStatus: String?
        if (enabled) biometricStatus = "On"
        else biometricStatus = "Off"

        val prop: JSONObject = JSONObject()
        prop.put("Biometric login", biometricStatus)

        AnalyticsHelper.trackEventWithProps(mixpanel, "settings_biometric_login_on", prop)
    }

    /**
     * Live preview on this fragment only. The first time a view is scaled, its pixel size is
     * stored in its tag, and every later call computes the new size from that stored size, so
     * repeated slider moves do not compound. For example, 42px stored at an initial scale of 1.0
     * and a new scale of 1.17 gives 42 / 1.0 * 1.17 = 49.14px.
     */
    private fun applyFontScale(newScale: Float) {
        val fontChangeViewList: MutableList<TextView> =
            mutableListOf(
                findViewById(ViewIds.tvAccountTitle) as TextView, findViewById(ViewIds.tvGeneralTitle) as TextView,
                findViewById(ViewIds.tvDeleteAccount) as TextView,
                findViewById(ViewIds.btnLogout) as Button,
                findViewById(ViewIds.btnDeleteAccount) as Button,
                findViewById(ViewIds.tvFontSizeTitle) as TextView, findViewById(ViewIds.tvLegalTitle) as TextView,
                findViewById(ViewIds.tvUpdatePhoneNumber) as TextView,
                findViewById(ViewIds.tvUpdatePassword) as TextView, findViewById(ViewIds.tvAppearanceTitle) as TextView,
                findViewById(ViewIds.tvLanguage) as TextView
            )
        val linearLayout: RelativeLayout = findViewById(ViewIds.rlLanguageContainer) as RelativeLayout
        // Adds the language row's children, so the row's text views are scaled along with the
        // fixed list.
        fontChangeViewList.addAll(linearLayout.getChildViews() as List<TextView>)

        // change font scale for current fragment
        for (textView: TextView in fontChangeViewList) {
            if (textView.getTag() == null) {
                textView.setTag(textView.getTextSize()) // remember the initial size
            }
            val currentSize: Any = textView.getTag()
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                (currentSize as Float) / initialFontScale * newScale
            )
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Acts only when the finger lifts. If the slider value equals the baseline, nothing happens.
     * Otherwise the direction is logged and a confirm dialog decides the outcome. For example,
     * with a baseline of 0.89 and a drag to progress 4 (1.03), the event property is "Increase".
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // show dialog to confirm/cancel

        Log.d("font_scale", "seekBarFontScale " + selectedFontScale + " , currentFontScale " + initialFontScale)
        if (selectedFontScale == initialFontScale) {
            return
        }
        val prop: JSONObject = JSONObject()
        if (selectedFontScale > initialFontScale) {
            prop.put("Font Change", "Increase")
        } else {
            prop.put("Font Change", "Decrease")
        }
        AnalyticsHelper.trackEventWithProps(mixpanel, "settings_font_size", prop)

        // OK applies the new scale app-wide through the main activity instance, and does nothing
        // if there is none. Cancel moves the slider back to the baseline, which fires
        // onProgressChanged and restores the preview sizes.
        DialogHelper.showConfirmDialog(requireContext(), null, R.string.dialog_confirm_font_scale_message, R.string.action_ok, {
            // accept then change font size
            val mainActivity = MainActivity.getInstance()
            mainActivity?.applyFontScale(selectedFontScale)
        },
            R.string.action_cancel, {
                // cancel, then change seekbar as current position
                setSeekBarFontScale(initialFontScale)
            })
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Fires for every progress change, including the reset made by the cancel action in
        // onStopTrackingTouch, so the preview always follows the slider.
        applyFontScale(selectedFontScale)
    } // will be called when seekbar applied font scale but not confirmed to change new font scale

    override fun onResume() {
        super.onResume()
        // Handle alarm toggle
        val isNotifyEnable: Boolean = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        // When system notifications are blocked, the toggle is shown off whatever the stored
        // preference says.
        if (!isNotifyEnable) {
            (findViewById(ViewIds.toggleNotification) as AppCompatToggleButton).setChecked(false)
        } else {
            (findViewById(ViewIds.toggleNotification) as AppCompatToggleButton)
                .setChecked(userManager.isAlarmEnabled())
        }
        // Writes the toggle state back, so blocking notifications at the system level also turns
        // the stored alarm preference off.
        userManager.setAlarmEnabled((findViewById(ViewIds.toggleNotification) as AppCompatToggleButton).isChecked())

        // Handle biometrics toggle
        setupBiometricToggle()
    }

    /**
     * Turns auto-login on and resets the disabled-biometric flag. Credentials are stored only when
     * the result carries a cipher. The toggle is checked from code, so the pressed-state guard
     * keeps the listener from running again.
     */
    override fun onBiometricAuthSucceeded(result: BiometricPrompt.AuthenticationResult) {
        userManager.setAutoLogin(true)

        userManager.setDisabledBiometricShown(false)

        result.cryptoObject?.cipher?.let { storeEncryptedCredentials(it) }

        (findViewById(ViewIds.toggleBiometric) as AppCompatToggleButton).setChecked(true)
        logBiometricLoginEvent(true)
    }

    /**
     * Any failure unchecks the toggle and turns auto-login off. If the user cancelled or tapped
     * the negative button, only a short error toast is shown. Any other error shows a dialog with
     * the system's message.
     */
    override fun onBiometricError(errorCode: Int, errorMessage: String) {
        (findViewById(ViewIds.toggleBiometric) as AppCompatToggleButton).setChecked(false)
        userManager.setAutoLogin(false)

        // cancelled by the user or via the negative button
        if (errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            DialogHelper.showErrorToast(
                requireActivity(),
                getString(R.string.setting_biometric_unsuccessful)
            )
        } else {
            DialogHelper.showDialogWithCallback(
                requireContext(),
                getString(R.string.biometric_prompt_title),
                errorMessage,
                getString(R.string.action_ok)
            )
        }

        logBiometricLoginEvent(false)
    }

    /**
     * Unchecks the toggle and turns auto-login off without logging an analytics event.
     */
    override fun onBiometricDisabled() {
        (findViewById(ViewIds.toggleBiometric) as AppCompatToggleButton).setChecked(false)
        userManager.setAutoLogin(false)
    }

    /**
     * Ends the session like logout does, then opens sign-in through createIntent without the extra
     * argument that performLogout passes.
     */
    override fun showDocumentDialog(context: Context) {
        clearSession()
        startActivity(SignInActivity.IntentFactory.createIntent(context))
    }

    /**
     * Static factory for this fragment.
     */
    companion object {
        /**
         * Returns a new instance with no arguments.
         */
        fun create(): SettingsFragment {
            return SettingsFragment()
        }
    }
}
