/*
 * Dagger factory that builds a SupportService from a Retrofit instance through the NetworkModule
 * singleton.
 */
package app.di2;

import com.zenlenix.hcs.retrofit.SupportService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SupportServiceFactory implements Factory<SupportService> {
  private final Provider<Retrofit> retrofitProvider;

  public SupportServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static SupportServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new SupportServiceFactory(retrofitProvider);
  }

  /**
   * Delegates to NetworkModule.INSTANCE, and a null result throws NullPointerException instead of
   * being returned.
   */
  public static SupportService provideSupportService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSupportService(retrofit));
  }

  /**
   * A Retrofit is requested from the provider on every call, and nothing is cached in this
   * factory.
   */
  @Override
  public SupportService get() {
    return provideSupportService(retrofitProvider.get());
  }
}
