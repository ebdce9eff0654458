package app.ui.callback

import java.io.File

interface FileListener {
    /**
     * Called with null when nothing usable was chosen.
     */
    fun onFileSelected(file: File?)
    fun onCapture()
    fun onDisconnect()
    fun onSkip()
    fun onRetake()
    fun onUrlLoaded(url: String?)
}
