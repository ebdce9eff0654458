/*
 * Static setters through which NavigationFragment receives its dependencies. Each assigns one
 * field of the fragment, with no checks, no return value and no ordering between calls.
 */
package app.joblist;

import androidx.lifecycle.ViewModelProvider;

import app.interactor.LocationService;

import app.contracts.ActivityHelper;
import app.contracts.DriverRepository;
import app.contracts.UserManager;

public final class NavigationFragmentInjector {

   public static void injectUserManager(NavigationFragment fragment, UserManager userManager) {
      fragment.userManager = userManager;
   }

   public static void injectNetworkLocationManager(NavigationFragment fragment, ActivityHelper networkLocationManager) {
      fragment.networkLocationManager = networkLocationManager;
   }

   public static void injectConstantDataManager(NavigationFragment fragment, DriverRepository constantDataManager) {
      fragment.constantDataManager = constantDataManager;
   }

   /**
    * The LocationService instance is stored by reference, so the fragment and the caller hold the
    * same object.
    */
   public static void injectLocationService(NavigationFragment fragment, LocationService locationService) {
      fragment.locationService = locationService;
   }

   public static void injectViewModelFactory(NavigationFragment fragment, ViewModelProvider.Factory viewModelFactory) {
      fragment.viewModelFactory = viewModelFactory;
   }
}
