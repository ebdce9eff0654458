/*
 * One recorded point with an id, coordinates, a heading and its date as text.
 */
package com.zenlenix.hcs.entity

import io.realm.internal.Keep

@Keep
class LocationEntity(val id: Int, val latitude : Double, val longitude: Double, val direction: Double, val date : String)
