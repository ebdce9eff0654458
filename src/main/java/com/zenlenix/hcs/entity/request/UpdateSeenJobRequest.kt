/*
 * Wraps a list of job ids and flattens it into a Parcel as an int count followed by that many
 * ints. CREATOR reads it back in the same order.
 */
package com.zenlenix.hcs.entity.request

import android.os.Parcel
import android.os.Parcelable

class UpdateSeenJobRequest(val jobIds: List<Int>) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so the reader knows when to stop; for example, [7, 9] is written
        // as 2, 7, 9.
        parcel.writeInt(jobIds.size)
        for (i in jobIds){
            parcel.writeInt(i)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateSeenJobRequest> {
        override fun createFromParcel(parcel: Parcel): UpdateSeenJobRequest {
            // An empty list is written as 0, so this loop does not run and an empty list comes
            // back.
            val length = parcel.readInt()
            val outputList = mutableListOf<Int>()
            for (i in 0 until length) {
               outputList.add(parcel.readInt())
            }
            return UpdateSeenJobRequest(outputList)
        }

        override fun newArray(size: Int): Array<UpdateSeenJobRequest?> {
            return arrayOfNulls(size)
        }
    }
}
