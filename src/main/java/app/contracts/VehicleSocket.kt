/*
 * Socket contract passing vehicle data as Gson JsonObject values to a listener that may be null.
 */
package app.contracts

import com.google.gson.JsonObject

interface VehicleSocket {
    fun setListener(listener: VehicleListener?)
    fun connect()
    fun disconnect()
    interface VehicleListener {
        fun onVehicleJson(message: JsonObject)
    }
}
