/*
 * Socket contract whose nullable listener receives session messages that may themselves be null.
 */
package app.contracts

interface SessionSocket {
    fun setListener(listener: SessionListener?)
    fun connect()
    fun disconnect()
    interface SessionListener {
        fun onMessage(message: String?)
    }
}
