/*
 * Socket contract that passes driver updates as Gson JsonObject values to a nullable listener.
 */
package app.contracts

import com.google.gson.JsonObject

interface DriverSocket {
    fun setListener(listener: DriverListener?)
    fun connect()
    fun disconnect()
    interface DriverListener {
        fun onDriverUpdate(json: JsonObject)
    }
}
