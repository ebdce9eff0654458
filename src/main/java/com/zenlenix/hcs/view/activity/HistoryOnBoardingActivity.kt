/*
 * Clears the first-landing flag as soon as the screen is created, then shows the slide texts from
 * a string array in a ViewPager, one centred TextView per page. The button moves one page forward,
 * and on the last slide it shows the done text and closes the screen. A page-change listener keeps
 * the button label in step with swiping as well as with button presses.
 */
package com.zenlenix.hcs.view.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.contracts.UserManager
import com.zenlenix.hcs.release.R
import injection.BaseActivity
import javax.inject.Inject

/**
 * The slides that explain the history screen. Once shown, the flag that HistoryFragment reads
 * (isFirstHistoryLanding, "IS_FIRST_TIME_LANDING_NEW_HISTORY") is cleared, so it does not open
 * them again by itself.
 */
class HistoryOnBoardingActivity : BaseActivity() {

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_onboarding)
        // The flag is cleared on creation rather than on finishing, so leaving early with back
        // still counts as shown.
        userManager.setFirstHistoryLanding(false)

        val slides = resources.getStringArray(R.array.history_onboarding_slides)
        val pager = findViewById<ViewPager>(R.id.vpHistoryOnBoarding)
        val nextButton = findViewById<Button>(R.id.btHistoryOnBoardingNext)
        pager.adapter = SlideAdapter(slides)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // With 4 slides, the label turns to done at position 3 and back to next when the
                // driver swipes to an earlier page. onPageSelected is not called for the first
                // page, so that page keeps the label set by the layout.
                nextButton.setText(if (position == slides.size - 1) R.string.history_onboarding_done else R.string.history_onboarding_next)
            }
        })
        nextButton.setOnClickListener {
            // The pager advances until index size minus 1 and then the screen finishes; with an
            // empty array, the first press finishes it.
            if (pager.currentItem < slides.size - 1) pager.currentItem = pager.currentItem + 1 else finish()
        }
    }

    private class SlideAdapter(private val slides: Array<String>) : PagerAdapter() {
        override fun getCount(): Int = slides.size

        /**
         * instantiateItem returns the page view itself as the key, so an identity check is enough.
         */
        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val slide = TextView(container.context).apply {
                text = slides[position]
                gravity = Gravity.CENTER
                setPadding(48, 48, 48, 48)
            }
            container.addView(slide)
            return slide
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // The key is the view returned by instantiateItem, so it can be cast and removed
            // directly.
            container.removeView(item as View)
        }
    }
}
