/*
 * Reports the current page index out of the total view count.
 */
package app.ui.callback

interface PageListener {
    fun onPageChanged(index: Int, totalViewCount: Int)
}
