/*
 * Turns geofence transition intents into prompts for the user. onHandleWork builds a
 * GeofencingEvent from the intent and drops null or failed events, logging the failures.
 * notifyTransition then decodes the job from the first triggering geofence. From the transition,
 * the pickup flag and the job type it decides whether to set a flag in UserManager and show a
 * dialog or a notification. Injection in onCreate gives userManager a value before any work or
 * destroy touches it, and enqueue stores the context before queueing work.
 */
package com.zenlenix.hcs.service

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.util.Log
import androidx.core.app.JobIntentService
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.gson.Gson
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.entity.GeoFenceJobEntity
import com.zenlenix.hcs.release.R
import dagger.android.AndroidInjection
import app.tracking.GeofenceNotiHelper
import app.contracts.UserManager
import javax.inject.Inject

class GeofenceJobIntentService : JobIntentService(){

    /**
     * Holds the saved geofence job and the pickup and delivery triggered flags that
     * notifyTransition reads and writes.
     */
    @Inject
    lateinit var userManager: UserManager

    /**
     * Shows a dialog or posts a notification when a transition of the saved job's geofence is detected.
     */
    private fun notifyTransition(transition: Int, triggeringGeofences: List<Geofence>) {
        // The request id of the first triggered geofence holds the job as JSON.
        val requestId = triggeringGeofences[0].requestId
        // Gson maps the JSON request id onto GeoFenceJobEntity; fields missing from the JSON keep
        // their default values.
        val jobEntity  = Gson().fromJson(requestId,GeoFenceJobEntity::class.java)

        when (transition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> {
                // Enter only matters for a delivery leg of a non-Export job. For example, isPickUp
                // false with jobType "Import" goes on, while Export jobs get their end-job prompt
                // on exit instead.
                if (!jobEntity.isPickUp && jobEntity.jobType != "Export") {
                    val savedJob = userManager.getGeoFenceJob()
                    // Only the job currently saved in UserManager is acted on; an event for any
                    // other job id, or no saved job, does nothing.
                    if (savedJob != null && jobEntity.jobId == savedJob.jobId) {
                        userManager.setDeliveryTriggered(true)

                        val notificationTitle = this.resources.getString(R.string.geofence_end_job_title)
                        val message = this.resources.getString(R.string.geofence_reach_delivery_message) + "<br/>" + this.resources.getString(R.string.geofence_confirm_end_job_message)


                        // The Html.fromHtml overload with a mode flag exists only from API 24 (N),
                        // so older versions use the one-argument form. The "<br/>" join becomes a
                        // line break, and toString passes on plain text.
                        val spanned = SpannableString(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
                            else
                                Html.fromHtml(message))

                        // HcsApp.shouldShowDialog chooses between an in-app dialog and a system
                        // notification; both carry the "JOB_END" action.
                        if (HcsApp.shouldShowDialog()) {
                            GeofenceNotiHelper.showGeofenceDialog(
                                this, userManager, notificationTitle, spanned.toString(),
                                "THREE", "JOB_END")
                        } else {
                            GeofenceNotiHelper.showNotification(this, userManager, "JOB_END", notificationTitle, spanned.toString())
                        }
                    }
                }
            }
            // On exit, a pickup leg prompts for the container being collected, once: the flag
            // read here is set right below.
            Geofence.GEOFENCE_TRANSITION_EXIT -> if (jobEntity.isPickUp) {
                if (!userManager.isPickupTriggered()) {
                    userManager.setPickupTriggered(true)
                    val notificationTitle = this.resources.getString(R.string.geofence_update_collected_title)
                    var message = ""
                    // Import pickups use the gate-out-port text and every other pickup uses the
                    // left-pickup text; both add the container-collected line.
                    if(jobEntity.jobType == "Import")
                        message = this.resources.getString(R.string.geofence_gate_out_port_message) + "<br/>" + this.resources.getString(R.string.geofence_update_container_collected_message)
                    else
                        message = this.resources.getString(R.string.geofence_left_pickup_message) + "<br/>" + this.resources.getString(R.string.geofence_update_container_collected_message)
                    val spanned = SpannableString(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
                         else
                        Html.fromHtml(message))

                    if (HcsApp.shouldShowDialog()) {
                        GeofenceNotiHelper.showGeofenceDialog(this, userManager,
                            notificationTitle, spanned.toString(),
                            "TWO", "CONTAINER_COLLECTED")
                    } else {
                        GeofenceNotiHelper.showNotification(this, userManager,"CONTAINER_COLLECTED", notificationTitle, spanned.toString())
                    }
                }
            } else {
                // Exit from a delivery geofence prompts only for an Export job that matches the
                // saved job, the counterpart of the Enter branch for other job types.
                val savedGeoJob = userManager.getGeoFenceJob()
                if (savedGeoJob != null && jobEntity.jobId == savedGeoJob.jobId) {
                    if(jobEntity.jobType == "Export") {
                        userManager.setDeliveryTriggered(true)
                        val notificationTitle = resources.getString(R.string.geofence_end_job_title)
                        val message = this.resources.getString(R.string.geofence_gate_out_port_message) + "<br/>" + this.resources.getString(R.string.geofence_confirm_end_job_message)
                        val spanned = SpannableString(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(message))
                        if (HcsApp.shouldShowDialog())
                            GeofenceNotiHelper.showGeofenceDialog(this, userManager, notificationTitle, spanned.toString(), "THREE", "JOB_END")
                        else GeofenceNotiHelper.showNotification(this, userManager, "JOB_END", notificationTitle, spanned.toString())
                    }
                }
            }
        }
    }


    override fun onHandleWork(intent: Intent) {
        // Handling errors
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        // A null event ends the work with no prompt and no log.
        if (geofencingEvent == null) {
            return
        }
        // Error codes are turned into a readable message by GeofenceNotiHelper and only logged; no
        // flag changes and no prompt appears.
        if (geofencingEvent.hasError()) {
            val errorMessage = GeofenceNotiHelper.getErrorMessage(this, geofencingEvent.errorCode)
            Log.e("GeofenceJobIntentServic", errorMessage)
            return
        }
        handleEvent(geofencingEvent)
    }

    private fun handleEvent(event: GeofencingEvent) {
        // When the event has no triggering geofences, notifyTransition is not called at all.
        event.triggeringGeofences?.let { notifyTransition(event.geofenceTransition, it) }
    }


    companion object {
        @SuppressLint("StaticFieldLeak")
        private var mContext:Context? = null

        fun setContext(context: Context){
            this.mContext = context
        }

        fun enqueue(context: Context, intent: Intent) {
            setContext(context)
            // JobIntentService expects one fixed job id per service class across enqueueWork
            // calls; 783 is that id here.
            enqueueWork(context, GeofenceJobIntentService::class.java, 783, intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each destroy resets the version code stored in UserManager to 0.
        userManager.setVersionCode(0)
    }
}
