/*
 * Realm model for one container; each reportable value (number, seal and tare weight) has a flag
 * saying whether the driver must report it.
 */
package com.zenlenix.hcs.database.realm_obj

import io.realm.RealmObject
import java.io.Serializable

open class ContainerRealmObj(
    var id : Int? = 0,
    var containerNumber  : String? = "",
    var isDriverToReportContainerNumber  : Boolean? = false,
    var sealNumber  : String? = "",
    var isDriverToReportSealNumber  : Boolean? = false,
    var tareWeight  : Float? = 0F,
    var isDriverToReportTareWeight : Boolean? = false,
    var isDangerousGoods  : Boolean? = false,
    var collectedAt  : String? = ""
):RealmObject(),Serializable
