/*
 * Socket contract that connects, disconnects and passes raw text to a required, non-null listener.
 */
package app.contracts

interface ConnectionSocket {
    fun setListener(listener: ConnectionListener)
    fun connect()
    fun disconnect()
    interface ConnectionListener {
        fun onText(message: String)
    }
}
