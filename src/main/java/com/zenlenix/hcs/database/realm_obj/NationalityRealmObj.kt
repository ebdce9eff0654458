/*
 * Realm-stored pairing of an id with a nationality name and a country code, filled from the
 * constructor arguments.
 */
package com.zenlenix.hcs.database.realm_obj

import io.realm.RealmObject
import io.realm.annotations.Index

open class NationalityRealmObj(
    id: Int = 0, 
    nationality: String = "", 
    countryCode: String = ""
) : RealmObject() {

    /**
     * Indexed for lookup by id; it is not a primary key, so two rows may share an id.
     */
    @Index
    var id: Int = 0
    var nationality: String = ""
    var countryCode: String = ""

    init {
        this.id = id
        this.nationality = nationality
        this.countryCode = countryCode
    }
}
