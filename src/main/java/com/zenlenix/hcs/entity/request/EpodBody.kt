/*
 * Collects proof-of-delivery details: company, date, vehicle, driver, location, recipient, image
 * strings and language. Every field is nullable, and proofImages defaults to an empty list when
 * omitted.
 */
package com.zenlenix.hcs.entity.request

import androidx.annotation.Keep

@Keep
class EpodBody(
    val fileName: String?,
    val companyName: String?,
    val companyAddress: String?,
    val companyContact: String?,
    val date: String?,
    val vehicleNumber: String?,
    val driverName: String?,
    val driverLocation: String?,
    val description: String?,
    val latitude: String?,
    val longitude: String?,
    val recipientName: String?,
    val companyLogo: String?,
    val mapImage: String?,
    val signatureImage: String?,
    val proofImages: List<String>? = listOf(),
    val language: String?,
    val companyUEN: String?
)
