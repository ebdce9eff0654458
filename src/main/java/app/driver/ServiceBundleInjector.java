/*
 * Sets a JobFormRepository's userManager field after construction; ServiceBundleFactory.get calls
 * it.
 */
package app.driver;

import app.contracts.UserManager;

public final class ServiceBundleInjector {
    public static void injectRepository(JobFormRepository jobFormRepository, UserManager userManager) {
        jobFormRepository.userManager = userManager;
    }
}
