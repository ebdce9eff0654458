/*
 * Turns eleven providers into one fully wired JobDetailViewModel per get call. The provider field
 * names follow a generic pattern and often don't match either the type or the target field. The
 * types are the reliable guide, since each provider's type fixes which injector method it can
 * reach. The static create and the public constructor are interchangeable ways to obtain the
 * factory itself.
 */
package app.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.interactor.ChatInteract;
import app.interactor.JobInteractor;
import app.interactor.JobInteract;

import app.contracts.ChatHistorySocket;
import app.contracts.ChatSocket;
import app.contracts.FeedbackSocket;
import app.contracts.ProgressSocket;
import app.contracts.ReplySocket;
import app.contracts.StatusSocket;
import app.contracts.TripSocket;
import app.contracts.UserManager;

/**
 * Builds JobDetailViewModel with JobInteractor, ChatInteract and JobInteract passed to the constructor.
 * Eight socket and manager dependencies are then assigned as fields through
 * JobDetailViewModelInjector.
 */
public final class JobDetailViewModelFactory implements Factory<JobDetailViewModel> {
  private final Provider<JobInteractor> contextProvider;

  private final Provider<ChatInteract> modelProvider;

  private final Provider<JobInteract> storeProvider;

  /**
   * The TripSocket ends up in controllerEndJobConnection via injectService.
   */
  private final Provider<TripSocket> serviceProvider;

  /**
   * The ChatHistorySocket ends up in primeMoverConnection via injectData.
   */
  private final Provider<ChatHistorySocket> dataProvider;

  private final Provider<ReplySocket> navigatorProvider;

  /**
   * The FeedbackSocket goes through injectTracker into shiftConnection.
   */
  private final Provider<FeedbackSocket> callbackProvider;

  /**
   * The StatusSocket goes through injectStore into updateConnection.
   */
  private final Provider<StatusSocket> handlerProvider;

  /**
   * The ProgressSocket goes through injectHandler into driverSchedulingConnection.
   */
  private final Provider<ProgressSocket> helperProvider;

  private final Provider<ChatSocket> listenerProvider;

  /**
   * The UserManager is injected last, into userManager.
   */
  private final Provider<UserManager> routerProvider;

  public JobDetailViewModelFactory(Provider<JobInteractor> contextProvider, Provider<ChatInteract> modelProvider,
      Provider<JobInteract> storeProvider, Provider<TripSocket> serviceProvider,
      Provider<ChatHistorySocket> dataProvider, Provider<ReplySocket> navigatorProvider,
      Provider<FeedbackSocket> callbackProvider, Provider<StatusSocket> handlerProvider,
      Provider<ProgressSocket> helperProvider, Provider<ChatSocket> listenerProvider,
      Provider<UserManager> routerProvider) {
    this.contextProvider = contextProvider;
    this.modelProvider = modelProvider;
    this.storeProvider = storeProvider;
    this.serviceProvider = serviceProvider;
    this.dataProvider = dataProvider;
    this.navigatorProvider = navigatorProvider;
    this.callbackProvider = callbackProvider;
    this.handlerProvider = handlerProvider;
    this.helperProvider = helperProvider;
    this.listenerProvider = listenerProvider;
    this.routerProvider = routerProvider;
  }

  public static JobDetailViewModelFactory create(Provider<JobInteractor> contextProvider,
      Provider<ChatInteract> modelProvider, Provider<JobInteract> storeProvider,
      Provider<TripSocket> serviceProvider, Provider<ChatHistorySocket> dataProvider,
      Provider<ReplySocket> navigatorProvider, Provider<FeedbackSocket> callbackProvider,
      Provider<StatusSocket> handlerProvider, Provider<ProgressSocket> helperProvider,
      Provider<ChatSocket> listenerProvider, Provider<UserManager> routerProvider) {
    return new JobDetailViewModelFactory(contextProvider, modelProvider, storeProvider, serviceProvider, dataProvider, navigatorProvider, callbackProvider, handlerProvider, helperProvider, listenerProvider, routerProvider);
  }

  /**
   * Builds the view model from the three constructor dependencies only. The eight socket and
   * manager fields are not assigned here, so a caller using this method directly must assign them
   * itself.
   */
  public static JobDetailViewModel newInstance(JobInteractor context, ChatInteract model,
      JobInteract jobInteract) {
    return new JobDetailViewModel(context, model, jobInteract);
  }

  @Override
  public JobDetailViewModel get() {
    // Constructor dependencies are resolved left to right, then each injected one is resolved just
    // before it is assigned. If a provider throws partway, the exception leaves get and the partly
    // built instance is dropped.
    JobDetailViewModel instance = newInstance(contextProvider.get(), modelProvider.get(), storeProvider.get());
    JobDetailViewModelInjector.injectService(instance, serviceProvider.get());
    JobDetailViewModelInjector.injectData(instance, dataProvider.get());
    JobDetailViewModelInjector.injectNavigator(instance, navigatorProvider.get());
    JobDetailViewModelInjector.injectTracker(instance, callbackProvider.get());
    JobDetailViewModelInjector.injectStore(instance, handlerProvider.get());
    JobDetailViewModelInjector.injectHandler(instance, helperProvider.get());
    JobDetailViewModelInjector.injectListener(instance, listenerProvider.get());
    JobDetailViewModelInjector.injectRouter(instance, routerProvider.get());
    return instance;
  }
}
