/*
 * Delivers a chat push to the messaging service and follows it to the job's chat: the sound played
 * is caught through ShadowMediaPlayer's create listener, the posted notification is read from the
 * notification manager, and its content intent is replayed through the splash and main screens.
 */
package com.zenlenix.hcs.view.activity

import android.app.NotificationManager
import app.start.AppDriver
import app.start.StandIns
import com.google.firebase.messaging.RemoteMessage
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.NotificationsMessagingService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** A push message becomes a notification with its sound, and opening it lands on the screen it names. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun chatMessageSoundsAndOpensTheOngoingJobsChat() {
        AppDriver.signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearNextStartedActivities()
        val players = mutableListOf<ShadowMediaPlayer>()
        // Gives every media source default info, so the shadow player can prepare and start
        // whatever sound the service picks.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        val message = RemoteMessage.Builder("hcs").setData(mapOf("title" to "New message", "body" to "Gate 3 is open", "toChat" to "true")).build()
        Robolectric.buildService(NotificationsMessagingService::class.java).create().get().onMessageReceived(message)
        // Exactly one player was created, for the chat sound, and it was started.
        assertEquals(listOf(R.raw.receive_new_chat_message to ShadowMediaPlayer.State.STARTED), players.map { it.sourceResId to it.state })

        // The service posts the message under notification id 2.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(2)
        assertEquals("Gate 3 is open", shadowOf(notification).contentText)
        // Opening the notification starts the splash screen with its saved intent, which leads to
        // main and then to the details of job 5003.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        AppDriver.idle(3)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        AppDriver.idle(2)
        val chat = shadowOf(main).nextStartedActivity
        assertEquals(JobDetailsActivity::class.java.name, chat.component!!.className)
        assertEquals(5003, chat.getIntExtra("EXT_JOB_ID", 0))
    }
}
