/*
 * Holds one read-only seal number string and does nothing more.
 */
package com.zenlenix.hcs.entity.request

class SealNoUpdateRequestOET(
    val sealNo: String
)
