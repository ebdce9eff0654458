/*
 * Loads vehicle data from the repository and keeps only its driver information. On success it
 * stores that profile in the user manager before emitting it; a failed load stores nothing.
 */
package app.driver

import app.contracts.UserManager
import app.contracts.VehicleRepository
import app.interactor.DriverInteractor
import com.zenlenix.hcs.entity.DriverProfileEntity
import io.reactivex.Single
import javax.inject.Inject

class Interactor @Inject constructor(private var netManager: VehicleRepository) {
    @Inject
    lateinit var userManager: UserManager
    @Inject
    lateinit var driverInteractor: DriverInteractor

    fun fetchDriverProfile(): Single<DriverProfileEntity> {
        return netManager.fetchVehicleData()
                .map { it.driverInfo }
                .doOnSuccess { userManager.setDriverProfile(it) }
    }

}
