/*
 * Socket contract reporting an integer code with a status string to a required listener.
 */
package app.contracts

interface StatusSocket {
    fun setListener(listener: StatusListener)
    fun connect()
    fun disconnect()
    interface StatusListener {
        fun onStatus(code: Int, status: String)
    }
}
