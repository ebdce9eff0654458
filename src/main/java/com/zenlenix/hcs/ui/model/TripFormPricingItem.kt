/*
 * Holds one pricing line of a trip form item and lets Android pass it between components as a
 * Parcel. writeToParcel writes the fields in a fixed order, and the CREATOR companion rebuilds an
 * instance by reading them back in that same order, so both lists must change together. Nullable
 * numbers travel as a presence flag, followed by the value only when one is present.
 */
package com.zenlenix.hcs.ui.model

import android.os.Parcel
import android.os.Parcelable

/**
 * isDriverSubmitted and hasAmountUpdated have defaults, but a parcel round trip restores the
 * values that were written, not the defaults.
 */
data class TripFormPricingItem(
    var isDriverSubmitted: Boolean = true,
    var isAmountEditable: Boolean,
    val id: Int,
    var tripFormId: Int?,
    var tripFormItemId: Int?,
    val type: Int?,
    val typeLabel: String?,
    val remark: String?,
    val currency: String?,
    var amount: Float,
    var isDeletable: Boolean,
    var hasAmountUpdated: Boolean=false,
    var assignedDriverRateAmount: Double?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (isDriverSubmitted) 1 else 0)
        parcel.writeInt(if (isAmountEditable) 1 else 0)
        parcel.writeInt(id)
        // Example: a tripFormId of 5 writes 1 and then 5, while null writes only 0, so the reader
        // must check the flag before it reads a value.
        parcel.writeInt(if (tripFormId == null) 0 else 1) // Handle nullable tripFormId
        if (tripFormId != null) parcel.writeInt(tripFormId!!) // Write non-null value
        parcel.writeInt(if (tripFormItemId == null) 0 else 1) // Handle nullable tripFormItemId
        if (tripFormItemId != null) parcel.writeInt(tripFormItemId!!) // Write non-null value
        parcel.writeInt(if (type == null) 0 else 1) // Handle nullable type
        if (type != null) parcel.writeInt(type) // Write non-null value
        // writeString accepts null, so these three strings need no separate flag.
        parcel.writeString(typeLabel)
        parcel.writeString(remark)
        parcel.writeString(currency)
        parcel.writeFloat(amount)
        parcel.writeInt(if (isDeletable) 1 else 0)
        parcel.writeInt(if (hasAmountUpdated) 1 else 0)
        parcel.writeInt(if (assignedDriverRateAmount == null) 0 else 1) // Handle nullable assignedDriverRateAmount
        if (assignedDriverRateAmount != null) parcel.writeDouble(assignedDriverRateAmount!!) // Write non-null value
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class a static field with the name that the
     * Parcelable framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<TripFormPricingItem> {
        override fun createFromParcel(parcel: Parcel): TripFormPricingItem {
            // Kotlin evaluates arguments left to right, so each read here takes the next field in
            // the order writeToParcel wrote them.
            return TripFormPricingItem(
                parcel.readInt() != 0, // isDriverSubmitted
                parcel.readInt() != 0, // isAmountEditable
                parcel.readInt(), // id
                if (parcel.readInt() == 0) null else parcel.readInt(), // tripFormId
                if (parcel.readInt() == 0) null else parcel.readInt(), // tripFormItemId
                if (parcel.readInt() == 0) null else parcel.readInt(), // type
                parcel.readString(), // typeLabel
                parcel.readString(), // remark
                parcel.readString(), // currency
                parcel.readFloat(), // amount
                parcel.readInt() != 0, // isDeletable
                parcel.readInt() != 0, // hasAmountUpdated
                if (parcel.readInt() == 0) null else parcel.readDouble() // assignedDriverRateAmount
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<TripFormPricingItem?> {
            return arrayOfNulls(size)
        }
    }
}
