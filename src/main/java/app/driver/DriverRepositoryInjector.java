/*
 * Sets a SignInRepository's userManager field after construction; DriverServiceFactory.get calls
 * it.
 */
package app.driver;

import app.contracts.UserManager;

public final class DriverRepositoryInjector {
    public static void injectRepository(SignInRepository driverRepository, UserManager userManager) {
        driverRepository.userManager = userManager;
    }
}
