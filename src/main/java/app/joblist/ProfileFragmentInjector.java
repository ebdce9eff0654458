/*
 * Static setters that assign ProfileFragment's three dependency fields, each independently and
 * without checks.
 */
package app.joblist;

import app.contracts.DriverRepository;
import app.contracts.UserManager;

import app.ui.callback.FileListener;

public final class ProfileFragmentInjector {

   public static void injectUserManager(ProfileFragment fragment, UserManager userManager) {
      fragment.userManager = userManager;
   }

   /**
    * The FileListener passed as photoSelectionDelegate is stored in the profilePresenter field.
    */
   public static void injectPhotoSelectionDelegate(ProfileFragment fragment, FileListener photoSelectionDelegate) {
      fragment.profilePresenter = photoSelectionDelegate;
   }

   public static void injectConstantDataManager(ProfileFragment fragment, DriverRepository constantDataManager) {
      fragment.constantDataManager = constantDataManager;
   }
}
