/*
 * Covers the one-time screens the app starts on its own: the slides after a first sign-in, the
 * attachment tutorial, the history slides and the job list tutorial. Each test catches the intent
 * the app started, builds that screen from it and drives it, then repeats the trigger to show the
 * screen is not started again once seen.
 */
package com.zenlenix.hcs.view.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import app.start.AppDriver
import app.start.StandIns
import app.util.md5
import com.zenlenix.hcs.release.R
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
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
import org.robolectric.fakes.RoboMenuItem

/** The slides after a first sign-in, the history's slides, and the attachment tutorial that shows where the app opens it until seen, the job list tutorial. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {
    @get:Rule
    val standIns = StandIns()

    @Before
    fun start() {
        // Answers reach the screens through the main looper, as on a phone.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
    }

    @Test
    fun theSlidesOfAFirstSignInEndOnTheMainScreen() {
        // signIn returns the sign-in screen, whose next started activity is the onboarding slides.
        val onboarding = shadowOf(AppDriver.signIn()).nextStartedActivity
        val screen = Robolectric.buildActivity(OnBoardingActivity::class.java, onboarding).setup().get()
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(4, pager.adapter!!.count)
        // Jumps to the last of the four slides; the pager also keeps neighbouring pages, so
        // exactly one of their buttons must be visible.
        pager.currentItem = 3
        AppDriver.idle()
        (0 until pager.childCount).map { pager.getChildAt(it).findViewById<Button>(R.id.onboardingButton) }
            .single { it.visibility == View.VISIBLE }.performClick()
        val main = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The main screen receives the MD5 of the password used at sign-in, not the password
        // itself.
        assertEquals(AppDriver.PASSWORD.md5(), main.getStringExtra("Register_password"))
    }

    /** Opens the attachments of the seed's job 5000; answers what that screen started over itself. */
    private fun openAttachments(): Intent? {
        val intent = AttachmentActivity.createIntentWithAttachments(RuntimeEnvironment.getApplication(), 5000, "J5000", "", "", "[]")
        val screen = Robolectric.buildActivity(AttachmentActivity::class.java, intent).setup().get()
        AppDriver.idle()
        // Null when the screen started nothing, which is how a seen tutorial shows.
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun theAttachmentTutorialShowsUntilItIsDismissed() {
        // Signs in and takes the onboarding start off the queue.
        shadowOf(AppDriver.signIn()).nextStartedActivity
        val tutorial = openAttachments()!!
        assertEquals(AttachmentTutorialActivity::class.java.name, tutorial.component!!.className)
        // A second visit before dismissing starts the tutorial again.
        assertEquals(tutorial.component, openAttachments()!!.component)
        val screen = Robolectric.buildActivity(AttachmentTutorialActivity::class.java, tutorial).setup().get()
        screen.findViewById<Button>(R.id.btAttachmentTutorialDone).performClick()
        assertTrue(screen.isFinishing)
        assertNull(openAttachments())
    }

    /** Opens the drawer's history on [main]; answers what it started over the main screen. */
    private fun openHistory(main: MainActivity): Intent? {
        // Clears queued starts first, so a null below means the history item started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        main.onNavigationItemSelected(RoboMenuItem(R.id.navHistory))
        AppDriver.idle()
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun theHistorySlidesShowOnTheFirstVisitToTheHistoryOnly() {
        val main = AppDriver.openMain()
        val slides = openHistory(main)!!
        assertEquals(HistoryOnBoardingActivity::class.java.name, slides.component!!.className)
        val screen = Robolectric.buildActivity(HistoryOnBoardingActivity::class.java, slides).setup().get()
        val pager = screen.findViewById<ViewPager>(R.id.vpHistoryOnBoarding)
        // One Next press per slide: the presses walk to the last slide, and the last press
        // finishes the screen.
        repeat(pager.adapter!!.count) { screen.findViewById<Button>(R.id.btHistoryOnBoardingNext).performClick() }
        assertEquals(pager.adapter!!.count - 1, pager.currentItem)
        assertTrue(screen.isFinishing)
        assertNull(openHistory(main))
    }

    @Test
    fun theJobListTutorialOpensFromTheJobList() {
        val main = AppDriver.openMain()
        // Drops what opening main started, so the next start read is the tutorial button's.
        shadowOf(main).clearNextStartedActivities()
        main.findViewById<View>(R.id.btnTutorial).performClick()
        val tutorial = shadowOf(main).nextStartedActivity
        assertEquals(JobTutorialActivity::class.java.name, tutorial.component!!.className)
        // Only checks that the tutorial builds and resumes from that intent.
        Robolectric.buildActivity(JobTutorialActivity::class.java, tutorial).setup()
    }
}
