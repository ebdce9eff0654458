/*
 * Socket contract delivering order data as Gson JsonObject values to a nullable listener.
 */
package app.contracts

import com.google.gson.JsonObject

interface OrderSocket {
    fun setListener(listener: OrderListener?)
    fun connect()
    fun disconnect()
    interface OrderListener {
        fun onOrderJson(json: JsonObject)
    }
}
