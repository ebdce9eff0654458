/*
 * Builds and returns a new Gson JsonObject holding one string property.
 */
package com.zenlenix.hcs.entity

import com.google.gson.JsonObject

fun vehicleJson() : JsonObject {
    val jObject = JsonObject()
    jObject.addProperty("","")
    return jObject
}
