/*
 * Static setters that assign HistoryFragment's dependency fields one at a time, in any order,
 * storing each argument as given, null included.
 */
package app.joblist;

import app.interactor.HistoryInteractor;
import app.interactor.TripFormInteractor;

import app.contracts.DriverRepository;
import app.contracts.UserManager;

public final class HistoryFragmentInjector {

   /**
    * This writes the DriverRepository argument into the driverRepository field.
    */
   public static void injectConstantDataManager(HistoryFragment fragment, DriverRepository constantDataManager) {
      fragment.driverRepository = constantDataManager;
   }

   public static void injectHistoryInteract(HistoryFragment fragment, HistoryInteractor historyInteract) {
      fragment.historyInteract = historyInteract;
   }

   public static void injectTripFormInteract(HistoryFragment fragment, TripFormInteractor tripFormInteract) {
      fragment.tripFormInteract = tripFormInteract;
   }

   public static void injectUserManager(HistoryFragment fragment, UserManager userManager) {
      fragment.userManager = userManager;
   }
}
