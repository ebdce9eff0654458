/*
 * Data class of address parts, so equality and copy() compare and copy every field.
 */
package com.zenlenix.hcs.entity

data class Address(
    val country: String,
    val countryCode: String,
    val countryCodeISO3: String,
    val freeformAddress: String,
    val municipality: String,
    val municipalitySubdivision: String,
    val postalCode: String,
    val streetName: String? = ""
)
