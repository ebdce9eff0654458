/*
 * Dagger factory that builds a VehicleService from a Retrofit instance through the NetworkModule
 * singleton.
 */
package app.di2;

import com.zenlenix.hcs.retrofit.VehicleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class VehicleServiceFactory implements Factory<VehicleService> {
  private final Provider<Retrofit> retrofitProvider;

  public VehicleServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static VehicleServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new VehicleServiceFactory(retrofitProvider);
  }

  /**
   * Delegates to NetworkModule.INSTANCE, and a null result throws NullPointerException instead of
   * being returned.
   */
  public static VehicleService provideVehicleService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideVehicleService(retrofit));
  }

  /**
   * A Retrofit is requested from the provider on every call, and nothing is cached in this
   * factory.
   */
  @Override
  public VehicleService get() {
    return provideVehicleService(retrofitProvider.get());
  }
}
