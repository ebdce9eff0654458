/*
 * A vertical LinearLayout that inflates a fixed chat in-position layout and reads its styleable
 * attributes during construction.
 */
package com.zenlenix.hcs.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.util.inflateView
import com.zenlenix.hcs.StyleableAttrs
import com.zenlenix.hcs.release.R

class SurveyInpositionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    var viewCache = mutableMapOf<Int, View>()

    var eventListener: SurveyEventListener? = null

    init {
        orientation = VERTICAL
        applyStyledAttributes(attrs, defStyleAttr, defStyleRes)
        inflateLayout()
    }

    private fun inflateLayout() {
        inflateView(R.layout.item_chat_inposition_list, true)
    }

    private fun applyStyledAttributes(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // With no AttributeSet, as when the view is built in code, no styled attributes are
        // obtained.
        if (attrs == null) return

        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, StyleableAttrs.SurveyInpositionView, defStyleAttr, defStyleRes)

        // The TypedArray is recycled before returning so it goes back to the system pool.
        typedArray.recycle()
    }

    interface SurveyEventListener {

    }
}
