/*
 * Supplies the HistoryService binding. get asks the Retrofit provider for an instance and passes
 * it to provideHistoryService, which builds the service through the NetworkModule singleton.
 */
package app.di2;

import com.zenlenix.hcs.retrofit.HistoryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HistoryServiceFactory implements Factory<HistoryService> {
  private final Provider<Retrofit> retrofitProvider;

  public HistoryServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Stores the provider without calling it; Retrofit is first requested in get.
   */
  public static HistoryServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new HistoryServiceFactory(retrofitProvider);
  }

  /**
   * Static form for callers holding a Retrofit already; the result passes through checkNotNullFromProvides.
   */
  public static HistoryService provideHistoryService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHistoryService(retrofit));
  }

  /**
   * Repeats the Retrofit lookup and the module call on each invocation, keeping nothing in this
   * class.
   */
  @Override
  public HistoryService get() {
    return provideHistoryService(retrofitProvider.get());
  }
}
