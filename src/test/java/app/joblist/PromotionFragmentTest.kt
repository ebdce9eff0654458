/*
 * Tests promotions reached from the drawer and from a promotion push. The drawer test opens
 * MainActivity from the intent that sign-in left and opens the drawer to show the new-promotion
 * badge. It then lays out the promotion list by hand so its rows exist. One promotion is redeemed
 * twice through RedeemActivity, built from the same intent, to show that the code stays, and an
 * in-store one asks for confirmation. The push test goes through SplashActivity with the
 * toPromotion extra.
 */
package app.joblist

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.start.AppDriver
import app.start.StandIns
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.MainActivity
import com.zenlenix.hcs.view.activity.RedeemActivity
import com.zenlenix.hcs.view.activity.SplashActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The drawer's new-promotion badge, the promotions list, redeeming a promotion once and one in store. */
@RunWith(RobolectricTestRunner::class)
class PromotionFragmentTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun drawerListsPromotionsAndOneIsRedeemedOnlyOnce() {
        AppDriver.signIn()
        // The second sign-in returns the screen whose next started intent launches MainActivity.
        val next = shadowOf(AppDriver.signIn()).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        AppDriver.idle()
        val nav = main.findViewById<NavigationView>(R.id.sideNavView)
        // The drawer listener is called directly, as opening the drawer would, before the badge is
        // read.
        main.onDrawerOpened(nav)
        AppDriver.idle()
        val item = nav.menu.findItem(R.id.navPromotion)
        // The badge lives in the menu item's action view and must be visible.
        assertEquals(View.VISIBLE, item.actionView!!.findViewById<TextView>(R.id.txtNewPromotion).visibility)

        main.onNavigationItemSelected(item)
        AppDriver.idle()
        val list = main.findViewById<RecyclerView>(R.id.promotionRecycler)
        // Measuring with 0, an unspecified spec, and laying out over 1080 by 4000 px makes the
        // list bind rows as children; rows outside that area would not be found.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // first throws when no bound row carries the title.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvPromotionTitle)?.text == "Free tyre check" }
        row.findViewById<View>(R.id.llPromotionItem).performClick()
        val redeemIntent = shadowOf(main).nextStartedActivity
        assertEquals(RedeemActivity::class.java.name, redeemIntent.component!!.className)

        val redeem = Robolectric.buildActivity(RedeemActivity::class.java, redeemIntent).setup().get()
        AppDriver.idle()
        val button = redeem.findViewById<Button>(R.id.btGetGode)
        button.performClick()
        AppDriver.idle()
        // Redeeming puts the backend's code on the button and disables it.
        assertEquals("TYRE-0001", button.text.toString())
        assertFalse(button.isEnabled)
        // Tapping again keeps the same code, so a promotion is redeemed once.
        button.performClick()
        AppDriver.idle()
        assertEquals("TYRE-0001", button.text.toString())
        // A fresh RedeemActivity from the same intent shows the stored code.
        val again = Robolectric.buildActivity(RedeemActivity::class.java, redeemIntent).setup().get()
        AppDriver.idle()
        assertEquals("TYRE-0001", again.findViewById<Button>(R.id.btGetGode).text.toString())

        // A promotion redeemed in store asks to confirm first.
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvPromotionTitle)?.text == "Coffee on us" }
            .findViewById<View>(R.id.llPromotionItem).performClick()
        val inStore = Robolectric.buildActivity(RedeemActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppDriver.idle()
        inStore.findViewById<Button>(R.id.btGetGode).performClick()
        // The in-store promotion needs the confirm button after the code is asked for.
        inStore.findViewById<Button>(R.id.redeemButton).performClick()
        AppDriver.idle()
        assertEquals(inStore.getString(R.string.promotion_code_generated), inStore.findViewById<Button>(R.id.btGetGode).text.toString())
    }

    @Test
    fun promotionPushOpensThePromotionsThroughSplash() {
        AppDriver.signIn()
        AppDriver.signIn()
        // toPromotion carries the text true, not a boolean.
        val push = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtra("toPromotion", "true")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, push).setup().get()
        // Three idle rounds let the splash finish its work and start MainActivity.
        AppDriver.idle(3)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        AppDriver.idle()
        // The promotions fragment must be in the main frame as soon as MainActivity is set up.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.frameLayoutMain) is PromotionFragment)
    }
}
