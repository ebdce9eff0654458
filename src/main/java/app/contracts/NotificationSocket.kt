/*
 * Socket contract whose required listener is told only that the password changed.
 */
package app.contracts

interface NotificationSocket {
    fun setListener(listener: NotificationListener)
    fun connect()
    fun disconnect()
    interface NotificationListener {
        fun onPasswordChanged()
    }
}
