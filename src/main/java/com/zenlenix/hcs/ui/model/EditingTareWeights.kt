/*
 * Parcelable carrier for a container id, a tare weight kept as text and a nullable
 * driver-reporting flag, each read back in the order it is written.
 */
package com.zenlenix.hcs.ui.model

import android.os.Parcel
import android.os.Parcelable

class EditingTareWeights(
        val containerId: Int,
        val tareWeight: String?,
        val isDriverToReportTareWeight: Boolean?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(containerId)
        out.writeString(tareWeight)
        // A presence flag is written first; the value follows only when present
        if (isDriverToReportTareWeight == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isDriverToReportTareWeight) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditingTareWeights> {
            override fun createFromParcel(`in`: Parcel) =
                EditingTareWeights(`in`.readInt(), `in`.readString(), when {
                    // A leading 0 means the flag was null and no second int was written. Any other
                    // leading value reads one more int, where nonzero means true; for example, 1,1
                    // gives true.
                    `in`.readInt() == 0 -> null
                    else -> `in`.readInt() != 0
                })

            override fun newArray(size: Int): Array<EditingTareWeights?> =
                arrayOfNulls(size)
        }
    }
}
