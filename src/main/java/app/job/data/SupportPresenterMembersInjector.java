/*
 * Assigns a UserManager to a built SupportPresenter, from SupportPresenterFactory.get().
 */
package app.job.data;

import app.contracts.UserManager;

public final class SupportPresenterMembersInjector {
  public static void injectUserManager(SupportPresenter instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
