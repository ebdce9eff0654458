/*
 * Reports a new width and height, as w and h.
 */
package app.ui.callback

interface SizeListener {
    fun onSizeChanged(w: Int, h: Int)
}
