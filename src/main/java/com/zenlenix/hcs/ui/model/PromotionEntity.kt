/*
 * Bundles the banner and promotion lists into one Parcelable. Each list is written as a count
 * followed by its elements, and each element is handed to its own type's writeToParcel and
 * CREATOR.
 */
package com.zenlenix.hcs.ui.model

import android.os.Parcel
import android.os.Parcelable

class PromotionEntity(
        val banners: List<PromotionSpecialBannerItems>,
        val promotions: List<PromotionItems>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The size prefix tells createFromParcel how many banner records to read before the
        // promotion list begins; for example, sizes 2 and 0 write 2, then two banners, then 0.
        out.writeInt(banners.size)
        banners.forEach { it.writeToParcel(out, flags) }
        out.writeInt(promotions.size)
        promotions.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromotionEntity> {
            override fun createFromParcel(`in`: Parcel): PromotionEntity =
                PromotionEntity(
                    run {
                        // The banner list must be rebuilt before the promotion list to match the
                        // write order; the count also presizes the ArrayList.
                        val count = `in`.readInt()
                        ArrayList<PromotionSpecialBannerItems>(count).apply {
                            for (i in 0 until count)
                                add(PromotionSpecialBannerItems.CREATOR.createFromParcel(`in`))
                        }
                    },
                    run {
                        val count = `in`.readInt()
                        ArrayList<PromotionItems>(count).apply {
                            for (i in 0 until count)
                                add(PromotionItems.CREATOR.createFromParcel(`in`))
                        }
                    }
                )

            override fun newArray(size: Int): Array<PromotionEntity?> =
                arrayOfNulls(size)
        }
    }
}
