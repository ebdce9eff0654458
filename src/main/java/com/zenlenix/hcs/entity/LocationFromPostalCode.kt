/*
 * A response holding a success flag and the looked-up latitude and longitude.
 */
package com.zenlenix.hcs.entity

import io.realm.internal.Keep

@Keep
class LocationFromPostalCode(val success: Boolean, val data: Data)
{
    class Data(val latitude: Double, val longitude: Double)
}
