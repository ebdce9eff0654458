/*
 * Supplies the ConstantDataService binding. get resolves a Retrofit from the provider and hands it
 * to provideConstantDataService, which builds the service through the NetworkModule singleton.
 */
package app.di2;

import com.zenlenix.hcs.retrofit.ConstantDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ConstantDataServiceFactory implements Factory<ConstantDataService> {
  private final Provider<Retrofit> retrofitProvider;

  public ConstantDataServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call fetches Retrofit again and calls the module again; this class keeps no instance.
   */
  @Override
  public ConstantDataService get() {
    return provideConstantDataService(retrofitProvider.get());
  }

  public static ConstantDataService provideConstantDataService(Retrofit retrofit) {
    // Static form for callers holding a Retrofit already; the result passes through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideConstantDataService(retrofit));
  }

  /**
   * Stores the provider only; Retrofit is first requested when get is called.
   */
  public static ConstantDataServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ConstantDataServiceFactory(retrofitProvider);
  }
}
