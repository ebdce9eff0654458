/*
 * Robolectric test of where the splash screen sends the user. Each call to nextScreenFrom builds a
 * new splash from the given intent, lets queued work run and returns the activity the splash
 * started. One test walks the states in order, so each step depends on the one before it: first
 * with no session, then after a sign-in, then with the same launch carrying a jobId extra.
 */
package com.zenlenix.hcs.view.activity

import android.content.Intent
import app.start.AppDriver
import app.start.StandIns
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The splash routes by the session and by a notification's job id. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val standIns = StandIns()

    private fun nextScreenFrom(intent: Intent): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        AppDriver.idle(3)
        // The declared non-null return type makes this fail here if the splash started nothing.
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun routesToSignInThenMainThenTheNotifiedJob() {
        val launch = Intent(Intent.ACTION_MAIN)
        assertEquals(SignInActivity::class.java.name, nextScreenFrom(launch).component!!.className)
        AppDriver.signIn()
        assertEquals(MainActivity::class.java.name, nextScreenFrom(launch).component!!.className)
        val job = nextScreenFrom(Intent(launch).putExtra("jobId", "5001"))
        assertEquals(JobDetailsActivity::class.java.name, job.component!!.className)
        // The extra goes in as the string "5001" and is expected out as the int 5001. A result of
        // 0, getIntExtra's default, would mean the id was missing or not passed as an int.
        assertEquals(5001, job.getIntExtra("EXT_JOB_ID", 0))
    }
}
