package helper

import android.annotation.SuppressLint
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

/**
 * Layout tweaks shared by the form screens.
 */
object LayoutHelper {

    /**
     * A tap on the form outside its fields takes the focus from the field being edited and hides
     * the keyboard, so the field's focus-lost handling (such as formatting an amount) runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun setupLayout(layout: LinearLayout) {
        layout.isFocusable = true
        layout.isFocusableInTouchMode = true
        layout.setOnTouchListener { view, _ ->
            val focused = view.rootView.findFocus()
            if (focused != null && focused !== view) {
                val keyboard = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                keyboard.hideSoftInputFromWindow(focused.windowToken, 0)
                view.requestFocus()
            }
            false
        }
    }
}
