/*
 * Copies the rest of this stream into out in bufferSize chunks and returns the byte count; it
 * closes neither stream.
 */
package app.io

import java.io.InputStream
import java.io.OutputStream

internal fun InputStream.copyStream(out : OutputStream, bufferSize : Int) : Long {
    var read = 0
    val buffer = ByteArray(bufferSize)

    var total = 0L
    while (read(buffer).also { read = it } >= 0) {
        out.write(buffer, 0, read)
        total += read
    }

    return total
}
