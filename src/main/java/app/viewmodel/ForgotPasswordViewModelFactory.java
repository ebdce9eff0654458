/*
 * Produces ForgotPasswordViewModel by passing an HcsApp and a PasswordRepository from their
 * providers into its constructor. Nothing is injected afterwards.
 */
package app.viewmodel;

import com.zenlenix.hcs.HcsApp;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.driver.PasswordRepository;

public final class ForgotPasswordViewModelFactory implements Factory<ForgotPasswordViewModel> {
  private final Provider<HcsApp> appProvider;

  private final Provider<PasswordRepository> clientProvider;

  public ForgotPasswordViewModelFactory(Provider<HcsApp> appProvider,
      Provider<PasswordRepository> clientProvider) {
    this.appProvider = appProvider;
    this.clientProvider = clientProvider;
  }

  /**
   * create only wraps the constructor. Holding providers rather than values lets resolution wait
   * until get is called.
   */
  public static ForgotPasswordViewModelFactory create(Provider<HcsApp> appProvider,
      Provider<PasswordRepository> clientProvider) {
    return new ForgotPasswordViewModelFactory(appProvider, clientProvider);
  }

  public static ForgotPasswordViewModel newInstance(HcsApp app, PasswordRepository client) {
    return new ForgotPasswordViewModel(app, client);
  }

  @Override
  public ForgotPasswordViewModel get() {
    // The app goes first and the repository second, matching the constructor. Each call builds a
    // new view model.
    return newInstance(appProvider.get(), clientProvider.get());
  }
}
