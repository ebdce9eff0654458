/*
 * Writes a UserManager into a built JobRepository; JobListPresenterFactory.get() calls it after
 * newInstance.
 */
package app.job.data;

import app.contracts.UserManager;

public final class JobListPresenterMembersInjector {
  public static void injectUserManager(JobRepository instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
