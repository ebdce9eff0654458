/*
 * Dagger factory that builds a PromotionService from a Retrofit instance through the NetworkModule
 * singleton.
 */
package app.di2;

import com.zenlenix.hcs.service.PromotionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PromotionServiceFactory implements Factory<PromotionService> {
  private final Provider<Retrofit> retrofitProvider;

  public PromotionServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static PromotionServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new PromotionServiceFactory(retrofitProvider);
  }

  /**
   * Delegates to NetworkModule.INSTANCE, and a null result throws NullPointerException rather than
   * reaching the injection site.
   */
  public static PromotionService providePromotionService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePromotionService(retrofit));
  }

  /**
   * A Retrofit is pulled from the provider on every call, and this factory caches nothing itself.
   */
  @Override
  public PromotionService get() {
    return providePromotionService(retrofitProvider.get());
  }
}
