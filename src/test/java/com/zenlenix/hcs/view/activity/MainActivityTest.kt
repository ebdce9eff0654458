/*
 * Checks that losing the network puts the vehicle screen into its offline state: the test opens
 * the main screen, selects the vehicle item in the drawer, then fakes a disconnected Wi-Fi network
 * and sends the system connectivity broadcast.
 */
package com.zenlenix.hcs.view.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import app.start.AppDriver
import app.start.StandIns
import com.google.android.material.navigation.NavigationView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** A connectivity change reaches NetworkChangeReceiver, whose local broadcast the screens listen to. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun lostConnectionShowsTheVehicleScreensOfflineState() {
        val main = AppDriver.openMain()
        main.onNavigationItemSelected(main.findViewById<NavigationView>(ViewIds.sideNavView).menu.findItem(R.id.navVehicle))
        AppDriver.idle(2)
        // While online the screen has no retry button in its view tree at all.
        assertNull(main.findViewById<View>(ViewIds.btnRetry))

        val app = RuntimeEnvironment.getApplication()
        // Sets the active network to disconnected Wi-Fi; the broadcast below is what makes the app
        // read it.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        AppDriver.idle()
        assertTrue(main.findViewById<View>(ViewIds.btnRetry).isShown)
    }
}
