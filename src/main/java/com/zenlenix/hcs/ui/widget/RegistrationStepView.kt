/*
 * Draws a horizontal row of progress bars, one per pager page, and keeps the bars and a listener's
 * title in step with the registration pager. buildSteps creates the bars and registers this view
 * as a page listener; removePageListener undoes that registration.
 */
package com.zenlenix.hcs.ui.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewpager.widget.ViewPager
import app.util.inflateView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R

class RegistrationStepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ViewPager.OnPageChangeListener {
    var viewCache = mutableMapOf<Int, View>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * Set only when the hosting context implements the interface; otherwise it is null and title
     * updates are skipped.
     */
    var eventListener: RegistrationEventListener? = context as? RegistrationEventListener

    interface RegistrationEventListener {
        fun setTitle(title: String)
    }
    /**
     * Called repeatedly while scrolling. Position 1 fills the first bar to 100, sets the second
     * bar to 10 and shows the verification title; any other position only sets the detail title.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (position == 1) {
            (findCachedView(ViewIds.pgIndicatorBar) as ProgressBar).progress = 100
            eventListener?.setTitle(resources.getString(R.string.registration_title_verification))
            (findCachedView(ViewIds.pgIndicatorBarStep2) as ProgressBar).progress = 10
        }
        else
        {
            eventListener?.setTitle(resources.getString(R.string.registration_title_detail))
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * Looks up a child by id once and caches it. A view that is not found is not cached, so later
     * calls search again.
     */
    fun findCachedView(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun buildSteps(pager: ViewPager) {
        val width = Resources.getSystem().displayMetrics.widthPixels
        // The listener is added before the adapter check, so it stays registered even when no
        // adapter is set and no bars are built.
        pager.addOnPageChangeListener(this)
        val adapter = pager.adapter ?: return
        for (index in 0 until adapter.count) {
            when (index) {
                0 -> {
                    val pg = inflateView(R.layout.pager_step_spacing_view)
                    var progressBar = pg.findViewById<ProgressBar>(ViewIds.pgIndicatorBar)
                    val layoutParams = progressBar.layoutParams
                    // Each bar is half the screen width minus 50 pixels, taken from the system
                    // display metrics rather than this view's size; on a 1080-pixel screen that is
                    // 490.
                    layoutParams.width = ((width/2) - 50)
                    progressBar.layoutParams = layoutParams
                    addView(pg)
                }
                else -> {
                    val pg2 = inflateView(R.layout.pager_step2_spacing_view)
                    var progressBar2 = pg2.findViewById<ProgressBar>(ViewIds.pgIndicatorBarStep2)
                    val layoutParams2 = progressBar2.layoutParams
                    layoutParams2.width = ((width/2) -50)
                    progressBar2.layoutParams = layoutParams2
                    addView(pg2)
                }
            }
        }

    }

    fun removePageListener(pager: ViewPager) {
        pager.removeOnPageChangeListener(this)
    }

}
