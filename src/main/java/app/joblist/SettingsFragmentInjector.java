/*
 * Static setters that fill SettingsFragment's dependency fields one argument at a time. Each call
 * only overwrites its own field, so they may run in any order.
 */
package app.joblist;

import app.contracts.DriverRepository;
import app.contracts.MessageCipher;
import app.contracts.UserManager;

import app.ui.callback.DialogController;

public final class SettingsFragmentInjector {

   public static void injectCredentialsManager(SettingsFragment fragment, MessageCipher credentialsManager) {
      fragment.credentialsManager = credentialsManager;
   }

   public static void injectUserManager(SettingsFragment fragment, UserManager userManager) {
      fragment.userManager = userManager;
   }

   /**
    * settingsPresenter is typed DialogController; whatever object is passed becomes the fragment's
    * presenter field.
    */
   public static void injectSettingsPresenter(SettingsFragment fragment, DialogController settingsPresenter) {
      fragment.settingsPresenter = settingsPresenter;
   }

   public static void injectConstantDataManager(SettingsFragment fragment, DriverRepository constantDataManager) {
      fragment.constantDataManager = constantDataManager;
   }
}
