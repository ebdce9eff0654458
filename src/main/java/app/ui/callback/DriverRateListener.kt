/*
 * Callbacks for rate data: loading, the loaded data, and an edited rate whose charge values may be
 * null.
 */
package app.ui.callback

import com.zenlenix.hcs.entity.DriverRateItemsResponse

interface DriverRateListener {
    fun onLoading()
    fun onRateLoaded(data: DriverRateItemsResponse.Data)
    fun onRateChanged(rateId: Int, quantity: Int, minCharge: Int?, maxCharge: Int?, calculatedCharge: Double?, token: String, weight: Float)
}
