/*
 * Carries a charge type, currency and amount through an Android Parcel; Creator reads the fields
 * back in the order writeToParcel wrote them.
 */
package com.zenlenix.hcs.entity.request

import android.os.Parcel
import android.os.Parcelable

class AddChargeBodyRequest(
    val chargesType: Int,
    val currency: String,
    val amount: Float
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The writes must keep the order of the reads below: int, string, float.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(chargesType)
        out.writeString(currency)
        out.writeFloat(amount)
    }

    class Creator : Parcelable.Creator<AddChargeBodyRequest> {
        override fun createFromParcel(parcel: Parcel): AddChargeBodyRequest {
            // A null currency string makes the !! throw a NullPointerException.
            return AddChargeBodyRequest(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<AddChargeBodyRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddChargeBodyRequest> = Creator()
    }
}
