/*
 * Serializable request pairing an optional job code with attachment ids.
 */
package com.zenlenix.hcs.entity.request

import java.io.Serializable

class AddAttachmentsToChat(
    val jobCode: String?,
    val attachmentIds: ArrayList<Long>
) : Serializable
