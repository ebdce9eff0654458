/*
 * Gives a JobDetailsActivityOET a UserManager, an ActivityHelper stored as networkLocationManager,
 * and a JobDetailViewModel, each via a static method that assigns one public field. Because
 * nothing else is read or written, the three calls are independent and repeatable.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.JobDetailsActivityOET;

import app.viewmodel.JobDetailViewModel;

import app.contracts.ActivityHelper;
import app.contracts.UserManager;

public final class JobDetailsActivityOETInjector {
  public static void injectUserManager(final JobDetailsActivityOET instance,
      final UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectNetworkLocationManager(final JobDetailsActivityOET instance,
      final ActivityHelper networkLocationManager) {
    instance.networkLocationManager = networkLocationManager;
  }

  public static void injectJobDetailViewModel(final JobDetailsActivityOET instance, final JobDetailViewModel jobDetailViewModel) {
    instance.jobDetailViewModel = jobDetailViewModel;
  }
}
