/*
 * Dagger factory that builds a TripFormService from a Retrofit instance through the NetworkModule
 * singleton.
 */
package app.di2;

import com.zenlenix.hcs.retrofit.TripFormService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TripFormServiceFactory implements Factory<TripFormService> {
  private final Provider<Retrofit> retrofitProvider;

  public TripFormServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static TripFormServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new TripFormServiceFactory(retrofitProvider);
  }

  /**
   * Delegates to NetworkModule.INSTANCE, and a null result throws NullPointerException rather than
   * reaching the injection site.
   */
  public static TripFormService provideTripFormService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTripFormService(retrofit));
  }

  /**
   * A Retrofit is pulled from the provider on every call, and this factory caches nothing itself.
   */
  @Override
  public TripFormService get() {
    return provideTripFormService(retrofitProvider.get());
  }
}
