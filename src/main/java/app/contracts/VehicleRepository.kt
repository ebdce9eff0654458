/*
 * Fetches vehicle data through the injected VehicleService and returns it as an RxJava Single of
 * DriverProfileResponseEntity.
 */
package app.contracts

import com.zenlenix.hcs.entity.DriverProfileResponseEntity
import com.zenlenix.hcs.retrofit.VehicleService
import io.reactivex.Single
import javax.inject.Inject

/**
 * Repository for vehicle-related API operations.
 */
class VehicleRepository @Inject constructor(
    private val vehicleService: VehicleService
) {

    /**
     * Fetches vehicle data.
     */
    fun fetchVehicleData(): Single<DriverProfileResponseEntity> {
        // The service's Single is returned as is, with no mapping or caching here.
        return vehicleService.getVehicleData()
    }
}
