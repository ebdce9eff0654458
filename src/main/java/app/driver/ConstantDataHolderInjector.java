/*
 * Assigns a UserManager to a ConstantDataRepository's userManager field after construction, as
 * ConstantDataHolderFactory.get does.
 */
package app.driver;

import app.contracts.UserManager;

public final class ConstantDataHolderInjector {
    public static void injectRepository(ConstantDataRepository constantDataHolder, UserManager userManager) {
        constantDataHolder.userManager = userManager;
    }
}
