/*
 * Covers the drawer's settings screen: language and font size applied through an activity restart,
 * the notification toggle opening the system settings, and the biometric toggle storing and
 * removing a cipher wrapper. It also covers legal documents and sign-out. openSettings selects the
 * settings item and clears started activities, so each later nextStartedActivity reads only what a
 * tap started. confirm presses the positive button of the newest dialog, and restarted builds the
 * MainActivity that the previous one started. Stored state is checked in the named shared
 * preference files.
 */
package app.joblist

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.hardware.biometrics.BiometricManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatToggleButton
import androidx.biometric.BiometricPrompt
import androidx.test.platform.app.InstrumentationRegistry
import app.helper.CryptoHelper
import app.start.AndroidKeyStoreStandIn
import app.start.AppDriver
import app.start.StandIns
import com.google.android.material.navigation.NavigationView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.AppearanceActivity
import com.zenlenix.hcs.view.activity.MainActivity
import com.zenlenix.hcs.view.activity.SignInActivity
import com.zenlenix.hcs.view.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Language and font size, notifications and biometric sign-in, legal documents and sign-out, from the drawer's settings. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    @get:Rule
    val standIns = StandIns()

    /**
     * Defaults to a freshly opened MainActivity; a test that sets up system services first passes
     * its own.
     */
    private fun openSettings(main: MainActivity = AppDriver.openMain()): MainActivity {
        main.onNavigationItemSelected(RoboMenuItem(R.id.navSettings))
        AppDriver.idle()
        // Drops activities started while opening, so later reads see only what taps start.
        shadowOf(main).clearNextStartedActivities()
        return main
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
    }

    /** The screen a restart of [screen] opens, as the app starts it. */
    private fun restarted(screen: MainActivity): MainActivity {
        // Built from the intent the old screen started, so the new configuration comes from the
        // app's own restart.
        val next = Robolectric.buildActivity(MainActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        AppDriver.idle()
        return next
    }

    /**
     * index picks a row of the legal container; a missing row throws.
     */
    private fun legalTitle(main: MainActivity, index: Int) =
        main.findViewById<LinearLayout>(ViewIds.llLegalContainer).getChildAt(index).findViewById<TextView>(ViewIds.tvItemTitle).text.toString()

    @Test
    fun chineseAndALargerFontAreKeptAndAppliedToTheScreens() {
        val main = openSettings()
        main.findViewById<View>(ViewIds.rlLanguageContainer).performClick()
        val appearance = Robolectric.buildActivity(AppearanceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The other-language button starts a new AppearanceActivity, whose button label shows that
        // the switch took.
        appearance.findViewById<Button>(ViewIds.btnOtherLanguage).performClick()
        assertEquals("华文", Robolectric.buildActivity(AppearanceActivity::class.java, shadowOf(appearance).nextStartedActivity).setup().get()
            .findViewById<Button>(ViewIds.btnOtherLanguage).text.toString())

        // Main is resumed by hand before restarted reads the activity it started.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        val chinese = restarted(main)
        // The restarted screen's first locale is Chinese, and the legal, drawer and sign-out texts
        // below follow it.
        assertEquals("zh", chinese.resources.configuration.locales[0].language)
        assertEquals("隐私政策", legalTitle(chinese, 1))
        assertEquals("设置", chinese.findViewById<NavigationView>(R.id.sideNavView).menu.findItem(R.id.navSettings).title.toString())
        assertEquals("退出登录", chinese.findViewById<Button>(ViewIds.btnLogout).text.toString())

        val seekBar = chinese.findViewById<SeekBar>(ViewIds.seekBarFontScale)
        // Progress 5 is set in code, then the stop-tracking callback is called as a finger lift
        // would call it.
        seekBar.progress = 5
        (chinese.getCurrentFragment() as SettingsFragment).onStopTrackingTouch(seekBar)
        confirm()
        // After confirming, the restarted screen carries font scale 1.10.
        assertEquals(1.10f, restarted(chinese).resources.configuration.fontScale, 0.001f)
    }

    @Test
    fun notificationToggleOpensTheSystemSettingsAndBiometricToggleTurnsSignInOnAndOff() {
        val main = AppDriver.openMain()
        // Notifications are off, so the toggle must start unchecked.
        shadowOf(main.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // A strong biometric that can authenticate, so the biometric group is shown.
        Shadow.extract<ShadowBiometricManager>(main.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        // The key store goes in before settings open and before CryptoHelper.getCipher is called
        // below.
        AndroidKeyStoreStandIn.install()
        openSettings(main)

        val notification = main.findViewById<AppCompatToggleButton>(ViewIds.toggleNotification)
        assertFalse(notification.isChecked)
        notification.performClick()
        confirm()
        // Confirming the dialog opens the app's own notification settings page.
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(main.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        val biometric = main.findViewById<AppCompatToggleButton>(ViewIds.toggleBiometric)
        assertEquals(View.VISIBLE, main.findViewById<View>(ViewIds.biometricGp).visibility)
        // Marked pressed before the click, as a real tap would leave it.
        biometric.isPressed = true
        biometric.performClick()
        // A device's prompt hands back the cipher it unlocked; Robolectric's prompt hands back none.
        (main.getCurrentFragment() as SettingsFragment).onBiometricAuthSucceeded(
            ReflectionHelpers.callConstructor(
                BiometricPrompt.AuthenticationResult::class.java,
                ClassParameter.from(BiometricPrompt.CryptoObject::class.java, BiometricPrompt.CryptoObject(CryptoHelper.getCipher())),
                ClassParameter.from(Int::class.javaPrimitiveType, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
            )
        )
        AppDriver.idle()
        // Success checks the toggle and stores both the flag and the cipher wrapper.
        assertTrue(biometric.isChecked)
        assertTrue(main.getSharedPreferences("pref_user_manager", Context.MODE_PRIVATE).getBoolean("BIOMETRIC_STATUS", false))
        assertNotNull(main.getSharedPreferences("pref_credentials", Context.MODE_PRIVATE).getString("CIPHER_WRAPPER", null))
        biometric.performClick()
        // The default here is true, so the flag must be stored as false, not merely absent.
        assertFalse(main.getSharedPreferences("pref_user_manager", Context.MODE_PRIVATE).getBoolean("BIOMETRIC_STATUS", true))
        // Turning off removes the cipher wrapper.
        assertNull(main.getSharedPreferences("pref_credentials", Context.MODE_PRIVATE).getString("CIPHER_WRAPPER", null))
    }

    @Test
    fun legalDocumentsOpenInTheWebViewAndSignOutEndsOnSignIn() {
        val main = openSettings()
        // Row 1 of the legal list is the privacy policy, in English here.
        assertEquals("Privacy policy", legalTitle(main, 1))
        main.findViewById<LinearLayout>(ViewIds.llLegalContainer).getChildAt(1).performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.findViewById<Button>(ViewIds.btnLogout).performClick()
        confirm()
        // Confirmed sign-out goes to SignInActivity and removes the stored access token.
        assertEquals(SignInActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(main.getSharedPreferences("pref_credentials", Context.MODE_PRIVATE).getString("KEY_API_ACCESS_TOKEN", null))
    }
}
