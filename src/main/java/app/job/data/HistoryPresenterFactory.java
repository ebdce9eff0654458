package app.job.data;

import dagger.internal.Factory;

import com.zenlenix.hcs.retrofit.HistoryService;

import javax.inject.Provider;

/**
 * Builds a HistoryRepository per call from the history service only; userManager is left unset
 * unless HistoryPresenterMembersInjector is called.
 */
public final class HistoryPresenterFactory implements Factory<HistoryRepository> {
  @Override
  public HistoryRepository get() {
    return newInstance(historyServiceProvider.get());
  }

  private final Provider<HistoryService> historyServiceProvider;

  public HistoryPresenterFactory(Provider<HistoryService> historyServiceProvider) {
    this.historyServiceProvider = historyServiceProvider;
  }

  public static HistoryPresenterFactory create(Provider<HistoryService> historyServiceProvider) {
    return new HistoryPresenterFactory(historyServiceProvider);
  }

  public static HistoryRepository newInstance(HistoryService historyService) {
    return new HistoryRepository(historyService);
  }
}
