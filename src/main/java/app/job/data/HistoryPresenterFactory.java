/*
 * Pairs with HistoryPresenterMembersInjector. The repository is constructed from HistoryService
 * alone, and the UserManager is resolved separately and written into its field.
 */
package app.job.data;

import dagger.internal.Factory;

import com.zenlenix.hcs.retrofit.HistoryService;

import app.contracts.UserManager;

import javax.inject.Provider;

/**
 * Builds a HistoryRepository per call from the history service, then injects userManager.
 */
public final class HistoryPresenterFactory implements Factory<HistoryRepository> {
  @Override
  public HistoryRepository get() {
    // Both providers are resolved on every get() call, so any sharing of instances depends on the
    // providers themselves. This factory holds no state beyond the providers.
    HistoryRepository instance = newInstance(historyServiceProvider.get());
    HistoryPresenterMembersInjector.injectUserManager(instance, userManagerProvider.get());
    return instance;
  }

  private final Provider<HistoryService> historyServiceProvider;

  private final Provider<UserManager> userManagerProvider;

  public HistoryPresenterFactory(Provider<HistoryService> historyServiceProvider,
      Provider<UserManager> userManagerProvider) {
    this.historyServiceProvider = historyServiceProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static HistoryPresenterFactory create(Provider<HistoryService> historyServiceProvider,
      Provider<UserManager> userManagerProvider) {
    return new HistoryPresenterFactory(historyServiceProvider, userManagerProvider);
  }

  /**
   * Returns a repository without userManager injected; only get() adds it.
   */
  public static HistoryRepository newInstance(HistoryService historyService) {
    return new HistoryRepository(historyService);
  }
}
