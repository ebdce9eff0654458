/*
 * Dagger factory that builds a RefreshTokenService from a Retrofit instance through the
 * NetworkModule singleton.
 */
package app.di2;

import com.zenlenix.hcs.retrofit.RefreshTokenService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RefreshTokenServiceFactory implements Factory<RefreshTokenService> {
  private final Provider<Retrofit> retrofitProvider;

  public RefreshTokenServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RefreshTokenServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new RefreshTokenServiceFactory(retrofitProvider);
  }

  /**
   * Callable without a factory object; a null from NetworkModule.INSTANCE throws
   * NullPointerException instead of being returned.
   */
  public static RefreshTokenService provideRefreshTokenService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRefreshTokenService(retrofit));
  }

  /**
   * Fetches Retrofit from the provider on each call and keeps no result, so any reuse depends on
   * the provider and module.
   */
  @Override
  public RefreshTokenService get() {
    return provideRefreshTokenService(retrofitProvider.get());
  }
}
