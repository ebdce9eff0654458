/*
 * Declares a Realm module that limits a schema to the ten listed model classes, so a
 * RealmConfiguration given this module stores only these types.
 */
package com.zenlenix.hcs.database.realm_module

import com.zenlenix.hcs.database.realm_obj.AdditionalChargeRealmObj
import com.zenlenix.hcs.database.realm_obj.ChargeTypeRealmObj
import com.zenlenix.hcs.database.realm_obj.ContainerRealmObj
import com.zenlenix.hcs.database.realm_obj.FailedMessageRealmObj
import com.zenlenix.hcs.database.realm_obj.LocationRealmObj
import com.zenlenix.hcs.database.realm_obj.NationalityRealmObj
import com.zenlenix.hcs.database.realm_obj.PhoneCodeReamObj
import com.zenlenix.hcs.database.realm_obj.TripFormItemRealmObj
import com.zenlenix.hcs.database.realm_obj.TripFormPricingItemRealmObj
import com.zenlenix.hcs.database.realm_obj.TripFormRealmObj
import io.realm.annotations.RealmModule

/**
 * Because allClasses is false, a model class left off this list, such as AttachmentRealmObj, is
 * not part of a schema built from this module.
 */
@RealmModule(
    allClasses = false,
    classes = [NationalityRealmObj::class,
        PhoneCodeReamObj::class,
        ChargeTypeRealmObj::class,
        TripFormRealmObj::class,
        TripFormItemRealmObj::class,
        TripFormPricingItemRealmObj::class,
        AdditionalChargeRealmObj::class,
        ContainerRealmObj::class,
        LocationRealmObj::class,
        FailedMessageRealmObj::class]
)
/**
 * The body stays empty because Realm reads only the annotation.
 */
class ConstantDataModule {

}
