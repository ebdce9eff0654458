/*
 * Builds PromotionViewModel with HomeRepository, DriverInteractor and UserManager passed through
 * the constructor and two socket dependencies assigned afterwards through
 * PromotionViewModelInjector. The other factories here inject UserManager into a field, but this
 * one hands it to the constructor. No HcsApp is involved.
 */
package app.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.interactor.DriverInteractor;

import app.contracts.ChatHistorySocket;
import app.contracts.HomeRepository;
import app.contracts.ReplySocket;
import app.contracts.UserManager;

public final class PromotionViewModelFactory implements Factory<PromotionViewModel> {
  private final Provider<HomeRepository> dataProvider;

  private final Provider<DriverInteractor> configProvider;

  private final Provider<UserManager> routerProvider;

  /**
   * This provider feeds injectCallback, which stores the ChatHistorySocket in
   * primeMoverConnection.
   */
  private final Provider<ChatHistorySocket> callbackProvider;

  private final Provider<ReplySocket> navigatorProvider;

  public PromotionViewModelFactory(Provider<HomeRepository> dataProvider,
      Provider<DriverInteractor> configProvider, Provider<UserManager> routerProvider,
      Provider<ChatHistorySocket> callbackProvider, Provider<ReplySocket> navigatorProvider) {
    this.dataProvider = dataProvider;
    this.configProvider = configProvider;
    this.routerProvider = routerProvider;
    this.callbackProvider = callbackProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static PromotionViewModelFactory create(Provider<HomeRepository> dataProvider,
      Provider<DriverInteractor> configProvider, Provider<UserManager> routerProvider,
      Provider<ChatHistorySocket> callbackProvider, Provider<ReplySocket> navigatorProvider) {
    return new PromotionViewModelFactory(dataProvider, configProvider, routerProvider, callbackProvider, navigatorProvider);
  }

  /**
   * This sets none of the socket fields.
   */
  public static PromotionViewModel newInstance(HomeRepository data, DriverInteractor config,
      UserManager router) {
    return new PromotionViewModel(data, config, router);
  }

  @Override
  public PromotionViewModel get() {
    // The constructor gets the three core dependencies. primeMoverConnection and
    // pairUnpairConnection are set only after it returns, so they can't be used during
    // construction.
    PromotionViewModel instance = newInstance(dataProvider.get(), configProvider.get(), routerProvider.get());
    PromotionViewModelInjector.injectCallback(instance, callbackProvider.get());
    PromotionViewModelInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }
}
