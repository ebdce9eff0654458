/*
 * Gives the Robolectric tests one way to run the app's Rx chains and the main looper in a known
 * order, and to reach MainActivity as a signed-in driver. rxOnTestThread and resetRx bracket each
 * test, as StandIns does. raiseUntil changes the main scheduler for event-driven steps and leaves
 * it changed. signIn and openMain build real activities and idle the looper after each click, so
 * the backend's answers are applied before the caller reads the screen.
 */
package app.start

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.MainActivity
import com.zenlenix.hcs.view.activity.SignInActivity
import io.reactivex.Scheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * What the job tests share: Rx's io work on the thread that asks for it and main work at once on the
 * test's thread, so that a screen's request to the stand-in is answered before the next step; the
 * main looper run on, and the sign-in with the seed's driver that most jobs start behind.
 */
object AppDriver {
    const val PHONE = "91234567"
    const val PASSWORD = "Driver123"

    fun rxOnTestThread() {
        // Trampoline runs io work on the subscribing thread before subscribe returns, so a request
        // and its answer finish within the click that makes them.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { TestThreadScheduler }
    }

    /**
     * Rx's main thread as the app has it, the test's thread being the main one: work asked for on it
     * runs at once; work that comes from another thread (Pusher's) is handed to the main looper.
     */
    private object TestThreadScheduler : Scheduler() {
        override fun createWorker(): Worker = object : Worker() {
            private val here = Schedulers.trampoline().createWorker()
            private val looper = AndroidSchedulers.from(Looper.getMainLooper()).createWorker()

            // The worker is chosen for each call. On the looper's thread the work runs at once;
            // from any other thread it is posted and runs at the next idle().
            override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable =
                (if (Looper.getMainLooper().isCurrentThread) here else looper).schedule(run, delay, unit)

            // Disposing the worker disposes both the posted work and the trampoline's queue.
            override fun dispose() = looper.dispose().also { here.dispose() }
            override fun isDisposed() = looper.isDisposed
        }
    }

    fun resetRx() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** Runs what the main looper holds, and what it is given in the next [seconds]. */
    fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Lets Pusher's events in, which come in real time, and runs what they post. */
    fun settle() = repeat(40) {
        // 40 rounds of 50 ms give Pusher about two seconds of real time, and each round also
        // advances the looper by a second.
        Thread.sleep(50)
        idle()
    }

    /**
     * Sends [raise] until [seen] answers; Pusher's events come on its own thread, which hands them to
     * the looper. Answers what [seen] answers last.
     */
    fun <T> raiseUntil(raise: () -> Unit, seen: () -> T?): T? {
        // From here on, main-thread work is posted to the looper until rxOnTestThread or resetRx
        // is called again.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        // This makes up to 40 tries with 250 ms sleeps, about ten seconds in all. Checking before
        // raising means an answer already present costs no event. The final seen() may still
        // answer null.
        repeat(40) {
            seen()?.let { return it }
            raise()
            Thread.sleep(250)
            idle()
        }
        return seen()
    }

    /** Signs in on SignInActivity as a driver does; answers the screen, with the next one in its shadow. */
    fun signIn(phone: String = PHONE, password: String = PASSWORD): Activity {
        val screen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        idle()
        screen.findViewById<EditText>(R.id.etPhoneNumber).setText(phone)
        screen.findViewById<EditText>(R.id.etPassword).setText(password)
        screen.findViewById<Button>(R.id.signInButton).performClick()
        idle()
        return screen
    }

    /** Signs in twice (the second sign-in goes to MainActivity) and opens MainActivity. */
    fun openMain(): MainActivity {
        // The first sign-in's next screen is read and dropped; only the second sign-in's intent is
        // used to build MainActivity.
        shadowOf(signIn()).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(signIn()).nextStartedActivity).setup().get()
        // This idles for two seconds, longer than the default one, before returning the screen.
        idle(2)
        return main
    }
}
