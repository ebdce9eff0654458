/*
 * Feeds a ViewPager one page per drawable resource id in list, and loads each image with Glide.
 * Only the page at position 3 shows the onboarding button. A click calls showResult(forceRegister,
 * password) when base is "RegistrationActivity" or "FirstTime", and showSuccess otherwise. The
 * inflated view is itself the page key and is compared by identity.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.navigation.ResultView
import com.bumptech.glide.Glide
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R

internal class OnboardingPagerAdapter(private val list: Array<Int>, private val context: Context, private val onBoardingView: ResultView, private val base:String,private val password:String, private val forceRegister:Boolean) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = LayoutInflater.from(context)

        val view = layoutInflater.inflate(R.layout.item_onboarding, container, false)

        Glide.with(context)
            .load(list[position])
            .into(view.findViewById<ImageView>(ViewIds.onboardingImage))

        // Visibility is set on both branches, and every page inflates its own button. With fewer
        // than four entries in list, no page ever shows the button.
        if (position == 3) {
            view.findViewById<Button>(ViewIds.onboardingButton).visibility = View.VISIBLE
        } else {
            view.findViewById<Button>(ViewIds.onboardingButton).visibility = View.GONE
        }

        view.findViewById<Button>(ViewIds.onboardingButton).setOnClickListener {
            if(base == "RegistrationActivity" || base=="FirstTime") onBoardingView.showResult(forceRegister,password) else onBoardingView.showSuccess()
        }
        container.addView(view, 0)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
