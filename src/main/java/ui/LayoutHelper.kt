/*
 * Walks a view tree once and gives every view except EditTexts a touch listener. On each press
 * that listener hides the keyboard and clears the current focus.
 */
package ui

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView

/**
 * Forms: a touch anywhere outside a text field closes the keyboard and takes the focus off the
 * field, so the field's focus listener sees the edit as finished.
 */
object LayoutHelper {

    /**
     * The three public entry points are aliases that differ only in their parameter type.
     */
    fun applyLayout(view: View) = hideKeyboardOnTouchOutside(view)

    fun setupLayout(layout: LinearLayout) = hideKeyboardOnTouchOutside(layout)

    fun setUpScrollView(scrollView: ScrollView) = hideKeyboardOnTouchOutside(scrollView)

    private fun hideKeyboardOnTouchOutside(view: View) {
        // Text fields get no listener, so tapping one still focuses it and opens the keyboard.
        if (view !is EditText) {
            // setOnTouchListener replaces any touch listener the view already had.
            view.setOnTouchListener { touched, event ->
                if (event.action == MotionEvent.ACTION_DOWN) hideKeyboard(touched)
                // Returning false leaves the touch unconsumed, so clicks and scrolling still work.
                false
            }
        }
        // Only children present now are covered; views added later get no listener.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) hideKeyboardOnTouchOutside(view.getChildAt(i))
        }
    }

    private fun hideKeyboard(view: View) {
        // Falls back to the root view's focus when the context is not an Activity; with nothing
        // focused there is nothing to hide.
        val focused = (view.context as? Activity)?.currentFocus ?: view.rootView.findFocus() ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focused.windowToken, 0)
        focused.clearFocus()
    }
}
