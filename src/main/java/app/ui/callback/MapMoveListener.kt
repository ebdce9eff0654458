/*
 * Reports map moves as center coordinates and zoom, and resets.
 */
package app.ui.callback

interface MapMoveListener {
    fun onMove(centerX: Int, centerY: Int, zoomLevel: Float)
    fun onReset()
}
