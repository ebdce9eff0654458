/*
 * onStartCommand reads the intent's action. The start action builds the notification, creating its
 * channel on first use, and calls startForeground. The stop action removes the notification and
 * stops the service. Callers get the action strings from startAction and stopAction; any other
 * action, or a null intent, does nothing.
 */
package com.zenlenix.hcs.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.zenlenix.hcs.release.R

/**
 * Keeps turn-by-turn navigation alive while the app is in the background: the start action puts
 * the service in the foreground with an ongoing notification that leads back to the app, the stop
 * action takes it down.
 */
class ForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            START_ACTION -> startForeground(NOTIFICATION_ID, buildNotification())
            STOP_ACTION -> {
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        // START_STICKY asks the system to restart the service after it is killed; such a restart
        // can deliver a null intent, which matches no branch above.
        return START_STICKY
    }

    private fun buildNotification(): android.app.Notification {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26, and the null check creates the channel only when it is
        // missing; IMPORTANCE_LOW shows it without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.navigation_channel_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // A tap brings the app's task, with the map on top, back to the front.
        val openApp = PendingIntent.getActivity(
            this, 0, packageManager.getLaunchIntentForPackage(packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // setOngoing keeps the user from swiping the notification away while the service runs in
        // the foreground.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.navigation_notification_title))
            .setContentText(getString(R.string.navigation_notification_text))
            .setSmallIcon(R.drawable.ic_icon_notification)
            .setContentIntent(openApp)
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val START_ACTION = "com.zenlenix.hcs.service.ForegroundService.START"
        private const val STOP_ACTION = "com.zenlenix.hcs.service.ForegroundService.STOP"
        private const val CHANNEL_ID = "com.zenlenix.hcs.release.navigation"
        /**
         * startForeground rejects an id of 0, so this must stay nonzero.
         */
        private const val NOTIFICATION_ID = 4101

        @JvmStatic
        fun startAction(): String = START_ACTION

        @JvmStatic
        fun stopAction(): String = STOP_ACTION
    }
}
