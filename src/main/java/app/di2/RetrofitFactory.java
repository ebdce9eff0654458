/*
 * Supplies the Retrofit binding. get resolves an OkHttpClient and then a Gson from their
 * providers, in that order. It passes both to provideRetrofit, which builds Retrofit through the
 * NetworkModule singleton and null-checks the result.
 */
package app.di2;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public RetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Nothing is cached, so each call can build a new Retrofit unless the providers or the module
   * reuse instances.
   */
  @Override
  public Retrofit get() {
    return provideRetrofit(okHttpClientProvider.get(), gsonProvider.get());
  }

  /**
   * Stores both providers without calling them; the client and Gson are first requested when get
   * runs.
   */
  public static RetrofitFactory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new RetrofitFactory(okHttpClientProvider, gsonProvider);
  }

  /**
   * Argument order is client then Gson, matching NetworkModule.provideRetrofit; the result passes
   * through checkNotNullFromProvides.
   */
  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(okHttpClient, gson));
  }
}
