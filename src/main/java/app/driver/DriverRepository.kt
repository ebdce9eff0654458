/*
 * Fetches and searches driver data through SearchService, and hands company pairing off to
 * DriverInteractor.
 */
package app.driver

import com.zenlenix.hcs.entity.CompanyPairingResponseEntity
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.EntitySearchResult
import com.zenlenix.hcs.retrofit.SearchService
import io.reactivex.Single
import javax.inject.Inject
import app.contracts.UserManager
import app.interactor.DriverInteractor

/**
 * Repository class which provides an interface to some specific business operations of drivers
 * **/
class DriverRepository @Inject constructor(private var searchService: SearchService) {
    /**
     * Both lateinit fields are injected after construction, so using either one before injection
     * finishes throws.
     */
    @Inject
    lateinit var driverInteract: DriverInteractor

    @Inject
    lateinit var userManager: UserManager

    /**
     * extracts the driver entity from the network response and stores a local copy of it */
    fun getAssignedDriverProfile(): Single<DriverProfileEntity> =
        searchService.getAssignedData().map {
            it.driverInfo
        }.doOnSuccess {
            // The mapped driverInfo goes to UserManager only when the request succeeds. On an
            // error this step is skipped and the error reaches the subscriber.
            userManager.setDriverProfile(it)
        }

    fun getCompanyPairing(): Single<CompanyPairingResponseEntity> = driverInteract.getCompanyPairing()

    /**
     * latitude and longitude are nullable and are passed to the search call unchanged.
     */
    fun searchEntities(
        searchVal: String,
        latitude: Double?,
        longitude: Double?,
        country: String
    ): Single<EntitySearchResult> = searchService.searchAzure(searchVal, latitude, longitude, country)
}
