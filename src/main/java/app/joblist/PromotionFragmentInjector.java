/*
 * Static setters that write a UserManager and a ViewModelProvider.Factory into PromotionFragment's
 * fields; either may be called first, and null is stored as given.
 */
package app.joblist;

import androidx.lifecycle.ViewModelProvider;

import app.contracts.UserManager;

public final class PromotionFragmentInjector {

   public static void injectUserManager(PromotionFragment fragment, UserManager userManager) {
      fragment.userManager = userManager;
   }

   public static void injectViewModelFactory(PromotionFragment fragment, ViewModelProvider.Factory viewModelFactory) {
      fragment.viewModelFactory = viewModelFactory;
   }
}
