/*
 * Immutable record of one charge with its type code, label, currency and amount; it implements
 * java.io.Serializable so it can be passed as a serialized object.
 */
package com.zenlenix.hcs.entity

import java.io.Serializable

class AdditionalChargeEntity(
    val id: Int,
    val chargesType: Int,
    val chargesTypeLabel: String,
    val currency: String,
    val amount: Float
) : Serializable
