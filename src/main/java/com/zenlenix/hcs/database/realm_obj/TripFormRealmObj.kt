/*
 * Realm-stored trip form with an indexed id, an optional date and its list of form items.
 */
package com.zenlenix.hcs.database.realm_obj

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Index
import java.util.Date

open class TripFormRealmObj(
    @Index var id: Int = 0, var tripFormDate: Date? = null,
    var items: RealmList<TripFormItemRealmObj> = RealmList()
) : RealmObject()
