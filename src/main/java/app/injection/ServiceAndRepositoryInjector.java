/*
 * Sets the userManager and jobService fields reachable through BaseActivity, so the two setters
 * accept any instance typed as BaseActivity, including its subclasses.
 */
package app.injection;

import com.zenlenix.hcs.retrofit.JobService;

import app.contracts.UserManager;
import injection.BaseActivity;

public final class ServiceAndRepositoryInjector {
  public static void injectUserManager(final BaseActivity instance, final UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void setService(final BaseActivity instance, final JobService jobService) {
    instance.jobService = jobService;
  }
}
