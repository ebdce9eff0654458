/*
 * Injects a UserManager, a TripFormInteractor and a JobInteract into a GeofenceDialogActivity, one
 * public field per static method. The methods share no state and read nothing, so they can run in
 * any order. Passing a null instance throws NullPointerException.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.GeofenceDialogActivity;

import app.interactor.JobInteract;
import app.interactor.TripFormInteractor;

import app.contracts.UserManager;

public final class GeofenceDialogActivityInjector {
  public static void injectUserManager(final GeofenceDialogActivity instance, final UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectTripFormInteract(final GeofenceDialogActivity instance,
      final TripFormInteractor tripFormInteract) {
    instance.tripFormInteract = tripFormInteract;
  }

  public static void injectJobInteract(final GeofenceDialogActivity instance, final JobInteract jobInteract) {
    instance.jobInteract = jobInteract;
  }
}
