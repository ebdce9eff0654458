package app.ui.callback

import java.io.File

interface FileListener {
    /**
     * The photo the driver chose for the profile.
     */
    fun onFileSelected(file: File)
    fun onCapture()
    fun onDisconnect()
    fun onSkip()
    fun onRetake()
    fun onUrlLoaded(url: String)
}
