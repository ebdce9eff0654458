/*
 * Supplies the OkHttpClient binding from three injected parts: a TokenAuthenticator, a
 * HeaderInterceptor and an HttpLoggingInterceptor. On every call, get fetches one value from each
 * provider and passes them to provideOkHttpClient. That method hands them to the NetworkModule
 * singleton and null-checks the client it gets back.
 */
package app.di2;

import hcs.auth.TokenAuthenticator;

import interceptor.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Supplies the first argument of NetworkModule.provideOkHttpClient and is asked for a value on
   * each get.
   */
  private final Provider<TokenAuthenticator> authInterceptorProvider;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  /**
   * Supplies the third argument; with the shared logging factory, each call yields a fresh
   * module-built interceptor.
   */
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public OkHttpClientFactory(Provider<TokenAuthenticator> authInterceptorProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the TokenAuthenticator is fetched before the
    // header and logging interceptors. Any failure in an earlier provider stops the later ones
    // from being called.
    return provideOkHttpClient(authInterceptorProvider.get(), headerInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  /**
   * Stores the three providers unchanged; none of them is called until get runs.
   */
  public static OkHttpClientFactory create(Provider<TokenAuthenticator> authInterceptorProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new OkHttpClientFactory(authInterceptorProvider, headerInterceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(TokenAuthenticator authInterceptor,
      HeaderInterceptor headerInterceptor, HttpLoggingInterceptor loggingInterceptor) {
    // Static form for callers holding the three parts already; order must match
    // NetworkModule.provideOkHttpClient, and the result passes through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(authInterceptor, headerInterceptor, loggingInterceptor));
  }
}
