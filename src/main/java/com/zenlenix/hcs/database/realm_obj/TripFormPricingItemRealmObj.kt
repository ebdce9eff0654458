/*
 * Holds one pricing line of a trip form as a Realm object that can also cross Android Parcels.
 * writeToParcel flattens the fields in a fixed order. A 0/1 presence flag comes before each
 * nullable number. CREATOR's createFromParcel reads the fields back in that same order through the
 * constructor, so the two methods must be changed together.
 */
package com.zenlenix.hcs.database.realm_obj

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class TripFormPricingItemRealmObj(
    var isDriverSubmitted: Boolean = true,
    var isAmountEditable: Boolean = false,
    var id: Int = 0,
    var tripFormId: Int? = 0,
    var tripFormItemId: Int? = 0,
    var type: Int? = 0,
    var typeLabel: String? = "",
    var remark: String? = "",
    var currency: String? = "",
    var amount: Float = 0f,
    var isDeletable: Boolean = false,
    var hasAmountUpdated: Boolean = false,
    var assignedDriverRateAmount: Double? = null
) : RealmObject(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // Booleans go out as ints 1 or 0, and the reader treats any nonzero int as true.
        writeInt((if (isDriverSubmitted) 1 else 0))
        writeInt((if (isAmountEditable) 1 else 0))
        writeInt(id)
        // Presence flag: 0 means null and no value follows. For example, tripFormId = 7 writes 1
        // then 7, while null writes only 0.
        if (tripFormId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(tripFormId!!)
        }
        if (tripFormItemId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(tripFormItemId!!)
        }
        if (type == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(type!!)
        }
        // writeString accepts null, so these strings need no presence flag.
        writeString(typeLabel)
        writeString(remark)
        writeString(currency)
        writeFloat(amount)
        writeInt((if (isDeletable) 1 else 0))
        writeInt((if (hasAmountUpdated) 1 else 0))
        // Uses the same flag scheme, but the value that follows is a double.
        if (assignedDriverRateAmount == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(assignedDriverRateAmount!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripFormPricingItemRealmObj> = TripFormPricingItemCreator()
    }

    class TripFormPricingItemCreator : Parcelable.Creator<TripFormPricingItemRealmObj> {
        override fun createFromParcel(parcel: Parcel): TripFormPricingItemRealmObj {
            // Kotlin evaluates arguments left to right, so each read takes the next value in write
            // order. Each conditional reads its flag before its value.
            return TripFormPricingItemRealmObj(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readFloat(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<TripFormPricingItemRealmObj?> {
            return arrayOfNulls(size)
        }

    }


}
