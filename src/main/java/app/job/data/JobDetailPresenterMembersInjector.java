/*
 * Assigns a UserManager to a JobRepositoryImpl after construction, from
 * JobDetailPresenterFactory.get().
 */
package app.job.data;

import app.contracts.UserManager;

public final class JobDetailPresenterMembersInjector {
  public static void injectUserManager(JobRepositoryImpl instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
