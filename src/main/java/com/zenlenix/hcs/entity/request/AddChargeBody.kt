/*
 * Carries one additional charge (id, type, currency, amount) and writes it to an Android Parcel
 * field by field; Creator rebuilds it by reading the same fields back in the same order.
 */
package com.zenlenix.hcs.entity.request

import android.os.Parcel
import android.os.Parcelable

class AddChargeBody(
    val additionalChargesId: Int,
    val chargesType: Int,
    val currency: String,
    val amount: Float
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The writes must keep the order of the reads in createFromParcel: two ints, a string, then a
     * float.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(additionalChargesId)
        out.writeInt(chargesType)
        out.writeString(currency)
        out.writeFloat(amount)
    }

    class Creator : Parcelable.Creator<AddChargeBody> {
        override fun createFromParcel(parcel: Parcel): AddChargeBody {
            // A null currency string makes the !! throw a NullPointerException.
            return AddChargeBody(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<AddChargeBody?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddChargeBody> = Creator()
    }
}
