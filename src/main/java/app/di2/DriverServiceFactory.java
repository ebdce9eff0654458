package app.di2;

import com.zenlenix.hcs.retrofit.DriverService;

import ja.d_2;
import ja.h_2;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DriverServiceFactory implements d_2<DriverService> {
  private final Provider<Retrofit> retrofitProvider;

  public DriverServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DriverService get() {
    // Fetches Retrofit from the provider on each call; sharing depends on that provider's scope.
    return provideDriverService(retrofitProvider.get());
  }

  public static DriverService provideDriverService(Retrofit retrofit) {
    // Static form for callers holding a Retrofit already; the result passes through h_2.e.
    return h_2.e(NetworkModule.INSTANCE.provideDriverService(retrofit));
  }

  public static DriverServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new DriverServiceFactory(retrofitProvider);
  }
}
