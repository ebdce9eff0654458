/*
 * Dagger factory that builds a SearchService from a Retrofit instance through the NetworkModule
 * singleton.
 */
package app.di2;

import com.zenlenix.hcs.retrofit.SearchService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchServiceFactory implements Factory<SearchService> {
  private final Provider<Retrofit> retrofitProvider;

  public SearchServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static SearchServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new SearchServiceFactory(retrofitProvider);
  }

  /**
   * Delegates to NetworkModule.INSTANCE, and a null result throws NullPointerException instead of
   * being returned.
   */
  public static SearchService provideSearchService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSearchService(retrofit));
  }

  /**
   * A Retrofit is requested from the provider on every call, and nothing is cached in this
   * factory.
   */
  @Override
  public SearchService get() {
    return provideSearchService(retrofitProvider.get());
  }
}
