/*
 * Dagger factory for the unauthenticated Retrofit. get() fetches a Gson and a logging interceptor
 * from their providers and passes them to NetworkModule's builder through the static
 * provideRetrofit. Other code can also call provideRetrofit directly with ready instances.
 */
package app.di2;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Builds Retrofit from a Gson and a logging interceptor. Both providers are resolved on every
 * get(), so each call may yield a new Retrofit unless the providers cache.
 */
public final class UnauthRetrofitFactory implements Factory<Retrofit> {
  private final Provider<Gson> gsonProvider;

  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  public UnauthRetrofitFactory(Provider<Gson> gsonProvider, Provider<HttpLoggingInterceptor> interceptorProvider) {
    this.gsonProvider = gsonProvider;
    this.interceptorProvider = interceptorProvider;
  }

  /**
   * Equivalent to calling the constructor.
   */
  public static UnauthRetrofitFactory create(Provider<Gson> gsonProvider,
      Provider<HttpLoggingInterceptor> interceptorProvider) {
    return new UnauthRetrofitFactory(gsonProvider, interceptorProvider);
  }

  /**
   * Throws if NetworkModule returns null, because every service factory here depends on this
   * Retrofit.
   */
  public static Retrofit provideRetrofit(Gson gson, HttpLoggingInterceptor interceptor) {
    // NetworkModule is a Kotlin object, reached through its INSTANCE field.
    // checkNotNullFromProvides throws a NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUnauthRetrofit(gson, interceptor));
  }

  @Override
  public Retrofit get() {
    // The providers are read in argument order, Gson first.
    return provideRetrofit(gsonProvider.get(), interceptorProvider.get());
  }
}
