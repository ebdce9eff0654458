/*
 * Carries an attachment's upload result and progress through Android Parcels; writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.zenlenix.hcs.entity.request

import android.os.Parcel
import android.os.Parcelable

class JobAttachmentRequest(
    var isSuccess: Boolean,
    var attachmentId: Long?,
    var fileId: String?,
    var fileUrl: String,
    var progressPercent: Int = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeInt(if (isSuccess) 1 else 0)
        // Null is written as a lone 0 flag; otherwise a 1 flag comes before the value, so 42
        // writes 1 then 42.
        if (attachmentId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(attachmentId!!)
        }
        out.writeString(fileId)
        out.writeString(fileUrl)
        out.writeInt(progressPercent)
    }

    class Creator : Parcelable.Creator<JobAttachmentRequest> {
        override fun createFromParcel(parcel: Parcel): JobAttachmentRequest {
            // Reads in writeToParcel's order; the !! fails if the parcel holds a null fileUrl.
            return JobAttachmentRequest(
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<JobAttachmentRequest?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JobAttachmentRequest> =
            Creator()
    }

}
