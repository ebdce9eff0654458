/*
 * Socket contract reporting trip status as a bare integer code to a nullable listener.
 */
package app.contracts

interface TripSocket {
    fun setListener(listener: TripListener?)
    fun connect()
    fun disconnect()
    interface TripListener {
        fun onTripStatus(code: Int)
    }
}
