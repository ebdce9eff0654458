/*
 * Stand-in for the bottom-sheets library (com.arthurivanets.bottomsheet:bottomsheets-core),
 * published only on JCenter, so it can't be had here. A small working replacement with the members
 * the app calls: a view that, shown, dims the activity's content and puts the subclass's sheet at
 * the bottom; a touch outside the sheet or dismiss() takes it away.
 */
package com.arthurivanets.bottomsheets

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.arthurivanets.bottomsheets.config.BaseConfig

abstract class BaseBottomSheet(private val hostActivity: Activity, private val config: BaseConfig) :
    FrameLayout(hostActivity) {

    private var sheet: View? = null

    protected abstract fun onCreateSheetContentView(context: Context): View

    fun show() {
        if (parent != null) return
        val sheetView = sheet ?: onCreateSheetContentView(context).also { sheet = it }
        setBackgroundColor(config.dimColor)
        if (sheetView.parent == null) {
            addView(sheetView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        }
        sheetView.isClickable = true
        setOnClickListener { if (config.dismissOnTouchOutside) dismiss() }
        hostActivity.findViewById<ViewGroup>(android.R.id.content)
            .addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
