/*
 * Ties an AsyncTimeout to a socket: when the timeout fires, the socket is closed. Timeouts surface
 * as a SocketTimeoutException with the message timeout, with the given cause attached when one
 * exists.
 */
package okio

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

internal class z_2(private val socket: Socket): AsyncTimeout() {
    override fun newTimeoutException(cause: IOException?): IOException {
        val ioe = SocketTimeoutException("timeout")
        cause?.let {
            ioe.initCause(cause)
        }
        return ioe
    }

    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            o_2.a().log(Level.WARNING, "Failed to close timed out socket $socket", e)
        } catch (e: AssertionError) {
            // An AssertionError is rethrown unless n_2.e accepts it; accepted ones are logged like
            // ordinary exceptions.
            if (!n_2.e(e)) {
                throw e
            }
            o_2.a().log(Level.WARNING, "Failed to close timed out socket $socket", e)
        }
    }
}
