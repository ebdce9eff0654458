/*
 * Robolectric tests of the main screen's session when the backend has expired tokens. @Before
 * signs in and then clears the queued activities, so any activity read later was started after
 * that point. openMain builds the main screen and lets its requests run. The admin call before
 * each opening sets which tokens the backend treats as expired.
 */
package hcs.auth

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.start.AppDriver
import app.start.StandIns
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.view.activity.MainActivity
import com.zenlenix.hcs.view.activity.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The main screen's job list is asked for with a token the stand-in has expired; the app
 * refreshes it and retries, or, when the refresh token is expired too, ends the session on sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class TokenAuthenticatorTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend

    @Before
    fun start() {
        AppDriver.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    }

    private fun openMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppDriver.idle(2)
        return main
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheJobListStillLoads() {
        backend.admin("expire-tokens", "{}")
        val main = openMain()
        // Null means the refresh stayed invisible: no screen, sign-in included, was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(main.findViewById<RecyclerView>(ViewIds.rvJobList).adapter!!.itemCount > 0)
    }

    @Test
    fun failedRefreshClearsTheSessionAndShowsSignIn() {
        backend.admin("expire-tokens", "{\"all\":true}")
        val main = openMain()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, next.component!!.className)
        // Kotlin's infix and binds tighter than !=, so this tests the masked bit: sign-in is
        // started with the old task cleared.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The repository's keys must be gone as well, not just the screen switched.
        assertNull(main.jobRepository.getPublicKey())
        assertNull(main.jobRepository.getPrivateKey())
    }
}
