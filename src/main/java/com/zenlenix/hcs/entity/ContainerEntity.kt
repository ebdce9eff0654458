/*
 * Describes one container as a serializable object whose collection time, size/type and content
 * can be changed after construction.
 */
package com.zenlenix.hcs.entity

import java.io.Serializable

/**
 * As a plain class, equality is by reference. Only id and containerNumber must be given.
 */
class ContainerEntity(
        val id: Int,
        val containerNumber: String?,
        val isDriverToReportContainerNumber: Boolean? = false,
        val sealNumber: String? = "",
        val isDriverToReportSealNumber: Boolean? = false,
        val tareWeight: Float? = 0f,
        val isDriverToReportTareWeight: Boolean? = false,
        val isDangerousGoods: Boolean? = false,
        var collectedAt :String? = "",
        var containerSizeAndType :String? = "",
        var containerContent: String? = ""
) :
        Serializable
