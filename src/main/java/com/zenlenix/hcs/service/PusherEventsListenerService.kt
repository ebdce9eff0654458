/*
 * Runs as a long-lived service that holds four socket connections, registering itself as the
 * listener for each in onCreate and disconnecting them in onDestroy. A driver update for the
 * signed-in driver on an Export geofence job prompts the driver to end the job, as a dialog or as
 * a notification. A vehicle event while the app is in the foreground signs the user out: it stops
 * jobs, unsubscribes push topics, resets analytics, clears notifications, session, user data and
 * cache, then may open sign-in. A settings event refetches the profile, and a version event closes
 * any forced-update dialog and rechecks for an update.
 */
package com.zenlenix.hcs.service

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.text.SpannableString

import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.entity.response.CheckVersionResponse
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.ForcedUpdateDialogActivity
import com.zenlenix.hcs.view.activity.SignInActivity
import com.mixpanel.android.mpmetrics.MixpanelAPI

import dagger.android.DaggerIntentService

import javax.inject.Inject

import app.tracking.AnalyticsHelper
import app.tracking.GeofenceNotiHelper
import app.tracking.LoginNavigator

import app.interactor.AuthInteract

import app.util.subscribeIoObserveMain

import app.contracts.DriverRepository
import app.contracts.DriverSocket
import app.contracts.SettingsSocket
import app.contracts.UserManager
import app.contracts.VehicleSocket
import app.contracts.VersionCheckListener

import app.driver.VersionPusher

class PusherEventsListenerService :
    DaggerIntentService(LOG_TAG),
    DriverSocket.DriverListener,
    VehicleSocket.VehicleListener,
    SettingsSocket.SettingsListener,
    VersionCheckListener {

    companion object {

        private const val FROM_PREVIOUS_PREGATE_EXTRA = "FROM_PREVIOUS_PREGATE"
        private const val CONFIRM_JOB_END_EXTRA = "JOB_END"
        private const val LOG_TAG = "PSANextPregateService"
    }

    /**
     * Assigned at the end of onCreate and used when signing out in onVehicleJson.
     */
    private lateinit var mixpanel: MixpanelAPI

    /**
     * Stops location updates, cancels every scheduled job of the app and clears the
     * background-service-running flag, ready for sign-out.
     */
    private fun clearSessionJobs() {
        stopService(Intent(this, LocationUpdateService::class.java))

        val job =
            getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        job.cancelAll()

        userManager.setBackgroundServiceRunning(false)
    }

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var psaConnection: DriverSocket

    @Inject
    lateinit var deleteAccountConnection: VehicleSocket

    @Inject
    lateinit var updateCompanyPlatformConnection: SettingsSocket

    @Inject
    lateinit var pusherVersionUpdateConnection: VersionPusher

    @Inject
    lateinit var authenticationInteract: AuthInteract

    @Inject
    lateinit var constantDataManager: DriverRepository

    /**
     * Refilled from the device's ANDROID_ID on every settings event before it is passed to the
     * profile request.
     */
    private var deviceId: String = ""

    /**
     * Intentionally empty: the service exists to hold the socket listeners.
     */
    override fun onHandleIntent(intent: Intent?) {
    }

    /**
     * The intent is not handed on to IntentService, which would stop the service, and with it the
     * sockets, once onHandleIntent returned.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    /**
     * Does nothing when no geofence job is stored, because a null jobType never equals "Export".
     */
    override fun onDriverUpdate(nextPregate: JsonObject) {
        val geoFilter = userManager.geoFenceJob

        if (geoFilter?.jobType == "Export") {
            // Only react when the event is about the signed-in driver
            if (nextPregate.get("driverId").asInt == userManager.driverProfile!!.driverId) {
                // The two messages are joined with <br/>, so the HTML parsing turns them into two
                // lines. toString() below then drops any spans, leaving plain text.
                val notiJobEnd = "${resources.getString(R.string.geofence_completed_export_jog_message)}<br/>${resources.getString(R.string.geofence_confirm_end_job_message)}"

                // The overload that takes flags exists only from API 24 (N).
                val spanUseTxt = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Html.fromHtml(notiJobEnd)
                else Html.fromHtml(notiJobEnd, Html.FROM_HTML_MODE_LEGACY)

                val title = resources.getString(R.string.geofence_end_job_title)
                val content = SpannableString(spanUseTxt)

                // In the foreground the prompt is a dialog carrying the "THREE" value and the
                // end-job extra; otherwise it is a notification tagged with the previous-pregate
                // extra.
                if (HcsApp.isAppInForeground())
                    GeofenceNotiHelper.showGeofenceDialog(this, userManager, title,
                        content.toString(), "THREE", CONFIRM_JOB_END_EXTRA)
                else {
                    GeofenceNotiHelper.showNotification(this, userManager, FROM_PREVIOUS_PREGATE_EXTRA,
                        title, content.toString())
                }
            }
        }
    }


    override fun onVehicleJson(deleteAccount: JsonObject) {
        // Events that arrive while the app is in the background are ignored entirely, and nothing
        // is cleared.
        if (HcsApp.isAppInForeground()) {
            clearSessionJobs()

            if (userManager.driverProfile != null && userManager.driverProfile?.userId != null) {
                // Leaves the per-user topic and then "global", so this device stops receiving push
                // messages sent to either.
                FirebaseMessaging.getInstance()
                    .unsubscribeFromTopic(userManager.driverProfile!!.userId)
            }
            FirebaseMessaging.getInstance().unsubscribeFromTopic("global")


            mixpanel.reset()


            val notificationManager: NotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()


            authenticationInteract.clearSession()
            userManager.clearUserData()
            userManager.setAutoLogin(false)
            constantDataManager.clearCache()

            // Sign-in is skipped when the account was deleted on this device.
            if (!userManager.isAccountDeleted) {
                startActivity(SignInActivity.newIntent(this, true))
            }
        }
    }

    @SuppressLint("HardwareIds")
    override fun onSettingsJson(companyData: JsonObject) {
        deviceId = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)

        // Fire-and-forget: the work runs on the io scheduler, is observed on main, and any result
        // is discarded here.
        authenticationInteract.getProfile(deviceId)
            .subscribeIoObserveMain()
            .subscribe()
    }

    override fun onVersionChecked(versionData: CheckVersionResponse.Data) {
        // Closes a forced-update dialog that is already showing, so the check below can show a
        // fresh one.
        val forcedUpdateActivity = HcsApp.instance.getCurrentActivity()
        if (forcedUpdateActivity is ForcedUpdateDialogActivity)
            forcedUpdateActivity.finish()

        // Defaults to false when no driver profile is stored.
        val isOptETruckPlatform = userManager.driverProfile?.isUsingOptETruckPlatform ?: false

        // A driverType of 0 skips the update check, though the dialog above has already been
        // closed.
        if (versionData.driverType != 0) {
            LoginNavigator.instance.checkForUpdate(this, true, isOptETruckPlatform, versionData)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Each listener is set before its connect call, so events arriving as soon as the
        // connection opens are delivered to this service.
        psaConnection.setListener(this)
        psaConnection.connect()
        deleteAccountConnection.setListener(this)
        deleteAccountConnection.connect()
        updateCompanyPlatformConnection.setListener(this)
        updateCompanyPlatformConnection.connect()

        pusherVersionUpdateConnection.setCallback(this)
        pusherVersionUpdateConnection.connect()
        mixpanel = AnalyticsHelper.getMixpanel(this)
    }

    override fun onDestroy() {
        // The sockets are disconnected before super.onDestroy so their callbacks stop before the
        // service is torn down.
        psaConnection.disconnect()
        deleteAccountConnection.disconnect()
        updateCompanyPlatformConnection.disconnect()
        pusherVersionUpdateConnection.disconnect()

        super.onDestroy()
    }


}
