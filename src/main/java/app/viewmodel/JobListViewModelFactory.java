/*
 * Builds JobListViewModel in two stages. HcsApp and JobFacade go to the constructor, then nine
 * socket and manager dependencies are resolved and written into fields through
 * JobListViewModelInjector. Eleven providers are stored, one per dependency, and each get call
 * resolves every one of them once. The provider names are generic, so the provider's type is what
 * decides which injector method it feeds. Because all nine types differ, the compiler rejects a
 * swapped pair.
 */
package app.viewmodel;

import com.zenlenix.hcs.HcsApp;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.contracts.ChatHistorySocket;
import app.contracts.ChatSocket;
import app.contracts.ConnectionSocket;
import app.contracts.FeedbackSocket;
import app.contracts.ProfileSocket;
import app.contracts.ProgressSocket;
import app.contracts.ReplySocket;
import app.contracts.StatusSocket;
import app.contracts.UserManager;

import app.driver.JobFacade;

public final class JobListViewModelFactory implements Factory<JobListViewModel> {
  private final Provider<HcsApp> appProvider;

  private final Provider<JobFacade> sessionProvider;

  private final Provider<ChatSocket> serviceProvider;

  /**
   * The ConnectionSocket goes through injectPresenter into jobConnection.
   */
  private final Provider<ConnectionSocket> storeProvider;

  private final Provider<ProgressSocket> cacheProvider;

  private final Provider<StatusSocket> loaderProvider;

  private final Provider<FeedbackSocket> mapperProvider;

  private final Provider<UserManager> routerProvider;

  /**
   * Despite its name, this provider feeds injectFormatter, which stores the ProfileSocket in
   * manageJoblistConnection.
   */
  private final Provider<ProfileSocket> helperProvider;

  /**
   * This provider feeds injectCallback, which stores the ChatHistorySocket in
   * primeMoverConnection.
   */
  private final Provider<ChatHistorySocket> formatterProvider;

  private final Provider<ReplySocket> navigatorProvider;

  public JobListViewModelFactory(Provider<HcsApp> appProvider, Provider<JobFacade> sessionProvider,
      Provider<ChatSocket> serviceProvider, Provider<ConnectionSocket> storeProvider,
      Provider<ProgressSocket> cacheProvider, Provider<StatusSocket> loaderProvider,
      Provider<FeedbackSocket> mapperProvider, Provider<UserManager> routerProvider,
      Provider<ProfileSocket> helperProvider, Provider<ChatHistorySocket> formatterProvider,
      Provider<ReplySocket> navigatorProvider) {
    this.appProvider = appProvider;
    this.sessionProvider = sessionProvider;
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
    this.loaderProvider = loaderProvider;
    this.mapperProvider = mapperProvider;
    this.routerProvider = routerProvider;
    this.helperProvider = helperProvider;
    this.formatterProvider = formatterProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static JobListViewModelFactory create(Provider<HcsApp> appProvider,
      Provider<JobFacade> sessionProvider, Provider<ChatSocket> serviceProvider,
      Provider<ConnectionSocket> storeProvider, Provider<ProgressSocket> cacheProvider,
      Provider<StatusSocket> loaderProvider, Provider<FeedbackSocket> mapperProvider,
      Provider<UserManager> routerProvider, Provider<ProfileSocket> helperProvider,
      Provider<ChatHistorySocket> formatterProvider, Provider<ReplySocket> navigatorProvider) {
    return new JobListViewModelFactory(appProvider, sessionProvider, serviceProvider, storeProvider, cacheProvider, loaderProvider, mapperProvider, routerProvider, helperProvider, formatterProvider, navigatorProvider);
  }

  /**
   * Only the constructor dependencies are set here. A view model built directly through this
   * method has none of the nine injected fields assigned.
   */
  public static JobListViewModel newInstance(HcsApp app, JobFacade session) {
    return new JobListViewModel(app, session);
  }

  @Override
  public JobListViewModel get() {
    // The constructor has returned before the first injector runs, so it cannot rely on any of the
    // injected fields. Code that needs them must run later.
    JobListViewModel instance = newInstance(appProvider.get(), sessionProvider.get());
    JobListViewModelInjector.injectListener(instance, serviceProvider.get());
    JobListViewModelInjector.injectPresenter(instance, storeProvider.get());
    JobListViewModelInjector.injectHandler(instance, cacheProvider.get());
    JobListViewModelInjector.injectStore(instance, loaderProvider.get());
    JobListViewModelInjector.injectTracker(instance, mapperProvider.get());
    JobListViewModelInjector.injectRouter(instance, routerProvider.get());
    JobListViewModelInjector.injectFormatter(instance, helperProvider.get());
    JobListViewModelInjector.injectCallback(instance, formatterProvider.get());
    // The ReplySocket is assigned last, into pairUnpairConnection. The order of these calls only
    // fixes which provider is asked first.
    JobListViewModelInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }
}
