/*
 * Calls LoginNavigator.checkForUpdate directly with built version data and reads the activity it
 * starts, if any. HcsApp.setBackgrounded sets the static state the navigator consults. Each test
 * sets that state first, and the @After hook restores it to true for the next test.
 */
package app.tracking

import android.app.Application
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.entity.response.CheckVersionResponse
import com.zenlenix.hcs.view.activity.ForcedUpdateDialogActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * checkForUpdate's branches: which driver types see a newer version, for the sign-in screen and for
 * the restricted check of the Pusher service, whether the dialog forces the update, and a too-old
 * OS or a scheduled update, which are checked only while HcsApp asks for a check.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginNavigatorTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Answers what the call started, or null. Reading nextStartedActivity consumes the intent, so
     * each check sees only its own dialog.
     */
    private fun check(data: CheckVersionResponse.Data, restricted: Boolean = false, updateNeeded: Boolean = false) =
        LoginNavigator.instance.checkForUpdate(app, restricted, updateNeeded, data).let { shadowOf(app).nextStartedActivity }

    /**
     * By default the data is immediate, names version "0.9.9" and gives no minimum OS and no
     * schedule.
     */
    private fun version(driverType: Int, version: String = "0.9.9", immediate: Boolean = true,
                        minimumOs: String = "", scheduledOn: String? = null) =
        CheckVersionResponse.Data(driverType, immediate, minimumOs, scheduledOn, version)

    @After
    fun reset() = HcsApp.setBackgrounded(true)

    @Test
    fun newerVersionIsOfferedByDriverType() {
        HcsApp.setBackgrounded(false)
        val shown = check(version(1))!!
        assertEquals(ForcedUpdateDialogActivity::class.java.name, shown.component!!.className)
        assertEquals(true, shown.getBooleanExtra("IS_FORCED", false))
        // For driver type 1, the same newer version shows nothing once updateNeeded is passed.
        // Type 2 shows the dialog only with updateNeeded.
        assertNull(check(version(1), updateNeeded = true))
        assertNull(check(version(2)))
        assertEquals(ForcedUpdateDialogActivity::class.java.name, check(version(2), updateNeeded = true)!!.component!!.className)
        // "0.9.8.2.8" is not treated as newer, so no dialog shows even for type 1.
        assertNull(check(version(1, version = "0.9.8.2.8")))
        assertNull(check(version(4)))
    }

    @Test
    fun tooOldOsAndLaterScheduleOnlyWhileACheckIsDue() {
        HcsApp.setBackgrounded(false)
        // A version that is not newer, with a minimum OS of "99", still shows nothing to type 3
        // while setBackgrounded(false) holds.
        assertNull(check(version(3, version = "0.9.8.2.8", minimumOs = "99")))

        HcsApp.setBackgrounded(true)
        val os = check(version(3, version = "0.9.8.2.8", minimumOs = "99"))!!
        assertEquals(true, os.getBooleanExtra("IS_MINIMUM_OS_REQUIRED", false))
        // A schedule in the future with immediate false gives a dialog that does not force the
        // update.
        val later = check(version(3, immediate = false, scheduledOn = "2099-01-01T00:00:00+0000"))!!
        assertEquals(false, later.getBooleanExtra("IS_FORCED", true))
    }

    @Test
    fun restrictedCheckPassesOnlyTypeThreeAndAPastScheduleForces() {
        HcsApp.setBackgrounded(false)
        // In the restricted check, types 1 and 2 see nothing, whatever updateNeeded says.
        assertNull(check(version(1), restricted = true))
        assertNull(check(version(2), restricted = true, updateNeeded = true))
        assertNull(check(version(3, immediate = false, scheduledOn = "2000-01-01T00:00:00+0000"), restricted = true))

        HcsApp.setBackgrounded(true)
        // A past schedule for type 3 forces the update only with setBackgrounded(true).
        val past = check(version(3, immediate = false, scheduledOn = "2000-01-01T00:00:00+0000"), restricted = true)!!
        assertEquals(true, past.getBooleanExtra("IS_FORCED", false))
    }
}
