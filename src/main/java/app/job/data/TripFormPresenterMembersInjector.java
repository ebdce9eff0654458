/*
 * Writes a UserManager into a built TripFormRepository; TripFormPresenterFactory.get() calls it
 * after create.
 */
package app.job.data;

import app.contracts.UserManager;

public final class TripFormPresenterMembersInjector {
  public static void injectUserManager(TripFormRepository instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
