/*
 * Supplies a SignInActivity with seven dependencies: its ViewModelProvider.Factory, a UserManager,
 * a VersionPusher, a PhoneCodeMapper, a JobService, a MessageCipher and a DriverRepository. Each
 * static method assigns a single public field and reads nothing, so calls are order-free and
 * repeatable.
 */
package app.injection;

import androidx.lifecycle.ViewModelProvider;

import com.zenlenix.hcs.retrofit.JobService;
import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper;
import com.zenlenix.hcs.view.activity.SignInActivity;

import app.contracts.DriverRepository;
import app.contracts.MessageCipher;
import app.contracts.UserManager;

import app.driver.VersionPusher;

public final class SignInActivityInjector {
  public static void injectViewModelFactory(final SignInActivity instance,
      final ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectUserManager(final SignInActivity instance, final UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectPusherVersionUpdateConnection(final SignInActivity instance,
      final VersionPusher pusherVersionUpdateConnection) {
    instance.pusherVersionUpdateConnection = pusherVersionUpdateConnection;
  }

  public static void setPhoneCodeMapper(final SignInActivity instance,
      final PhoneCodeMapper phoneCodeMapper) {
    instance.phoneCodeMapper = phoneCodeMapper;
  }

  /**
   * The JobService lands in the field jobsService, spelled with an s, unlike the jobService field
   * MainActivity uses.
   */
  public static void setService(final SignInActivity instance, final JobService jobsService) {
    instance.jobsService = jobsService;
  }

  /**
   * credentialsManager holds a MessageCipher, the same type MainActivity stores under
   * jobRepository.
   */
  public static void injectCredentialsManager(final SignInActivity instance,
      final MessageCipher credentialsManager) {
    instance.credentialsManager = credentialsManager;
  }

  public static void injectConstantDataManager(final SignInActivity instance,
      final DriverRepository constantDataManager) {
    instance.constantDataManager = constantDataManager;
  }
}
