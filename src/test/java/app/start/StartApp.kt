/*
 * Walks the app from its launcher activity as a device would, following each started screen until
 * none starts. Each activity is built and set up from the intent that started it. The main looper
 * then runs for three seconds so the activity's timers and requests can fire. The next screen is
 * whatever that activity started; when a screen starts nothing, the loop ends and the backend is
 * stopped.
 */
package app.start

import android.content.Intent
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start command's example (README, "Start"), not a test: it plays the host's part. It starts
 * the stand-ins, lets Robolectric create HcsApp from the manifest, launches the launcher activity
 * and prints each screen that shows as the app moves on by itself. It asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val backend = Stubs.start()
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            // Only explicit intents can be followed, because the class is loaded from the
            // component's name.
            val activityClass = Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java)
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            println("Screen: ${activity.javaClass.simpleName}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            intent = shadowOf(activity).nextStartedActivity
        }
        backend.stop()
    }
}
