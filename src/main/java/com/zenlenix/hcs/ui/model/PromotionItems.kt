/*
 * Single promotion record made Parcelable: two ints, seven nullable strings and a nullable lock
 * flag are written in declaration order and read back by position in CREATOR. Adding or reordering
 * a field therefore means changing both sides.
 */
package com.zenlenix.hcs.ui.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Only id and action are required; every other field defaults to null, except isLock, which
 * defaults to false.
 */
class PromotionItems(
        val id: Int,
        val action: Int,
        val imageUrl: String? = null,
        val webUrl: String? = null,
        val title: String? = null,
        val shortDescription: String? = null,
        val longDescription: String? = null,
        val promotionStartAt: String? = null,
        val promotionEndAt: String? = null,
        val isLock: Boolean? = false
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(action)
        out.writeString(imageUrl)
        out.writeString(webUrl)
        out.writeString(title)
        out.writeString(shortDescription)
        out.writeString(longDescription)
        out.writeString(promotionStartAt)
        out.writeString(promotionEndAt)
        // A presence flag is written first; the value follows only when present
        if (isLock == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isLock) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromotionItems> {
            // Arguments are positional reads, so their order must mirror writeToParcel: id,
            // action, then imageUrl through promotionEndAt.
            override fun createFromParcel(`in`: Parcel): PromotionItems =
                PromotionItems(
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    when {
                        // A 0 presence flag restores null even though the constructor default is
                        // false; otherwise the following int decides, with nonzero meaning true.
                        `in`.readInt() == 0 -> null
                        else -> `in`.readInt() != 0
                    }
                )

            override fun newArray(size: Int): Array<PromotionItems?> =
                arrayOfNulls(size)
        }
    }
}
