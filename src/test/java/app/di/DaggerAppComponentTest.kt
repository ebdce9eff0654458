/*
 * Builds SimpleDialogActivity under the manifest's application to show that the app component's
 * dispatching injector has an entry for that screen.
 */
package app.di

import com.zenlenix.hcs.view.activity.SimpleDialogActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The app's component, built by HcsApp (the manifest's application), injects a screen through the dispatching injector and its
 * subcomponent when the screen is created.
 */
@RunWith(RobolectricTestRunner::class)
class DaggerAppComponentTest {
    @Test
    fun createdScreenIsInjectedThroughItsSubcomponent() {
        // DaggerAppCompatActivity.onCreate asks HcsApp's injector; a screen missing from its map
        // throws here.
        val activity = Robolectric.buildActivity(SimpleDialogActivity::class.java).create().get()
        // isFinishing stays false only if onCreate finished without the screen closing itself.
        assertFalse(activity.isFinishing)
    }
}
