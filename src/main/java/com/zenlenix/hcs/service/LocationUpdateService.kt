/*
 * Keeps location tracking alive as a foreground service. Each start with an intent posts an
 * ongoing notification, then, while the shared running flag is true, attaches the location helper
 * to the service. setRunning changes that flag for every instance, and once it is false the next
 * start stops the service.
 */
package com.zenlenix.hcs.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.zenlenix.hcs.release.R
import dagger.android.DaggerIntentService
import app.contracts.ActivityHelper
import app.contracts.UserManager
import javax.inject.Inject

class LocationUpdateService : DaggerIntentService("LocationUpdate") {

    @Inject
    lateinit var networkLocationManager: ActivityHelper
    @Inject
    lateinit var userManager: UserManager

    private fun stopIfNotRunning() {
        if (!running) stopSelf()
    }

    private fun startForegroundNotification() {
        val builder =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O a notification needs a channel, so "Location" is created
                    // first and the builder uses the same id.
                    val channel = NotificationChannel(
                            "Location",
                            "Location",
                            NotificationManager.IMPORTANCE_HIGH)

                    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(channel)
                    NotificationCompat.Builder(this, "Location")
                } else
                    NotificationCompat.Builder(this)

        builder.setContentTitle(getString(R.string.app_name))
        builder.setContentText("Location Tracker is Running...")
        builder.setSmallIcon(R.drawable.ic_navigation_black_24dp)
        builder.setOngoing(true)
        builder.priority = NotificationCompat.PRIORITY_HIGH
        val notification = builder.build()
        // Going foreground with id 101 shows the ongoing notification for as long as the service
        // runs.
        startForeground(101, notification)
    }

    override fun onBind(intent: Intent?): IBinder {
        throw UnsupportedOperationException("NOT_YET_IMPLEMENTED")
    }

    override fun onDestroy() {
        Log.d("RUNNER : ", "\nDestroyed....")

        // Destroying the service always clears the background-service-running flag in UserManager.
        userManager.setBackgroundServiceRunning(false)

        super.onDestroy()
    }


    override fun onHandleIntent(intent: Intent?) {

        if (!running) {
            stopIfNotRunning() // Stop once tracking has been switched off.
            return
        }

        Handler(mainLooper).post {
            // The helper is attached on the main looper.
            refreshLocation(this)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Overriding onStartCommand without calling super means IntentService's worker queue never
        // receives the intent; onHandleIntent runs here on the calling thread. A null intent does
        // no work and returns START_NOT_STICKY.
        return if (intent != null){
            this.startForegroundNotification()
            onHandleIntent(intent)
            START_STICKY
        }else START_NOT_STICKY

    }


    companion object {

        /**
         * Volatile makes a write from setRunning on any thread visible to later starts. It begins
         * true, so a fresh process tracks until setRunning(false) is called.
         */
        @Volatile
        private var running = true
        fun setRunning(d: Boolean) {
            running = d
        }

        /**
         * The helper receives the service itself as its attach target.
         */
        private fun refreshLocation(service: LocationUpdateService) {
            service.networkLocationManager.attach(service)
        }
    }
}
