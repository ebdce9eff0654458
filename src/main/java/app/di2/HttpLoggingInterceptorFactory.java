/*
 * Supplies the HttpLoggingInterceptor from NetworkModule. The factory takes no dependencies, so
 * getInstance hands every caller the same factory object.
 */
package app.di2;

import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  @Override
  public HttpLoggingInterceptor get() {
    return provideLoggingInterceptor();
  }

  public static HttpLoggingInterceptorFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLoggingInterceptor());
  }

  /**
   * The JVM initialises Holder only on its first use in getInstance, so the shared factory is
   * created once and lazily, without explicit locking.
   */
  private static final class Holder {
    private static final HttpLoggingInterceptorFactory INSTANCE = new HttpLoggingInterceptorFactory();
  }
}
