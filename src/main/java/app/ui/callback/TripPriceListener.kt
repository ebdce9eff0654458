package app.ui.callback

import com.google.gson.JsonObject
import com.zenlenix.hcs.entity.request.CancelRequestBody
import com.zenlenix.hcs.entity.request.TripPriceItem

/**
 * The job list's trip pricing: a price removed, a job cancelled, a trip opened, a trip form sent.
 */
interface TripPriceListener {
    fun onPriceSelected(priceItem: TripPriceItem)
    fun onCancelRequested(cancelRequestBody: CancelRequestBody)
    fun onTripSelected(jobId: Int)
    fun onTripResponse(tripResponse: JsonObject)
}
