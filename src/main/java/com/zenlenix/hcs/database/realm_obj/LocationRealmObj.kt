/*
 * Realm-stored location sample with latitude, longitude, direction and a date kept as text. Every
 * constructor argument has a default, so Kotlin also emits the no-argument constructor that Realm
 * requires.
 */
package com.zenlenix.hcs.database.realm_obj

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.internal.Keep
import java.io.Serializable

@Keep
open class LocationRealmObj(
    id: Int = 0,
    latitude: Double = 0.0,
    longitude: Double = 0.0,
    direction: Double = 0.0,
    date: String = "",
) : RealmObject(), Serializable {

    /**
     * The index speeds up queries on id but does not make it unique.
     */
    @Index
    var id: Int = 0
    var date: String = ""
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var direction: Double = 0.0

    init {
        this.id = id
        this.latitude = latitude
        this.longitude = longitude
        this.direction = direction
        this.date = date
    }
}
