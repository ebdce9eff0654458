/*
 * Converts a stored job record into the job list model by copying each field across under the same
 * name. The status is the only value that changes form: the raw jobStatus id becomes a JobStatus
 * through JobStatus.fromEntityId. Every other value, including the dates, containers, charges,
 * pricings and attachments, passes through as it is.
 */
package com.zenlenix.hcs.ui.model.mapper

import com.zenlenix.hcs.entity.JobEntity
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.ui.model.JobListItem

class JobListItemMapper : ModelMapper<JobEntity, JobListItem> {
    /**
     * Named arguments bind each value to its parameter, so the order of JobListItem's constructor
     * does not matter here. Any new JobListItem parameter without a default value must also be
     * supplied here, or this call will not compile. Note that entity.jobStatus feeds status rather
     * than a field of the same name.
     */
    override fun map(entity: JobEntity) = JobListItem(
        id = entity.id,
        jobID = entity.jobID,
        jobTitle = entity.jobTitle,
        locationFrom = entity.locationFrom,
        locationFromLatitude = entity.locationFromLatitude,
        locationFromLongitude = entity.locationFromLongitude,
        locationFromPostalCode = entity.locationFromPostalCode,
        locationTo = entity.locationTo,
        locationToLatitude = entity.locationToLatitude,
        locationToLongitude = entity.locationToLongitude,
        locationToPostalCode = entity.locationToPostalCode,
        containerSizeAndType = entity.containerSizeAndType,
        containerContent = entity.containerContent,
        isDoubleMount = entity.isDoubleMount,
        isOrangePlateRequirement = entity.isOrangePlateRequirement,
        isUrgent = entity.isUrgent,
        isLooseCargo = entity.isLooseCargo,
        trailerNumber = entity.trailerNumber,
        trailerRequirement = entity.trailerRequirement,
        isDriverToReportTrailer = entity.isDriverToReportTrailer,
        notes = entity.notes,
        status = JobStatus.fromEntityId(entity.jobStatus),
        psaTripId = entity.psaTripId,
        jobReceivedDateTime = entity.jobReceivedDateTime,
        jobAcknowledgedDateTime = entity.jobAcknowledgedDateTime,
        jobStartDateTime = entity.jobStartDateTime,
        jobEndDateTime = entity.jobEndDateTime,
        cancelledAt = entity.cancelledAt,
        reasonCancelled = entity.reasonCancelled,
        isPaid = entity.isPaid,
        containers = entity.containers,
        additionalCharges = entity.additionalCharges,
        tripFormItemPricings = entity.tripFormItemPricings,
        attachments = entity.attachments,
        carrierNumber = entity.carrierNumber,
        vesselName = entity.vesselName,
        shipperName = entity.shipperName,
        carrierBookingReference = entity.carrierBookingReference,
        releasePickupReferenceNumber = entity.releasePickupReferenceNumber,
        voyage = entity.voyage,
        jobType = entity.jobType,
        jobCreatedFrom = entity.jobCreatedFrom,
        ttTiming = entity.ttTiming,
        offHireReferenceNumber = entity.offHireReferenceNumber,
        isNMT = entity.isNMT,
        billOfLadingNumber = entity.billOfLadingNumber
    )
}
