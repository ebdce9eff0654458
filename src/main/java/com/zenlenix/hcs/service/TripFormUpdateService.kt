/*
 * Sends trip form pricing item updates on IntentService's worker thread. The caller passes the
 * items as a Parcelable array under EXT_ITEM_ARRAY. Each item is cast into a list that
 * tripFormInteract then sends, with the request subscribed and observed on io.
 */
package com.zenlenix.hcs.service

import android.content.Intent

import com.zenlenix.hcs.entity.request.UpdateTripFormPricingItemBody

import dagger.android.DaggerIntentService

import javax.inject.Inject

import app.interactor.TripFormInteractor

import app.util.subscribeIoObserveIo

class TripFormUpdateService : DaggerIntentService("TripFormUpdateService") {
    @Inject
    lateinit var tripFormInteract: TripFormInteractor
    companion object {
        const val EXT_ITEM_ARRAY = "EXT_ITEM_ARRAY"

    }

    override fun onHandleIntent(intent: Intent?) {
        if(intent == null) {
            return
        }

        // Any element that is not an UpdateTripFormPricingItemBody makes the cast below throw.
        val arr = intent.getParcelableArrayExtra(EXT_ITEM_ARRAY)

        var arrayList: ArrayList<UpdateTripFormPricingItemBody>? = null
        if(arr != null) {
            arrayList = ArrayList(arr.size)
            arr.forEach { p->
                arrayList.add(p as UpdateTripFormPricingItemBody)
            }
        }

        // Throws if the intent had no item array, since arrayList then stays null.
        subscribeIoObserveIo( tripFormInteract.updatePricingItems(arrayList!!) ).subscribe()
    }

}
