/*
 * Realm model that maps a charge type id, indexed for lookups, to its label.
 */
package com.zenlenix.hcs.database.realm_obj

import io.realm.RealmObject
import io.realm.annotations.Index

open class ChargeTypeRealmObj(
    @Index var id : Int = 0,
    var label: String = ""
) : RealmObject()
