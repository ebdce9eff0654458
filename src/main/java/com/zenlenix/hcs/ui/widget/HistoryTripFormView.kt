/*
 * Builds a horizontal row by inflating the trip form submit layout into itself during
 * construction; its styled attributes are obtained and recycled without any values being read.
 */
package com.zenlenix.hcs.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import app.util.inflateView

import com.zenlenix.hcs.StyleableAttrs
import com.zenlenix.hcs.release.R

class HistoryTripFormView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        readAttributes(attrs, defStyleAttr, defStyleRes)
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
        // With attachToRoot set to true, the layout's views are added straight into this row.
        inflateView(this, R.layout.item_history_tripform_submit, true)
    }

    private fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        attrs ?: return
        context.obtainStyledAttributes(attrs, StyleableAttrs.HistoryTripFormView, defStyleAttr, defStyleRes).apply {
            recycle()
        }
    }
}
