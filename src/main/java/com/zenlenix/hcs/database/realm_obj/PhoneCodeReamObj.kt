/*
 * Realm-stored pairing of an id with a calling code and a country code, set through the
 * constructor.
 */
package com.zenlenix.hcs.database.realm_obj

import io.realm.RealmObject
import io.realm.annotations.Index

open class PhoneCodeReamObj(
    id: Int = 0, 
    callingCode: String = "", 
    countryCode: String = ""
) : RealmObject() {

    @Index
    var id: Int = 0
    var callingCode: String = ""
    var countryCode: String = ""

    /**
     * Runs after the field initializers above it. Moved higher, those initializers would reset the
     * values passed in.
     */
    init {
        this.id = id
        this.callingCode = callingCode
        this.countryCode = countryCode
    }
}
