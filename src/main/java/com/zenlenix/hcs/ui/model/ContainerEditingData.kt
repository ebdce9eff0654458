/*
 * Carries a container id with its container and seal numbers across Android Parcel boundaries,
 * written and read back in one fixed field order.
 */
package com.zenlenix.hcs.ui.model

import android.os.Parcel
import android.os.Parcelable

class ContainerEditingData(val containerId: Int, val containerNumber: String?, val sealNumber: String?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(containerId)
        out.writeString(containerNumber)
        out.writeString(sealNumber)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContainerEditingData> {
            // Reads must follow the write order exactly: the int id, then the container number,
            // then the seal number; either string may come back null.
            override fun createFromParcel(`in`: Parcel) =
                ContainerEditingData(`in`.readInt(), `in`.readString(), `in`.readString())

            override fun newArray(size: Int): Array<ContainerEditingData?> =
                arrayOfNulls(size)
        }
    }
}
