/*
 * Reports the soft keyboard opening and closing. It listens to global layouts of the first child
 * of the activity's content view and measures, in dp, how much of the root view lies outside the
 * visible window frame. A companion registry keeps one helper per callback: register detaches any
 * earlier helper for that callback before attaching a new one, and unregister detaches the helper
 * and drops it.
 */
package app.security

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import java.util.HashMap

class KeyboardVisibilityHelper private constructor(
    act: Activity,
    private var listener: KeyboardVisibilityCallback?
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    private val contentView: View
    /**
     * This is null until the first layout, so the first measurement is always reported; after
     * that, only changes are reported.
     */
    private var isKeyboardVisible: Boolean? = null
    private val density: Float

    override fun onGlobalLayout() {
        val r = Rect()
        contentView.getWindowVisibleDisplayFrame(r)

        val screenHeight = contentView.rootView.height
        // For example, a 2400px root with a 1400px visible frame at density 2.5 gives 400dp, which
        // counts as visible.
        val keypadHeight = (screenHeight - (r.bottom - r.top)) / density
        // A hidden area taller than 200dp is taken as an open keyboard
        val isVisible = keypadHeight > 200

        if (listener != null && (isKeyboardVisible == null || isKeyboardVisible != isVisible)) {
            isKeyboardVisible = isVisible
            listener!!.onVisibilityChanged(isVisible, keypadHeight.toInt())
        }
    }

    private fun detach() {
        listener = null
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    companion object KeyboardListenerRegistry {

        private val listeners = HashMap<KeyboardVisibilityCallback, KeyboardVisibilityHelper>()

        fun register(act: Activity, listener: KeyboardVisibilityCallback) {
            unregister(listener)
            val keyboardVisibilityHelper = KeyboardVisibilityHelper(act, listener)
            listeners[listener] = keyboardVisibilityHelper
        }

        fun unregister(listener: KeyboardVisibilityCallback) {
            if (listeners.containsKey(listener)) {
                unregisterListener(listeners[listener]!!)
                listeners.remove(listener)
            }
        }

        private fun unregisterListener(helper: KeyboardVisibilityHelper) {
            helper.detach()
        }
    }

    init {
        // The activity's content must already be set, since this reads child 0 of the content
        // frame.
        contentView = (act.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        this.contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
        val scale = act.resources.displayMetrics.density
        density = scale
    }

    interface KeyboardVisibilityCallback {
        fun onVisibilityChanged(isVisible: Boolean, keypadHeightInDp: Int)
    }
}
