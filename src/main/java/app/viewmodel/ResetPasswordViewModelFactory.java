/*
 * Builds ResetPasswordViewModel from an HcsApp and a PasswordResetRepository given to its
 * constructor. It then injects a NotificationSocket into a field through
 * ResetPasswordViewModelInjector. Each get resolves all three providers once and returns a new
 * view model.
 */
package app.viewmodel;

import com.zenlenix.hcs.HcsApp;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.contracts.NotificationSocket;

import app.driver.PasswordResetRepository;

public final class ResetPasswordViewModelFactory implements Factory<ResetPasswordViewModel> {
  private final Provider<HcsApp> appProvider;

  private final Provider<PasswordResetRepository> dataProvider;

  /**
   * Although it is named as a router, this holds a NotificationSocket, which ends up in
   * resetPasswordConnection.
   */
  private final Provider<NotificationSocket> routerProvider;

  public ResetPasswordViewModelFactory(Provider<HcsApp> appProvider,
      Provider<PasswordResetRepository> dataProvider,
      Provider<NotificationSocket> routerProvider) {
    this.appProvider = appProvider;
    this.dataProvider = dataProvider;
    this.routerProvider = routerProvider;
  }

  public static ResetPasswordViewModelFactory create(Provider<HcsApp> appProvider,
      Provider<PasswordResetRepository> dataProvider,
      Provider<NotificationSocket> routerProvider) {
    return new ResetPasswordViewModelFactory(appProvider, dataProvider, routerProvider);
  }

  public static ResetPasswordViewModel newInstance(HcsApp app, PasswordResetRepository data) {
    return new ResetPasswordViewModel(app, data);
  }

  @Override
  public ResetPasswordViewModel get() {
    // resetPasswordConnection is assigned only after the constructor returns, so it is unset
    // during construction.
    ResetPasswordViewModel instance = newInstance(appProvider.get(), dataProvider.get());
    ResetPasswordViewModelInjector.injectRouter(instance, routerProvider.get());
    return instance;
  }
}
