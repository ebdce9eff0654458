/*
 * Realm-stored, Serializable record of a message with its id, text, attachment URL, creation time
 * and a file-not-found flag. The constructor copies its arguments into the fields.
 */
package com.zenlenix.hcs.database.realm_obj

import io.realm.RealmObject
import java.io.Serializable
import java.util.Date

open class FailedMessageRealmObj(
    id: Long? = 0,
    message: String? = "",
    attachmentUrl: String? = "",
    createdAt: Date? = Date(),
    isFileNotFound: Boolean? = false,
) : RealmObject(), Serializable {

    var id: Long? = null
    var message: String? = null
    var attachmentUrl: String? = null
    var createdAt: Date? = null
    var isFileNotFound: Boolean? = null

    init {
        this.id = id
        this.message = message
        this.attachmentUrl = attachmentUrl
        // Defaults to the moment of construction; an explicit null is stored as null.
        this.createdAt = createdAt
        this.isFileNotFound = isFileNotFound
    }
}
