/*
 * Assigns the two fields of a DriverRepository that are filled after construction, driverInteract
 * and userManager, one per method; SearchServiceFactory.get calls injectOptions and then
 * injectRepository.
 */
package app.driver;

import app.interactor.DriverInteractor;
import app.contracts.UserManager;

public final class SearchServiceInjector {
    public static void injectOptions(DriverRepository searchRepository, DriverInteractor driverInteractor) {
        searchRepository.driverInteract = driverInteractor;
    }

    public static void injectRepository(DriverRepository searchRepository, UserManager userManager) {
        searchRepository.userManager = userManager;
    }
}
