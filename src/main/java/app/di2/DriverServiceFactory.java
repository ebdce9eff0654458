/*
 * Supplies the DriverService binding. Each get obtains a Retrofit from the provider and passes it
 * to provideDriverService, which creates the service through the NetworkModule singleton.
 */
package app.di2;

import com.zenlenix.hcs.retrofit.DriverService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DriverServiceFactory implements Factory<DriverService> {
  private final Provider<Retrofit> retrofitProvider;

  public DriverServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Holds no result between calls; every get repeats the Retrofit lookup and the module call.
   */
  @Override
  public DriverService get() {
    return provideDriverService(retrofitProvider.get());
  }

  public static DriverService provideDriverService(Retrofit retrofit) {
    // Static form for callers holding a Retrofit already; the result passes through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDriverService(retrofit));
  }

  /**
   * Only keeps the provider; nothing is built yet.
   */
  public static DriverServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new DriverServiceFactory(retrofitProvider);
  }
}
