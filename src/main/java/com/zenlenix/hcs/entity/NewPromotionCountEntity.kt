/*
 * Holds a success flag and a count of new promotions, written to a Parcel field by field and
 * rebuilt through CREATOR.
 */
package com.zenlenix.hcs.entity

import android.os.Parcel
import android.os.Parcelable

class NewPromotionCountEntity (val success: Boolean, val numberOfNewPromotions: Int)
    : Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag is stored as an int, 1 or 0, and read back as nonzero.
        out.writeInt(if(success) 1 else 0)
        out.writeInt(numberOfNewPromotions)
    }

    class Creator : Parcelable.Creator<NewPromotionCountEntity> {
        override fun createFromParcel(parcel: Parcel): NewPromotionCountEntity {
            // Reads must follow writeToParcel's order: the success int first, then the count.
            return NewPromotionCountEntity(parcel.readInt() != 0, parcel.readInt())
        }

        override fun newArray(size: Int): Array<NewPromotionCountEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which Android looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NewPromotionCountEntity> = Creator()
    }
}
