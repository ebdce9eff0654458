/*
 * Realm model describing one attached file by its type, name, URL, creation time and id.
 */
package com.zenlenix.hcs.database.realm_obj

import io.realm.RealmObject
import java.io.Serializable

open class AttachmentRealmObj(
        var attachmentType: Int? = 0,
        var createdAt: String? = "",
        var fileName: String? = "",
        var fileUrl: String? = "",
        var attachmentId: Int? = 0
):RealmObject(),Serializable
