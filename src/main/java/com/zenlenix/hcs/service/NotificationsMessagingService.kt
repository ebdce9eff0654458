/*
 * Receives Firebase Cloud Messaging data messages, decides from the user's settings and the
 * message sender whether to react, plays a sound picked by the message title or chat flag, and
 * then posts a system notification. Tapping the notification opens SplashActivity with extras
 * copied from the message data. onCreate must inject userManager before any message is handled,
 * because onMessageReceived reads it on every call. notificationId is shared across messages: it
 * starts at 1 and becomes 2 once a chat message arrives, and stays 2 for the rest of the service's
 * lifetime. Notifications posted with the same ID replace each other.
 */
package com.zenlenix.hcs.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.SplashActivity

import dagger.android.AndroidInjection

import javax.inject.Inject

import app.contracts.UserManager

class NotificationsMessagingService : FirebaseMessagingService() {

    companion object {
        private const val JOB_ID = "jobId"
        private const val CHAT_NOTIFICATION_ID = "HCS"
        private const val TO_PROMOTION_EXTRA = "toPromotion"
        private const val TO_CHAT_EXTRA = "toChat"
        private const val MESSAGE = "message"
    }

    private val logPrefix = "FCM_Service_"


    private var notificationId = 1

    /**
     * Recomputed from scratch on every incoming message and read only inside that same call.
     */
    private var shouldNotify = true

    @Inject
    lateinit var userManager: UserManager

    /**
     * Takes the title and body for the visible text from the "title" and "body" keys, but puts the
     * "content" key into the MESSAGE extra for the activity.
     */
    private fun showNotification(remoteMessage: RemoteMessage?) {
        val intent = Intent(this, SplashActivity::class.java)
        remoteMessage?.let {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A key missing from the data map stores a null extra; it does not skip the extra.
            intent.putExtra(JOB_ID, it.data[JOB_ID])
            // Stored as the string "true" or "false", not as a Boolean. A missing title compares
            // as not equal, which gives "false".
            intent.putExtra(
                TO_PROMOTION_EXTRA,
                it.data["title"].equals("New Promotion Available").toString()
            )
            intent.putExtra(TO_CHAT_EXTRA, it.data[TO_CHAT_EXTRA])
            intent.putExtra(MESSAGE, it.data["content"])
        }

        // Request code 0 and FLAG_UPDATE_CURRENT make every notification share one PendingIntent,
        // so the newest message's extras replace the extras behind older notifications.
        // FLAG_IMMUTABLE is only passed from API 23 (M), where that flag first exists.
        val pendingIntent: PendingIntent? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(
                    applicationContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    applicationContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        // Throws if the message is null, even though the block above skipped the extras for that
        // case.
        val notificationTitle = remoteMessage!!.data["title"]
        val notificationContent = remoteMessage.data["body"]
        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // NotificationChannel exists only from API 26. Creating a channel whose ID already exists
        // does not reset its sound, vibration or importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val defaultSoundUri: Uri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationChannel = NotificationChannel(
                CHAT_NOTIFICATION_ID,
                "Notification",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.description = "Notification channel"
            notificationChannel.enableLights(true)
            notificationChannel.setSound(defaultSoundUri, null)
            notificationChannel.lightColor = Color.RED
            // The pattern waits 0 ms, vibrates 1000 ms, pauses 500 ms, then vibrates 500 ms.
            notificationChannel.vibrationPattern = longArrayOf(0, 1000, 500, 500)
            notificationChannel.enableVibration(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val notificationBuilder = NotificationCompat.Builder(this, CHAT_NOTIFICATION_ID)
        // -0x1 equals Notification.DEFAULT_ALL. The builder defaults only apply before API 26;
        // from then on the channel's settings govern.
        notificationBuilder.setAutoCancel(true)
            .setDefaults(-0x1)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.app_icon_driver)
            .setContentTitle(notificationTitle)
            .setContentText(notificationContent)
            .setContentIntent(pendingIntent)

        // Posting again with the same ID replaces the visible notification instead of adding a new
        // one.
        notificationManager.notify(notificationId, notificationBuilder.build())

    }
    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Messages sent by PSA are dropped unless the settings toggle allows them or the driver is on shift
        shouldNotify = userManager.isAlarmEnabled
                || userManager.isOnShift
                || !remoteMessage.data.containsKey("sender")
                || remoteMessage.data["sender"] != "PSA"

        if (shouldNotify) {
            // The first matching branch wins. A "New Job Received" message that also has toChat
            // "true" plays the job sound and leaves notificationId unchanged.
            when {
                remoteMessage.data["title"].equals("New Job Received") -> {
                    val rawSound = R.raw.receive_new_job
                    // create returns null when the resource cannot be prepared, in which case the
                    // ?. calls below do nothing and no sound plays.
                    val mediaPlayer: MediaPlayer? = MediaPlayer.create(applicationContext, rawSound)
                    mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mediaPlayer?.isLooping = false

                    mediaPlayer?.start()
                }
                remoteMessage.data["title"].equals("Job Cancelled") -> {
                    val rawSound = R.raw.job_update_message
                    val mediaPlayer: MediaPlayer? = MediaPlayer.create(applicationContext, rawSound)
                    mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mediaPlayer?.isLooping = false
                    mediaPlayer?.start()
                }
                remoteMessage.data["title"].equals("Job Details Updated") -> {
                    val rawSound = R.raw.job_update_message
                    val mediaPlayer: MediaPlayer? = MediaPlayer.create(applicationContext, rawSound)
                    mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mediaPlayer?.isLooping = false
                    mediaPlayer?.start()
                }
                // A missing key becomes the string "null", so only the exact value "true" matches.
                remoteMessage.data[TO_CHAT_EXTRA].toString() == true.toString() -> {
                    notificationId = 2

                    val rawSound = R.raw.receive_new_chat_message
                    val mediaPlayer: MediaPlayer? = MediaPlayer.create(applicationContext, rawSound)
                    mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mediaPlayer?.isLooping = false
                    mediaPlayer?.start()
                }
                remoteMessage.data["title"].equals("New Promotion Available") -> {
                    val rawSound = R.raw.promotion
                    val mediaPlayer: MediaPlayer? = MediaPlayer.create(applicationContext, rawSound)
                    mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mediaPlayer?.isLooping = false
                    mediaPlayer?.start()
                }
            }
            // Runs for every allowed message, including titles that match no branch, which get a
            // notification without a sound from here.
            showNotification(remoteMessage)
        } else {
            Log.e("Message", "Failed")
        }
    }

}
