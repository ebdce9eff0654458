package app.di2;

import com.zenlenix.hcs.retrofit.HistoryService;

import ja.d_2;
import ja.h_2;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HistoryServiceFactory implements d_2<HistoryService> {
  private final Provider<Retrofit> retrofitProvider;

  public HistoryServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static HistoryServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new HistoryServiceFactory(retrofitProvider);
  }

  /**
   * Static form for callers holding a Retrofit already; the result passes through h_2.e.
   */
  public static HistoryService provideHistoryService(Retrofit retrofit) {
    return h_2.e(NetworkModule.INSTANCE.provideHistoryService(retrofit));
  }

  @Override
  public HistoryService get() {
    // Fetches Retrofit from the provider on each call; sharing depends on that provider's scope.
    return provideHistoryService(retrofitProvider.get());
  }
}
