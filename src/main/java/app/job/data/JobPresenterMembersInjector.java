/*
 * Sets a JobPresenter's userManager field after construction, for JobPresenterFactory.get().
 */
package app.job.data;

import app.contracts.UserManager;

public final class JobPresenterMembersInjector {
  public static void injectUserManager(JobPresenter instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
