/*
 * Declares the callbacks a view implements to show company pairing, a driver profile and pairing
 * failures.
 */
package app.navigation

import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.DriverProfileEntity
import java.text.ParseException
import org.json.JSONException

interface CompanyDriverView : LoadingView {

    /**
     * The response is nullable, so implementations must handle an absent pairing.
     */
    @Throws(JSONException::class)
    fun showCompanyPairing(response: CompanyPairingEntity?)
    @Throws(ParseException::class)
    fun showDriverProfile(profile: DriverProfileEntity)
    fun showPairingError(message: String)
}
