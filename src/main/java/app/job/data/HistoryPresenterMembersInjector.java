/*
 * Writes a UserManager into a constructed HistoryRepository; HistoryPresenterFactory.get() calls
 * it after construction.
 */
package app.job.data;

import app.contracts.UserManager;

public final class HistoryPresenterMembersInjector {
  public static void injectUserManager(HistoryRepository instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
