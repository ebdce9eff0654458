/*
 * Wraps a MultipartBody so its upload reports progress in percent. Length and type come from the
 * wrapped body, and writeTo routes its bytes through a counting sink.
 */
package app.upload

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class ProgressRequestBody(
    private val multipartBody: MultipartBody,
    val progressListener: ((Int) -> Unit)?) : RequestBody() {
    private var progressSink: ProgressSink? = null

    override fun contentLength(): Long {
        return multipartBody.contentLength()
    }

    override fun contentType() = multipartBody.contentType()

    override fun writeTo(sink: BufferedSink) {
        progressSink = ProgressSink(sink)
        val bufferedSink = progressSink!!.buffer()
        multipartBody.writeTo(bufferedSink)
        // Without this flush, bytes still in the buffer would not reach ProgressSink, so the final
        // percentage would not be reported.
        bufferedSink.flush()
    }

    protected inner class ProgressSink(delegate: Sink) : ForwardingSink(delegate) {
        private var bytesWritten = 0L

        // Reports the share of the body written so far, in percent, before passing the bytes on.
        override fun write(source: Buffer, byteCount: Long) {
            bytesWritten += byteCount
            // Example: with a 2000-byte body, 500 bytes written gives 25.
            progressListener?.invoke((100F*bytesWritten/contentLength()).toInt())
            super.write(source, byteCount)
            delegate.flush()
        }
    }
}
