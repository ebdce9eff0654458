/*
 * Realm model for one additional charge with its type, label, currency and amount; the defaults
 * give Realm a no-argument constructor.
 */
package com.zenlenix.hcs.database.realm_obj

import io.realm.RealmObject
import java.io.Serializable

open class AdditionalChargeRealmObj(
    var id: Int? = 0,
    var chargesType: Int? = 0,
    var chargesTypeLabel: String? = "",
    var currency: String? = "",
    var amount: Float? = 0F
) : RealmObject(),Serializable
