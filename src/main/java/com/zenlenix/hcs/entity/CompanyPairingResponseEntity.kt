/*
 * Holds at most one paired company; pairedCompany is null when there is none.
 */
package com.zenlenix.hcs.entity

class CompanyPairingResponseEntity(
    val pairedCompany: CompanyPairingEntity?
)
