/*
 * Builds a CompanyPairingRepository for dependency injection from a DriverService and a
 * UserManager. Unlike the other factories here, the UserManager goes into the constructor rather
 * than being set afterwards by a members injector. As a result, get() is a single newInstance
 * call, and both providers are resolved fresh on each call.
 */
package app.job.data;

import dagger.internal.Factory;

import com.zenlenix.hcs.retrofit.DriverService;

import javax.inject.Provider;

import app.contracts.UserManager;

public final class DriverPresenterFactory implements Factory<CompanyPairingRepository> {
  @Override
  public CompanyPairingRepository get() {
    return newInstance(driverServiceProvider.get(), dependencyProvider.get());
  }

  private final Provider<DriverService> driverServiceProvider;
  private final Provider<UserManager> dependencyProvider;

  public DriverPresenterFactory(Provider<DriverService> driverServiceProvider,
      Provider<UserManager> dependencyProvider) {
    this.driverServiceProvider = driverServiceProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static DriverPresenterFactory create(Provider<DriverService> driverServiceProvider,
      Provider<UserManager> dependencyProvider) {
    return new DriverPresenterFactory(driverServiceProvider, dependencyProvider);
  }

  public static CompanyPairingRepository newInstance(DriverService driverService, UserManager dependency) {
    return new CompanyPairingRepository(driverService, dependency);
  }
}
