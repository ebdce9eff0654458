/*
 * Serves the home screen's data as Rx Singles: pairing comes from DriverInteractor, promotion data
 * from PromotionService with a fixed client string, and the driver profile from VehicleService.
 */
package app.driver

import app.contracts.HomeRepository
import app.contracts.UserManager
import com.zenlenix.hcs.entity.CompanyPairingResponseEntity
import com.zenlenix.hcs.entity.NewPromotionCountEntity
import com.zenlenix.hcs.retrofit.VehicleService
import com.zenlenix.hcs.service.PromotionService
import com.zenlenix.hcs.ui.model.PromotionEntity
import com.zenlenix.hcs.entity.DriverProfileEntity
import io.reactivex.Single
import javax.inject.Inject
import app.interactor.DriverInteractor

class DriverDataRepository @Inject constructor(
    private val promotionService: PromotionService,
    private val vehicleService: VehicleService
) :
    HomeRepository {
    /**
     * userManager and driverInteract are field-injected after construction, so a call before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var driverInteract: DriverInteractor

    override fun getPairing(): Single<CompanyPairingResponseEntity> {
        return driverInteract.getCompanyPairing()
    }

    override fun getNewPromotionCount(): Single<NewPromotionCountEntity> {
        return promotionService.getNewPromotionCount("Android0.9.8.2.8-release")
    }

    override fun getPromotion(): Single<PromotionEntity> {
        return promotionService.getPromotionData("Android0.9.8.2.8-release")
    }

    override fun getDriverProfile(): Single<DriverProfileEntity> {
        // Keeps only driverInfo from the vehicle payload and stores it in userManager on success;
        // the socket listeners and form requests later read userId and userName from that stored
        // profile.
        return vehicleService.getVehicleData().map {
            it.driverInfo
        }.doOnSuccess { userManager.setDriverProfile(it) }
    }
}
