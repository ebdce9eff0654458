/*
 * Mutable record of one job: its route ends with coordinates and postal codes, container and
 * trailer flags, status, timestamps, shipping references, and the lists of containers, extra
 * charges, pricing items and attachments. Every property is a var, so any holder of the object can
 * change it in place.
 */
package com.zenlenix.hcs.entity

import com.zenlenix.hcs.ui.model.TripFormPricingItem
import java.util.Date

/**
 * Most properties default to an empty string, 0.0, false or an empty list, but the fourteen
 * without defaults, id and reasonCancelled among them, must be given. A default applies only when
 * the argument is left out, so an explicit null is kept. Each Date default is a new Date() taken
 * when the object is built. As a plain class, two JobEntity objects are equal only if they are the
 * same instance.
 */
class JobEntity(
    var id: Int,
    var jobID: String? = "",
    var jobTitle: String? = "",
    var locationFrom: String? = "",
    var locationFromLatitude: Double? = 0.0,
    var locationFromLongitude: Double? = 0.0,
    var locationFromPostalCode: String? = "",
    var locationTo: String? = "",
    var locationToLatitude: Double? = 0.0,
    var locationToLongitude: Double? = 0.0,
    var locationToPostalCode: String? = "",
    var containerSizeAndType: String?,
    var containerContent: String?,
    var isDoubleMount: Boolean?,
    var isOrangePlateRequirement: Boolean?,
    var isUrgent: Boolean?,
    var isLooseCargo: Boolean?,
    var trailerNumber: String?,
    var trailerRequirement: String?,
    var isDriverToReportTrailer: Boolean?,
    var notes: String? = "",
    var jobStatus: Int?,
    var psaTripId: String?,
    var jobReceivedDateTime: Date? = Date(),
    var jobAcknowledgedDateTime: Date? = Date(),
    var jobStartDateTime: Date? = Date(),
    var cancelledAt: Date? = Date(),
    var jobEndDateTime: Date? = Date(),
    var carrierNumber: String? = "",
    var vesselName: String? = "",
    var shipperName: String? = "",
    var carrierBookingReference: String? = "",
    var releasePickupReferenceNumber: String? = "",
    var voyage: String? = "",
    var jobType: String? = "",
    var jobCreatedFrom: String? = "",
    var ttTiming: String? = "",
    var reasonCancelled: String,
    var isPaid: Boolean?,
    var containers: List<ContainerEntity>? = emptyList(),
    var additionalCharges: List<AdditionalChargeEntity>? = emptyList(),
    var tripFormItemPricings: List<TripFormPricingItem>? = emptyList(),
    var attachments: List<JobDetailAttachmentResponse>? = emptyList(),
    var offHireReferenceNumber: String = "",
    var isNMT: Boolean? = false,
    var billOfLadingNumber: String? = ""
)
