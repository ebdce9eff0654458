/*
 * Builds PairingViewModel from HcsApp and an app.driver Interactor passed to its constructor,
 * followed by four field injections through PairingViewModelInjector. The provider set mirrors
 * CompanyPairingViewModelFactory with two differences. The constructor takes an Interactor in
 * place of a DriverRepository, and no app.contracts DriverRepository is injected. Each get
 * resolves all six providers once and returns a new instance.
 */
package app.viewmodel;

import com.zenlenix.hcs.HcsApp;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.interactor.DriverInteractor;

import app.contracts.ReplySocket;
import app.contracts.UserManager;

import app.driver.Interactor;
import app.driver.PrimeMoverPusher;

public final class PairingViewModelFactory implements Factory<PairingViewModel> {
  private final Provider<HcsApp> appProvider;

  /**
   * Supplies app.driver.Interactor, the constructor's second argument. It is a different type from
   * the DriverInteractor in configProvider.
   */
  private final Provider<Interactor> sessionProvider;

  private final Provider<PrimeMoverPusher> mapperProvider;

  private final Provider<UserManager> routerProvider;

  private final Provider<DriverInteractor> configProvider;

  private final Provider<ReplySocket> navigatorProvider;

  public PairingViewModelFactory(Provider<HcsApp> appProvider, Provider<Interactor> sessionProvider,
      Provider<PrimeMoverPusher> mapperProvider, Provider<UserManager> routerProvider,
      Provider<DriverInteractor> configProvider, Provider<ReplySocket> navigatorProvider) {
    this.appProvider = appProvider;
    this.sessionProvider = sessionProvider;
    this.mapperProvider = mapperProvider;
    this.routerProvider = routerProvider;
    this.configProvider = configProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static PairingViewModelFactory create(Provider<HcsApp> appProvider,
      Provider<Interactor> sessionProvider, Provider<PrimeMoverPusher> mapperProvider,
      Provider<UserManager> routerProvider, Provider<DriverInteractor> configProvider,
      Provider<ReplySocket> navigatorProvider) {
    return new PairingViewModelFactory(appProvider, sessionProvider, mapperProvider, routerProvider, configProvider, navigatorProvider);
  }

  public static PairingViewModel newInstance(HcsApp app, Interactor session) {
    return new PairingViewModel(app, session);
  }

  @Override
  public PairingViewModel get() {
    // The four injected fields are still unassigned while the constructor runs. They are filled in
    // this order: mover connection, user manager, driver interactor, pair-unpair connection.
    PairingViewModel instance = newInstance(appProvider.get(), sessionProvider.get());
    PairingViewModelInjector.injectMapper(instance, mapperProvider.get());
    PairingViewModelInjector.injectRouter(instance, routerProvider.get());
    PairingViewModelInjector.injectConfig(instance, configProvider.get());
    PairingViewModelInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }
}
