package app.di2;

import okhttp3.logging.HttpLoggingInterceptor;

import ja.d_2;
import ja.h_2;

/**
 * Has no inputs, so a single instance from getInstance() is shared.
 */
public final class HttpLoggingInterceptorFactory implements d_2<HttpLoggingInterceptor> {
  @Override
  public HttpLoggingInterceptor get() {
    // Each call asks the module again for an interceptor rather than caching one here.
    return provideLoggingInterceptor();
  }

  public static HttpLoggingInterceptorFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor() {
    return h_2.e(NetworkModule.INSTANCE.provideLoggingInterceptor());
  }

  private static final class Holder {
    private static final HttpLoggingInterceptorFactory INSTANCE = new HttpLoggingInterceptorFactory();
  }
}
