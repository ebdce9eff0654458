/*
 * Builds SignInViewModel with four constructor dependencies: HcsApp, SignInRepository,
 * PhoneCodeMapper and the app.contracts DriverRepository. It then injects a UserManager into a
 * field through SignInViewModelInjector. Each get resolves all five providers once and returns a
 * new instance.
 */
package app.viewmodel;

import com.zenlenix.hcs.HcsApp;
import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.contracts.DriverRepository;
import app.contracts.UserManager;

import app.driver.SignInRepository;

public final class SignInViewModelFactory implements Factory<SignInViewModel> {
  private final Provider<HcsApp> appProvider;

  private final Provider<SignInRepository> serviceProvider;

  private final Provider<PhoneCodeMapper> mapperProvider;

  /**
   * This is app.contracts.DriverRepository, the same type CompanyPairingViewModelFactory injects
   * as a field. Here it is passed to the constructor instead.
   */
  private final Provider<DriverRepository> clientProvider;

  private final Provider<UserManager> routerProvider;

  public SignInViewModelFactory(Provider<HcsApp> appProvider, Provider<SignInRepository> serviceProvider,
      Provider<PhoneCodeMapper> mapperProvider, Provider<DriverRepository> clientProvider,
      Provider<UserManager> routerProvider) {
    this.appProvider = appProvider;
    this.serviceProvider = serviceProvider;
    this.mapperProvider = mapperProvider;
    this.clientProvider = clientProvider;
    this.routerProvider = routerProvider;
  }

  public static SignInViewModelFactory create(Provider<HcsApp> appProvider,
      Provider<SignInRepository> serviceProvider, Provider<PhoneCodeMapper> mapperProvider,
      Provider<DriverRepository> clientProvider, Provider<UserManager> routerProvider) {
    return new SignInViewModelFactory(appProvider, serviceProvider, mapperProvider, clientProvider, routerProvider);
  }

  public static SignInViewModel newInstance(HcsApp app, SignInRepository service,
      PhoneCodeMapper mapper, DriverRepository client) {
    return new SignInViewModel(app, service, mapper, client);
  }

  @Override
  public SignInViewModel get() {
    // userManager is set only after construction, so the constructor cannot use it. A view model
    // built by newInstance alone leaves it unassigned.
    SignInViewModel instance = newInstance(appProvider.get(), serviceProvider.get(), mapperProvider.get(), clientProvider.get());
    SignInViewModelInjector.injectRouter(instance, routerProvider.get());
    return instance;
  }
}
