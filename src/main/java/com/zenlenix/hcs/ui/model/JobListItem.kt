/*
 * Holds one job's data as mutable nullable properties and lets it move between Android components
 * as a Parcelable. writeToParcel flattens every property into the Parcel in one fixed order. The
 * CREATOR companion's createFromParcel reads the values back in that same order and passes them by
 * position to the constructor. Nullable numbers, booleans, the status and the four lists are
 * prefixed with an int flag so that null can be told apart from a value. Strings rely on Parcel's
 * own null handling, while dates and container or charge entries go through Java serialization.
 */
package com.zenlenix.hcs.ui.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.zenlenix.hcs.entity.AdditionalChargeEntity
import com.zenlenix.hcs.entity.ContainerEntity
import com.zenlenix.hcs.entity.JobDetailAttachmentResponse
import com.zenlenix.hcs.entity.JobStatus
import java.util.Date

/**
 * The androidx Keep annotation tells code shrinking tools to retain this class and its members.
 * trailerNumber, trailerRequirement, status and reasonCancelled have no default, so every caller
 * must pass them. The defaults, such as Date() for the five timestamps or true for isPaid, only
 * apply when an argument is omitted. They are never applied when rebuilding from a Parcel, because
 * createFromParcel passes every argument explicitly.
 */
@Keep
class JobListItem (
    var id : Int,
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
    var containerSizeAndType: String? = "",
    var containerContent: String? = "",
    var isDoubleMount: Boolean? = false,
    var isOrangePlateRequirement: Boolean? = false,
    var isUrgent: Boolean? = false,
    var isLooseCargo: Boolean? = false,
    var trailerNumber: String?,
    var trailerRequirement: String?,
    var isDriverToReportTrailer: Boolean? = false,
    var notes: String? = "",
    var status: JobStatus?,
    var psaTripId: String? = "",
    var jobReceivedDateTime: Date? = Date(),
    var jobAcknowledgedDateTime: Date? = Date(),
    var jobStartDateTime: Date? = Date(),
    var jobEndDateTime: Date? = Date(),
    var cancelledAt: Date? = Date(),
    var reasonCancelled: String?,
    var isPaid: Boolean? = true,
    var containers: List<ContainerEntity>? = emptyList(),
    var additionalCharges: List<AdditionalChargeEntity>? = emptyList(),
    var tripFormItemPricings:List<TripFormPricingItem>? = emptyList(),
    var attachments:List<JobDetailAttachmentResponse>? = emptyList(),
    var carrierNumber: String? = "",
    var vesselName: String? = "",
    var shipperName: String? = "",
    var carrierBookingReference: String? = "",
    var releasePickupReferenceNumber: String? = "",
    var voyage: String? = "",
    var jobType: String? = "",
    var jobCreatedFrom: String? = "",
    var ttTiming: String? = "",
    var offHireReferenceNumber: String? = "",
    var isNMT: Boolean? = false,
    var billOfLadingNumber: String? = ""
): Parcelable {
    // Returns 0 because none of the values written by writeToParcel is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // A Parcel stores bare values with no field names, so the order of writes here is the wire
    // format. Any property added, removed or moved must be changed at the same position in
    // createFromParcel, or every later value is read into the wrong field.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(jobID)
        out.writeString(jobTitle)
        out.writeString(locationFrom)
        // Nullable doubles take a presence int before the value. For example, 1.29 writes 1 then
        // 1.29, while null writes only 0 and no double follows.
        if (locationFromLatitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            locationFromLatitude?.let { out.writeDouble(it) }
        }
        if (locationFromLongitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            locationFromLongitude?.let { out.writeDouble(it) }
        }
        out.writeString(locationFromPostalCode)
        out.writeString(locationTo)
        if (locationToLatitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            locationToLatitude?.let { out.writeDouble(it) }
        }
        if (locationToLongitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            locationToLongitude?.let { out.writeDouble(it) }
        }
        out.writeString(locationToPostalCode)
        out.writeString(containerSizeAndType)
        out.writeString(containerContent)
        // Nullable booleans use two ints, a presence flag then the value. true writes 1,1, false
        // writes 1,0, and null writes a single 0.
        if (isDoubleMount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isDoubleMount == true) 1 else 0)
        }
        if (isOrangePlateRequirement == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isOrangePlateRequirement == true) 1 else 0)
        }
        if (isUrgent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isUrgent == true) 1 else 0)
        }
        if (isLooseCargo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isLooseCargo == true) 1 else 0)
        }
        out.writeString(trailerNumber)
        out.writeString(trailerRequirement)
        if (isDriverToReportTrailer == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isDriverToReportTrailer == true) 1 else 0)
        }
        out.writeString(notes)
        // The enum is stored by its constant name after a presence flag. The reader turns it back
        // with JobStatus.valueOf, so renaming a constant breaks reading of parcels written with
        // the old name.
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(status?.name)
        }
        out.writeString(psaTripId)
        // writeSerializable accepts null, so each date is written without a separate flag, and a
        // null date is read back as null rather than a new Date.
        out.writeSerializable(jobReceivedDateTime)
        out.writeSerializable(jobAcknowledgedDateTime)
        out.writeSerializable(jobStartDateTime)
        out.writeSerializable(jobEndDateTime)
        out.writeSerializable(cancelledAt)

        out.writeString(reasonCancelled)
        // A null isPaid stays null after a round trip, even though the constructor default is
        // true.
        if (isPaid == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isPaid == true) 1 else 0)
        }
        // Each list is written as a presence flag, then its size, then its elements. An empty list
        // writes 1,0 and comes back as an empty list, while a null list writes only 0 and comes
        // back as null. Elements here are written with Java serialization, so ContainerEntity must
        // be Serializable.
        if (containers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(containers!!.size)
            for (container in containers!!) {
                out.writeSerializable(container)
            }
        }
        if (additionalCharges == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(additionalCharges!!.size)
            for (charge in additionalCharges!!) {
                out.writeSerializable(charge)
            }
        }
        if (tripFormItemPricings == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(tripFormItemPricings!!.size)
            for (item in tripFormItemPricings!!) {
                // Each pricing item writes its fields directly into this Parcel with no class
                // marker. The reader therefore has to call TripFormPricingItem.CREATOR for every
                // element rather than a generic readParcelable.
                item.writeToParcel(out, flags)
            }
        }
        if (attachments == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(attachments!!.size)
            for (item in attachments!!) {
                // Attachments are written inline the same way, so reading them depends on the
                // attachment type's CREATOR consuming exactly what its writeToParcel produced.
                item.writeToParcel(out, flags)
            }
        }
        // These strings trail the lists, so they are only read correctly if every list element
        // above was read back completely.
        out.writeString(carrierNumber)
        out.writeString(vesselName)
        out.writeString(shipperName)
        out.writeString(carrierBookingReference)
        out.writeString(releasePickupReferenceNumber)
        out.writeString(voyage)
        out.writeString(jobType)
        out.writeString(jobCreatedFrom)
        out.writeString(ttTiming)
        out.writeString(offHireReferenceNumber)
        if (isNMT == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isNMT == true) 1 else 0)
        }
        // This is the last value written, so it must stay the last one read in createFromParcel.
        out.writeString(billOfLadingNumber)
    }

    // Naming the companion CREATOR gives JobListItem a static CREATOR field, which is where
    // Android looks for the factory when it unparcels this class.
    companion object CREATOR : Parcelable.Creator<JobListItem> {
        override fun createFromParcel(parcel: Parcel): JobListItem {
            // Each read below mirrors one write in writeToParcel, in the same order and with the
            // same flag layout.
            val id = parcel.readInt()
            val jobID = parcel.readString()
            val jobTitle = parcel.readString()
            val locationFrom = parcel.readString()

            // A flag of 0 means null was written and no double follows. Any other flag means the
            // next value is the double itself.
            val locationFromLatitude: Double? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readDouble()
            }
            val locationFromLongitude: Double? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readDouble()
            }

            val locationFromPostalCode = parcel.readString()
            val locationTo = parcel.readString()

            val locationToLatitude: Double? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readDouble()
            }

            val locationToLongitude: Double? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readDouble()
            }

            val locationToPostalCode = parcel.readString()
            val containerSizeAndType = parcel.readString()
            val containerContent = parcel.readString()
            // The first int is the presence flag. When it is nonzero, a second int holds the
            // value, and any nonzero value there reads as true.
            val isDoubleMount: Boolean? =if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            val isOrangePlateRequirement: Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            val isUrgent: Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            val isLooseCargo: Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            val trailerNumber: String? = parcel.readString()
            val trailerRequirement: String? = parcel.readString()
            val isDriverToReportTrailer: Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            val notes = parcel.readString()
            val status: JobStatus? = if (parcel.readInt() == 0) {
                null
            } else {
                // When the flag is set, a name string always follows, so the non-null assertion
                // holds for parcels written by writeToParcel. valueOf throws
                // IllegalArgumentException for a name that is not a JobStatus constant.
                JobStatus.valueOf(parcel.readString()!!)
            }
            val psaTripId = parcel.readString()
            // readSerializable returns null for a date that was written as null, and the nullable
            // cast lets that null pass through.
            val jobReceivedDateTime: Date? = parcel.readSerializable() as Date?
            val jobAcknowledgedDateTime: Date? = parcel.readSerializable() as Date?
            val jobStartDateTime: Date? = parcel.readSerializable() as Date?
            val jobEndDateTime: Date? = parcel.readSerializable() as Date?
            val cancelledAt: Date? = parcel.readSerializable() as Date?
            val reasonCancelled: String? = parcel.readString()
            val isPaid: Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }

            var containers: List<ContainerEntity>? = null
            // A nonzero flag means a size and that many serialized elements follow. With flag 0
            // the list stays null, and with size 0 it becomes an empty ArrayList.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                containers = ArrayList(size)
                for (i in 0 until size) {
                    containers.add(parcel.readSerializable() as ContainerEntity)
                }
            }
            var additionalCharges: List<AdditionalChargeEntity>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                additionalCharges = ArrayList(size)
                for (i in 0 until size) {
                    additionalCharges.add(parcel.readSerializable() as AdditionalChargeEntity)
                }
            }
            var tripFormItemPricings: ArrayList<TripFormPricingItem>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                tripFormItemPricings = ArrayList(size)
                for (i in 0 until size) {
                    // The pricing items are rebuilt one by one from the shared Parcel, and each
                    // call advances the read position past one item.
                    tripFormItemPricings.add(TripFormPricingItem.CREATOR.createFromParcel(parcel))
                }
            }
            var attachments: ArrayList<JobDetailAttachmentResponse>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                attachments = ArrayList(size)
                for (i in 0 until size) {
                    // This pairs with JobDetailAttachmentResponse.writeToParcel, called inline for
                    // each element in writeToParcel; the @Parcelize CREATOR is only seen at run time.
                    attachments.add((JobDetailAttachmentResponse::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as JobDetailAttachmentResponse)
                }
            }

            val carrierNumber: String? = parcel.readString()
            val vesselName: String? = parcel.readString()
            val shipperName: String? = parcel.readString()
            val carrierBookingReference: String? = parcel.readString()
            val releasePickupReferenceNumber: String? = parcel.readString()
            val voyage: String? = parcel.readString()
            val jobType: String? = parcel.readString()
            val jobCreatedFrom: String? = parcel.readString()
            val ttTiming: String? = parcel.readString()
            val offHireReferenceNumber: String? = parcel.readString()
            val isNMT: Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            val billOfLadingNumber: String? = parcel.readString()


            // The arguments are positional and follow the constructor's parameter order. Swapping
            // two arguments of the same type, such as two strings or two booleans, would still
            // compile but would put values in the wrong fields.
            return JobListItem(
                id,
                jobID,
                jobTitle,
                locationFrom,
                locationFromLatitude,
                locationFromLongitude,
                locationFromPostalCode,
                locationTo,
                locationToLatitude,
                locationToLongitude,
                locationToPostalCode,
                containerSizeAndType,
                containerContent,
                isDoubleMount,
                isOrangePlateRequirement,
                isUrgent,
                isLooseCargo,
                trailerNumber,
                trailerRequirement,
                isDriverToReportTrailer,
                notes,
                status,
                psaTripId,
                jobReceivedDateTime,
                jobAcknowledgedDateTime,
                jobStartDateTime,
                jobEndDateTime,
                cancelledAt,
                reasonCancelled,
                isPaid,
                containers,
                additionalCharges,
                tripFormItemPricings,
                attachments,
                carrierNumber,
                vesselName,
                shipperName,
                carrierBookingReference,
                releasePickupReferenceNumber,
                voyage,
                jobType,
                jobCreatedFrom,
                ttTiming,
                offHireReferenceNumber,
                isNMT,
                billOfLadingNumber
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, which Parcel fills in when it
         * reads an array of JobListItem.
         */
        override fun newArray(size: Int): Array<JobListItem?> {
            return arrayOfNulls(size)
        }
    }
}
