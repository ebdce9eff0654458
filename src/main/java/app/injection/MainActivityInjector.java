/*
 * Populates the dependency fields of a MainActivity from outside its package through ten static
 * setters. Two methods use a set prefix instead of inject, and setService writes the jobService
 * field. Every assignment is a plain reference store on a public field, so a null argument is kept
 * as-is and only a null instance throws.
 */
package app.injection;

import androidx.lifecycle.ViewModelProvider;

import com.zenlenix.hcs.retrofit.JobService;
import com.zenlenix.hcs.view.activity.MainActivity;

import app.interactor.AuthInteract;

import app.contracts.ActivityHelper;
import app.contracts.DriverRepository;
import app.contracts.MessageCipher;
import app.contracts.NotificationSocket;
import app.contracts.PromotionSocket;
import app.contracts.SessionSocket;
import app.contracts.UserManager;

/**
 * Each setter writes one public field and reads no other field, so the calls can run in any order.
 * Several field names differ from their types, for example jobRepository holds a MessageCipher.
 */
public final class MainActivityInjector {
  public static void setViewModelFactory(final MainActivity instance,
      final ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectUserManager(final MainActivity instance, final UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectPsaMessagingIdConnection(final MainActivity instance,
      final SessionSocket psaMessagingIdConnection) {
    instance.psaMessagingIdConnection = psaMessagingIdConnection;
  }

  public static void injectSyncConnection(final MainActivity instance, final ActivityHelper syncConnection) {
    instance.syncConnection = syncConnection;
  }

  public static void setService(final MainActivity instance, final JobService service) {
    // The parameter is named service but the target field is jobService, which a search for a
    // field named service would miss.
    instance.jobService = service;
  }

  public static void injectJobRepository(final MainActivity instance, final MessageCipher jobRepository) {
    instance.jobRepository = jobRepository;
  }

  /**
   * deviceTokenConnection receives a DriverRepository, the same interface other activities here
   * store under constantDataManager.
   */
  public static void injectDeviceTokenConnection(final MainActivity instance, final DriverRepository deviceTokenConnection) {
    instance.deviceTokenConnection = deviceTokenConnection;
  }

  /**
   * This field takes a NotificationSocket, while changeMobileConnection below takes a
   * PromotionSocket.
   */
  public static void injectChangePasswordConnection(final MainActivity instance,
      final NotificationSocket changePasswordConnection) {
    instance.changePasswordConnection = changePasswordConnection;
  }

  public static void injectChangeMobileConnection(final MainActivity instance,
      final PromotionSocket changeMobileConnection) {
    instance.changeMobileConnection = changeMobileConnection;
  }

  public static void injectAuthenticationInteract(final MainActivity instance, final AuthInteract authenticationInteract) {
    instance.authenticationInteract = authenticationInteract;
  }
}
