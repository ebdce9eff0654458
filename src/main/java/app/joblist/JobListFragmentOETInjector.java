/*
 * Static setters that each write one dependency straight into a field of a JobListFragmentOET, one
 * setter per field, so that an injector can fill the fragment from outside. They keep no state of
 * their own: every call is a plain assignment into the fragment passed in, so those fields must be
 * visible to this package.
 */
package app.joblist;

import androidx.lifecycle.ViewModelProvider;

import app.interactor.AuthInteract;
import app.interactor.ChatInteract;

import app.contracts.ActivityHelper;
import app.contracts.DriverRepository;
import app.contracts.MessageCipher;
import app.contracts.UserManager;

/**
 * These are the same setters as JobListFragmentInjector, written against JobListFragmentOET.
 * Changing one class does not change the other.
 */
public final class JobListFragmentOETInjector {

   /**
    * No setter checks for null or for a repeated call: a second call replaces the value, and a
    * null argument leaves the field null.
    */
   public static void injectViewModelFactory(JobListFragmentOET fragment, ViewModelProvider.Factory viewModelFactory) {
      fragment.viewModelFactory = viewModelFactory;
   }

   public static void injectAuthenticationInteract(JobListFragmentOET fragment, AuthInteract authenticationInteract) {
      fragment.authenticationInteract = authenticationInteract;
   }

   public static void injectUserManager(JobListFragmentOET fragment, UserManager userManager) {
      fragment.userManager = userManager;
   }

   /**
    * The MessageCipher argument is stored in the field named credentialsManager.
    */
   public static void injectCredentialsManager(JobListFragmentOET fragment, MessageCipher credentialsManager) {
      fragment.credentialsManager = credentialsManager;
   }

   public static void injectConstantDataManager(JobListFragmentOET fragment, DriverRepository constantDataManager) {
      fragment.constantDataManager = constantDataManager;
   }

   public static void injectNetworkLocationManager(JobListFragmentOET fragment, ActivityHelper networkLocationManager) {
      fragment.networkLocationManager = networkLocationManager;
   }

   public static void injectChatInteract(JobListFragmentOET fragment, ChatInteract chatInteract) {
      fragment.chatInteract = chatInteract;
   }
}
