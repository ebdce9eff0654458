package app.ui.callback

import com.google.gson.JsonObject
import com.zenlenix.hcs.entity.request.CancelRequestBody
import com.zenlenix.hcs.entity.request.TripPriceItem

/**
 * Both selection and cancel pass nullable items; handle null as nothing chosen.
 */
interface TripPriceListener {
    fun onPriceSelected(priceItem: TripPriceItem?)
    fun onCancelRequested(cancelRequestBody: CancelRequestBody?)
    fun onTripSelected(jobId: Int)
    fun onTripResponse(tripResponse: JsonObject?)
}
