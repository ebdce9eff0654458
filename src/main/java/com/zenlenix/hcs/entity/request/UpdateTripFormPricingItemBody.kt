/*
 * Holds trip form pricing values and writes them to a Parcel. Before each of the three nullable
 * fields it writes an int flag: 0 means null, and 1 means a value follows. The Parcel constructor
 * reads the fields back in exactly the order writeToParcel wrote them, and CREATOR hands it each
 * Parcel.
 */
package com.zenlenix.hcs.entity.request

import android.os.Parcel
import android.os.Parcelable

class UpdateTripFormPricingItemBody(val tripFormId:Int?,
                                    val tripFormItemId:Int?,
                                    val tripFormItemPricingId:Int,
                                    val amount:Double,
                                    val assignedDriverRateAmount: Double?): Parcelable {
    /**
     * Arguments are evaluated left to right, and each nullable field reads its flag and then, only
     * if the flag is nonzero, its value. For example, the ints 0, 1, 5, 3, then 12.5, then 0 give
     * null, 5, 3, 12.5, null.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() ==0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        if(parcel.readInt() == 0) null else parcel.readDouble(),
    ) {
    }

    /**
     * Reordering any write here without changing the constructor to match would shift every later
     * read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(tripFormId == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(tripFormId)
        }

        if(tripFormItemId == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(tripFormItemId)
        }

        // These two fields are non-null, so they are written without a flag.
        parcel.writeInt(tripFormItemPricingId)
        parcel.writeDouble(amount)
        if(assignedDriverRateAmount == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeDouble(assignedDriverRateAmount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion object through its required CREATOR name.
     */
    companion object CREATOR : Parcelable.Creator<UpdateTripFormPricingItemBody> {
        override fun createFromParcel(parcel: Parcel): UpdateTripFormPricingItemBody {
            return UpdateTripFormPricingItemBody(parcel)
        }

        override fun newArray(size: Int): Array<UpdateTripFormPricingItemBody?> {
            return arrayOfNulls(size)
        }
    }
}
