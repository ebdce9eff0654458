/*
 * Holds one read-only Float tare weight and nothing else.
 */
package com.zenlenix.hcs.entity.request

class TareWeightUpdateRequestOET(
    val tareWeight: Float,
)
