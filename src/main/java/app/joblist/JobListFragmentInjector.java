/*
 * Static setters through which JobListFragment receives its dependencies; each writes its argument
 * into one fragment field and nothing more. Calls are independent, so order does not matter, a
 * second call replaces the first value, and null passes through unchecked.
 */
package app.joblist;

import androidx.lifecycle.ViewModelProvider;

import app.interactor.AuthInteract;
import app.interactor.ChatInteract;

import app.contracts.ActivityHelper;
import app.contracts.DriverRepository;
import app.contracts.MessageCipher;
import app.contracts.UserManager;

public final class JobListFragmentInjector {

   public static void injectViewModelFactory(JobListFragment fragment, ViewModelProvider.Factory viewModelFactory) {
      fragment.viewModelFactory = viewModelFactory;
   }

   public static void injectAuthenticationInteract(JobListFragment fragment, AuthInteract authenticationInteract) {
      fragment.authenticationInteract = authenticationInteract;
   }

   public static void injectUserManager(JobListFragment fragment, UserManager userManager) {
      fragment.userManager = userManager;
   }

   /**
    * credentialsManager is typed MessageCipher; the value is stored as passed.
    */
   public static void injectCredentialsManager(JobListFragment fragment, MessageCipher credentialsManager) {
      fragment.credentialsManager = credentialsManager;
   }

   public static void injectConstantDataManager(JobListFragment fragment, DriverRepository constantDataManager) {
      fragment.constantDataManager = constantDataManager;
   }

   public static void injectNetworkLocationManager(JobListFragment fragment, ActivityHelper networkLocationManager) {
      fragment.networkLocationManager = networkLocationManager;
   }

   public static void injectChatInteract(JobListFragment fragment, ChatInteract chatInteract) {
      fragment.chatInteract = chatInteract;
   }
}
