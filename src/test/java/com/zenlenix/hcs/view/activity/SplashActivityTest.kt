package com.zenlenix.hcs.view.activity

import android.content.Intent
import app.start.AppDriver
import app.start.Stubs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** J01: the splash routes by the session and by a notification's job id. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = Stubs.start()
        AppDriver.rxOnTestThread()
    }

    @After
    fun stop() {
        backend.stop()
        AppDriver.resetRx()
    }

    private fun nextScreenFrom(intent: Intent): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        AppDriver.idle(3)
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
        assertEquals(5001, job.getIntExtra("EXT_JOB_ID", 0))
    }
}
