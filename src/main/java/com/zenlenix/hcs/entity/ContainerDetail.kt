/*
 * Holds the details of one container movement: booking, vessel and voyage, equipment numbers, the
 * pickup and drop-off locations with coordinates, and flags for which values the driver must
 * report.
 */
package com.zenlenix.hcs.entity

/**
 * As a data class, equality and copy cover every field. Nullable fields default to an empty
 * string, 0.0 or false when omitted, though null can still be passed. collectedAt is the only var.
 */
data class ContainerDetail(
    val bookingNo: String,
    var collectedAt: String? = "",
    val containerNo: String,
    val containerRemark: String,
    val isoCode: String,
    val jobType: String,
    val laden: String,
    val locationFrom: String,
    val locationFromLatitude: Double? = 0.0,
    val locationFromLongitude: Double? = 0.0,
    val locationTo: String,
    val locationToLatitude: Double? = 0.0,
    val locationToLongitude: Double? = 0.0,
    val movementId: Int,
    val primeMoverNo: String,
    val sealNo: String,
    val status: Int,
    val tareWeight: Float,
    val trailerNo: String,
    val vesselName: String,
    val voyageNo: String,
    val workOrderNo: String,
    val isDriverToReportContainerNo: Boolean? = false,
    val isDriverToReportSealNo: Boolean? = false,
    val isDriverToReportTrailerNo: Boolean? = false,
    val isDriverToReportTareWeight: Boolean? = false
)
