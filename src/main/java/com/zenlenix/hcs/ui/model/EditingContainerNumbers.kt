/*
 * Parcelable carrier for a container id, its number and a nullable driver-reporting flag.
 * writeToParcel and CREATOR must agree on the field order and on the two-int encoding of the flag.
 */
package com.zenlenix.hcs.ui.model

import android.os.Parcel
import android.os.Parcelable

class EditingContainerNumbers (val containerId: Int, val containerNumber: String?,
                               val driverToReportContainer: Boolean?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(containerId)
        out.writeString(containerNumber)
        // A presence flag is written first; the value follows only when present
        if (driverToReportContainer == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (driverToReportContainer) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditingContainerNumbers> {
            override fun createFromParcel(`in`: Parcel) =
                EditingContainerNumbers(`in`.readInt(), `in`.readString(), when {
                    // The first int is the presence flag: 0 yields null and nothing more is read.
                    // Otherwise the next int gives the value, so the pair 1,0 restores false and
                    // 1,1 restores true.
                    `in`.readInt() == 0 -> null
                    else -> `in`.readInt() != 0
                })

            override fun newArray(size: Int): Array<EditingContainerNumbers?> =
                arrayOfNulls(size)
        }
    }
}
