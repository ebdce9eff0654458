/*
 * Company pairing record; pairingStatus is its only var, so it can change in place.
 */
package com.zenlenix.hcs.entity

import java.util.Date

class CompanyPairingEntity(
    val companyId: Int,
    val companyName: String,
    val companyLogo: String,
    var pairingStatus: String,
    val pairingDate: Date
)
