/*
 * Socket contract delivering settings as Gson JsonObject values to a listener that may be null.
 */
package app.contracts

import com.google.gson.JsonObject

interface SettingsSocket {
    fun setListener(listener: SettingsListener?)
    fun connect()
    fun disconnect()
    interface SettingsListener {
        fun onSettingsJson(json: JsonObject)
    }
}
