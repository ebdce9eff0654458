/*
 * Static setters that give VehicleFragment its view-model factory, DriverRepository and
 * UserManager. Each writes one field and nothing else, so calls may come in any order and null is
 * stored as is.
 */
package app.joblist;

import androidx.lifecycle.ViewModelProvider;

import app.contracts.DriverRepository;
import app.contracts.UserManager;

public final class VehicleFragmentInjector {

   public static void injectViewModelFactory(VehicleFragment fragment, ViewModelProvider.Factory viewModelFactory) {
      fragment.viewModelFactory = viewModelFactory;
   }

   public static void injectConstantDataManager(VehicleFragment fragment, DriverRepository constantDataManager) {
      fragment.constantDataManager = constantDataManager;
   }

   public static void injectUserManager(VehicleFragment fragment, UserManager userManager) {
      fragment.userManager = userManager;
   }
}
