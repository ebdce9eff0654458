/*
 * Builds CompanyPairingViewModel in two stages. First the constructor receives HcsApp and the
 * app.driver DriverRepository, then five more dependencies are written straight into its fields
 * through CompanyPairingViewModelInjector. Seven providers are held, one per dependency, and each
 * get resolves all seven once. Two different DriverRepository types are involved, one from
 * app.driver and one from app.contracts, so the import and the qualified name must stay as they
 * are.
 */
package app.viewmodel;

import com.zenlenix.hcs.HcsApp;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.interactor.DriverInteractor;

import app.contracts.ReplySocket;
import app.contracts.UserManager;

import app.driver.DriverRepository;
import app.driver.PrimeMoverPusher;

public final class CompanyPairingViewModelFactory implements Factory<CompanyPairingViewModel> {
  private final Provider<HcsApp> appProvider;

  /**
   * Resolves to app.driver.DriverRepository, the imported type, which goes to the constructor.
   */
  private final Provider<DriverRepository> modelProvider;

  private final Provider<PrimeMoverPusher> mapperProvider;

  private final Provider<UserManager> routerProvider;

  private final Provider<DriverInteractor> configProvider;

  private final Provider<ReplySocket> navigatorProvider;

  /**
   * This is fully qualified because the bare name DriverRepository already means the app.driver
   * type in this file. This one ends up in the constantDataManager field.
   */
  private final Provider<app.contracts.DriverRepository> clientProvider;

  public CompanyPairingViewModelFactory(Provider<HcsApp> appProvider,
      Provider<DriverRepository> modelProvider, Provider<PrimeMoverPusher> mapperProvider,
      Provider<UserManager> routerProvider, Provider<DriverInteractor> configProvider,
      Provider<ReplySocket> navigatorProvider,
      Provider<app.contracts.DriverRepository> clientProvider) {
    this.appProvider = appProvider;
    this.modelProvider = modelProvider;
    this.mapperProvider = mapperProvider;
    this.routerProvider = routerProvider;
    this.configProvider = configProvider;
    this.navigatorProvider = navigatorProvider;
    this.clientProvider = clientProvider;
  }

  public static CompanyPairingViewModelFactory create(Provider<HcsApp> appProvider,
      Provider<DriverRepository> modelProvider, Provider<PrimeMoverPusher> mapperProvider,
      Provider<UserManager> routerProvider, Provider<DriverInteractor> configProvider,
      Provider<ReplySocket> navigatorProvider,
      Provider<app.contracts.DriverRepository> clientProvider) {
    return new CompanyPairingViewModelFactory(appProvider, modelProvider, mapperProvider, routerProvider, configProvider, navigatorProvider, clientProvider);
  }

  public static CompanyPairingViewModel newInstance(HcsApp app, DriverRepository model) {
    return new CompanyPairingViewModel(app, model);
  }

  @Override
  public CompanyPairingViewModel get() {
    // The constructor runs before any injector call, so it can't see the five injected fields.
    // Anything it needs must come through its two arguments.
    CompanyPairingViewModel instance = newInstance(appProvider.get(), modelProvider.get());
    CompanyPairingViewModelInjector.injectMapper(instance, mapperProvider.get());
    CompanyPairingViewModelInjector.injectRouter(instance, routerProvider.get());
    CompanyPairingViewModelInjector.injectConfig(instance, configProvider.get());
    CompanyPairingViewModelInjector.injectNavigator(instance, navigatorProvider.get());
    CompanyPairingViewModelInjector.injectClient(instance, clientProvider.get());
    return instance;
  }
}
