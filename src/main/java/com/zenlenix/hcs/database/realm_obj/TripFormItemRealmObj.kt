/*
 * Realm-stored item of a trip form holding job and form ids, type and status codes, container
 * numbers, route endpoints, permission flags and a list of pricing objects. The init block is
 * declared after the fields, so the constructor's values replace the field initializers.
 */
package com.zenlenix.hcs.database.realm_obj

import io.realm.RealmList
import io.realm.RealmObject

open class TripFormItemRealmObj(
    id: Int = 0,
    jobId: Int = 0,
    tripFormId: Int? = 0,
    type: Int? = 0,
    jobStatus: Int? = 0,
    typeLabel: String? = "",
    containerNumbers: String? = "",
    locationFrom: String? = "",
    locationTo: String? = "",
    status: Int? = 0,
    isPaid: Boolean = true,
    isDeletable: Boolean = false,
    isModifiable: Boolean = false,
    pricings: RealmList<TripFormPricingItemRealmObj> = RealmList(),
    isEditing: Boolean = true,
) : RealmObject() {

    var id: Int = 0
    var jobId: Int = 0
    var tripFormId: Int? = 0
    var type: Int? = 0
    var jobStatus: Int? = 0
    var typeLabel: String? = ""
    var containerNumbers: String? = ""
    var locationFrom: String? = ""
    var locationTo: String? = ""
    var status: Int? = 0
    /**
     * This false never survives construction: init copies the constructor's isPaid, which defaults
     * to true, so TripFormItemRealmObj() ends with isPaid true.
     */
    var isPaid: Boolean = false
    var isDeletable: Boolean = false
    var isModifiable: Boolean = false
    /**
     * Holds the list that was passed in, not a copy. When none is given, each call makes a fresh
     * empty RealmList.
     */
    var pricings: RealmList<TripFormPricingItemRealmObj> = RealmList()
    /**
     * Likewise overwritten: the constructor default of true wins, so a no-argument instance has
     * isEditing true.
     */
    var isEditing: Boolean = false

    init {
        this.id = id
        this.jobId = jobId
        this.tripFormId = tripFormId
        this.type = type
        this.jobStatus = jobStatus
        this.typeLabel = typeLabel
        this.containerNumbers = containerNumbers
        this.locationFrom = locationFrom
        this.locationTo = locationTo
        this.status = status
        this.isPaid = isPaid
        this.isDeletable = isDeletable
        this.isModifiable = isModifiable
        this.pricings = pricings
        this.isEditing = isEditing
    }
}
