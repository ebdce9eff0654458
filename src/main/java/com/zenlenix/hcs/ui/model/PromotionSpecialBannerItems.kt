/*
 * Banner record made Parcelable with the same id, action and seven nullable string fields as a
 * promotion item, but with no lock flag. PromotionEntity writes and reads these records inline in
 * its banner list.
 */
package com.zenlenix.hcs.ui.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Only id and action must be supplied; all text fields default to null and are written as nullable
 * strings.
 */
class PromotionSpecialBannerItems(
        val id: Int,
        val action: Int,
        val imageUrl: String? = null,
        val webUrl: String? = null,
        val title: String? = null,
        val shortDescription: String? = null,
        val longDescription: String? = null,
        val promotionStartAt: String? = null,
        val promotionEndAt: String? = null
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
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromotionSpecialBannerItems> {
            // Reads two ints, then seven strings, in write order. PromotionEntity reads promotions
            // from the same Parcel right after the banners, so any mismatch here would shift every
            // field that follows.
            override fun createFromParcel(`in`: Parcel): PromotionSpecialBannerItems =
                PromotionSpecialBannerItems(
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString()
                )

            override fun newArray(size: Int): Array<PromotionSpecialBannerItems?> =
                arrayOfNulls(size)
        }
    }
}
