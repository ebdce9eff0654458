package app.joblist;

import androidx.lifecycle.ViewModelProvider;

import app.interactor.AuthInteract;
import app.interactor.ChatInteract;

import app.contracts.ActivityHelper;
import app.contracts.DriverRepository;
import app.contracts.MessageCipher;
import app.contracts.UserManager;

/**
 * These are the same setters as JobListFragmentInjector, written against JobListFragment2.
 * Changing one class does not change the other.
 */
public final class JobListFragment2Injector {

   public static void injectViewModelFactory(JobListFragment2 fragment, ViewModelProvider.Factory viewModelFactory) {
      fragment.viewModelFactory = viewModelFactory;
   }

   public static void injectAuthenticationInteract(JobListFragment2 fragment, AuthInteract authenticationInteract) {
      fragment.authenticationInteract = authenticationInteract;
   }

   public static void injectUserManager(JobListFragment2 fragment, UserManager userManager) {
      fragment.userManager = userManager;
   }

   /**
    * The MessageCipher argument is stored in the field named credentialsManager.
    */
   public static void injectCredentialsManager(JobListFragment2 fragment, MessageCipher credentialsManager) {
      fragment.credentialsManager = credentialsManager;
   }

   public static void injectConstantDataManager(JobListFragment2 fragment, DriverRepository constantDataManager) {
      fragment.constantDataManager = constantDataManager;
   }

   public static void injectNetworkLocationManager(JobListFragment2 fragment, ActivityHelper networkLocationManager) {
      fragment.networkLocationManager = networkLocationManager;
   }

   public static void injectChatInteract(JobListFragment2 fragment, ChatInteract chatInteract) {
      fragment.chatInteract = chatInteract;
   }
}
