/*
 * Turns a started job into two geofences and tells the user when one fires. addGeofences stores
 * the job in UserManager and registers pickup and drop-off circles against one cached broadcast
 * PendingIntent. removeGeofences uses that same PendingIntent to drop them. showNotification
 * stores the action type and posts a notification that opens MainActivity. showGeofenceDialog
 * clears the action type and opens the dialog activity with the stored job's ids.
 */
package app.tracking

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.GeofenceBroadcastReceiver
import com.zenlenix.hcs.view.activity.GeofenceDialogActivity
import com.zenlenix.hcs.view.activity.MainActivity
import app.contracts.UserManager
import com.google.gson.Gson
import com.zenlenix.hcs.entity.GeoFenceJobEntity
import com.zenlenix.hcs.ui.model.JobListItem

object GeofenceNotiHelper {
    /**
     * Every notification posted here uses this channel, which showNotification creates on demand.
     */
    private const val NOTIFICATION_CHANNEL_ID = "com.zenlenix.hcs.release.geofence"
    // The code names no size for the pickup and drop-off areas: a terminal gate's surroundings.
    private const val GEOFENCE_RADIUS_METRES = 500f


    /**
     * Milliseconds modulo 10000, so values run from 0 to 9999 and repeat every ten seconds; at
     * 1234567 ms it returns 4567.
     */
    private fun nextRequestCode(): Int {
        return (System.currentTimeMillis() % 10000).toInt()
    }

    /**
     * Maps three geofencing status codes to their string resources; every other code falls back to
     * the generic unknown-error text.
     */
    fun getErrorMessage(context: Context, errorCode: Int): String {
        val resources = context.resources
        return when (errorCode) {
            GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> resources.getString(R.string.geofence_not_available)
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> resources.getString(R.string.geofence_too_many_geofences)
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> resources.getString(R.string.geofence_too_many_pending_intents)
            else -> resources.getString(R.string.unknown_geofence_error)
        }
    }


    /**
     * Kept after the first call for as long as this object lives. Later calls return it whatever
     * context they pass, so adding and removing fences both act on this one PendingIntent.
     */
    private var pendingIntent: PendingIntent? = null
    fun getGeofencePendingIntent(context: Context): PendingIntent {
        if (pendingIntent != null) {
            return pendingIntent!!
        }

        val geofenceIntentService = Intent(context, GeofenceBroadcastReceiver::class.java)

        return run {
            // API 31 and later require an explicit mutability flag. Mutable lets location services
            // add the geofencing event to the intent delivered to GeofenceBroadcastReceiver.
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    context,
                    0,
                    geofenceIntentService,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    context,
                    0,
                    geofenceIntentService,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            pendingIntent!!
        }
    }


    /**
     * Stores the started job as the ongoing one and watches its pickup and drop-off points. Each
     * geofence's request id is the job as JSON, marked pickup or not, as GeofenceJobIntentService
     * reads it.
     */
    @SuppressLint("MissingPermission")
    fun addGeofences(context: Context, userManager: UserManager, job: JobListItem) {
        // A missing job type becomes an empty string and missing containers become an empty id
        // list. The pickup-triggered flag is reset for the new job.
        val geoFenceJob = GeoFenceJobEntity(false, job.id, job.jobType ?: "", ArrayList(job.containers.orEmpty().map { it.id }))
        userManager.setGeoFenceJob(geoFenceJob)
        userManager.setPickupTriggered(false)
        // A missing coordinate falls back to 0.0. Fences never expire and report both entering and
        // leaving.
        fun fence(isPickUp: Boolean, latitude: Double?, longitude: Double?) = Geofence.Builder()
            .setRequestId(Gson().toJson(geoFenceJob.copy(isPickUp = isPickUp)))
            .setCircularRegion(latitude ?: 0.0, longitude ?: 0.0, GEOFENCE_RADIUS_METRES)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
            .build()
        val request = GeofencingRequest.Builder()
            .addGeofence(fence(true, job.locationFromLatitude, job.locationFromLongitude))
            .addGeofence(fence(false, job.locationToLatitude, job.locationToLongitude))
            .build()
        // Location permission must already be granted, since the lint check is suppressed. The
        // returned task's result is not observed.
        LocationServices.getGeofencingClient(context).addGeofences(request, getGeofencePendingIntent(context))
    }

    /**
     * Removes every fence registered with the shared PendingIntent, pickup and drop-off alike; the
     * outcome is only logged.
     */
    fun removeGeofences(context: Context) {
        LocationServices.getGeofencingClient(context).removeGeofences(getGeofencePendingIntent(context)).run {
            addOnSuccessListener {
                Log.d("GeofenceNotiHelper", "Geo Fence Removed")
            }
            addOnFailureListener {
                Log.d("GeofenceNotiHelper", "Geo Fence Removed Failed")
            }
        }
    }




    fun showNotification(
        context: Context,
        userManager: UserManager,
        actionType: String,
        title: String,
        message: String,
    ) {
        // Records the action type in UserManager, whereas showGeofenceDialog resets it to "NA".
        userManager.setGeofenceActionType(actionType)
        // Make Notification channel ready
        val notificationManager: NotificationManager  = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; the channel is created once and reused once it is
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(
                    NOTIFICATION_CHANNEL_ID) == null)
            {   notificationManager.createNotificationChannel(NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                context.getString(com.zenlenix.hcs.release.R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT))}
        }

        // The same value is stored as the pending count and used as the notification id. A later
        // post landing on the same value modulo 10000 replaces the earlier notification.
        val notificationId = nextRequestCode()
        userManager.setPendingCount(notificationId)
        val intent = MainActivity.Factory.createIntent(context.applicationContext)

        // Tapping the notification rebuilds MainActivity's declared parent stack beneath the
        // launch intent.
        val builder = TaskStackBuilder.create(context)
            .addParentStack(MainActivity::class.java)
            .addNextIntent(intent)

        // A fresh request code is drawn here, separate from the notification id. FLAG_IMMUTABLE is
        // only available from API 23.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.getPendingIntent(
                nextRequestCode(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            builder.getPendingIntent(
                nextRequestCode(),
                PendingIntent.FLAG_UPDATE_CURRENT)
        }

        // Send notification
        val notification: Notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_icon_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(title))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        notificationManager.notify(notificationId, notification)
    }

    fun showGeofenceDialog(
        context: Context,
        userManager: UserManager,
        title: String,
        message: String,
        noOfActions: String,
        actionType: String
    ) {
        // Clears the stored action type, then forwards the stored job's container ids and job id.
        // With no stored job, both extras are null.
        userManager.setGeofenceActionType("NA")
        val intent = Intent(context, GeofenceDialogActivity::class.java).apply {
            putExtra("EXT_TITLE", title)
            putExtra("EXT_BODY", message)
            val geoFenceJob = userManager.getGeoFenceJob()
            putExtra("NUMBER_OF_ACTIONS", noOfActions)
            putIntegerArrayListExtra("CONTAINER_ID", geoFenceJob?.containerIdList)
            putExtra("JOB_ID", geoFenceJob?.jobId)
            putExtra("ACTION_TYPE", actionType)
            // NEW_TASK allows starting from a non-activity context such as a receiver. CLEAR_TOP
            // reuses an existing instance in the task and closes the activities above it.
            this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

}
