/*
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), published only on JCenter and
 * rendering through a native PDFium build, so it can't run here. A plain view with the members the
 * app calls: fromStream(...).spacing(...).load() reads the document into memory and renders nothing.
 */
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import java.io.InputStream

class PDFView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /** The loaded document's bytes, or null before a load. */
    private var documentBytes: ByteArray? = null

    private var spacingPx = 0

    fun fromStream(stream: InputStream?) = Configurator(stream)

    inner class Configurator internal constructor(private val stream: InputStream?) {
        private var spacing = 0

        /** Space between pages, in dp. */
        fun spacing(spacing: Int) = apply { this.spacing = spacing }

        fun load() {
            spacingPx = (spacing * resources.displayMetrics.density).toInt()
            documentBytes = stream?.use { it.readBytes() }
            invalidate()
        }
    }
}
