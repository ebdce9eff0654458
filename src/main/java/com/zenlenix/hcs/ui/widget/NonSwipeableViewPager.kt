/*
 * A ViewPager that ignores all touch input, so pages change only when code sets the current item.
 */
package com.zenlenix.hcs.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager(context: Context, attributeSet: AttributeSet?) : ViewPager(context, attributeSet) {
    var viewCache = mutableMapOf<Int, View>()

    /**
     * Returning false here and in onInterceptTouchEvent means swipes never move the pager.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
     return false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
    return false
    }
}
