/*
 * Socket contract whose required listener is notified, with no data, that the profile updated.
 */
package app.contracts

interface ProfileSocket {
    fun setListener(listener: ProfileListener)
    fun connect()
    fun disconnect()
    interface ProfileListener {
        fun onProfileUpdated()
    }
}
