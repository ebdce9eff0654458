/*
 * Sets the two fields of a DriverDataRepository that are filled after construction: driverInteract
 * from a DriverInteractor and userManager from a UserManager. PromotionVehicleFactory.get calls
 * both.
 */
package app.driver;

import app.interactor.DriverInteractor;
import app.contracts.UserManager;

public final class PromotionMembersInjector {
    public static void injectOptions(DriverDataRepository driverDataRepository, DriverInteractor driverInteractor) {
        driverDataRepository.driverInteract = driverInteractor;
    }

    public static void injectRepository(DriverDataRepository driverDataRepository, UserManager userManager) {
        driverDataRepository.userManager = userManager;
    }
}
