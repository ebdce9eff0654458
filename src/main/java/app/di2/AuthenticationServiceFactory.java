/*
 * Supplies the AuthenticationService binding. Each get asks the Retrofit provider for an instance
 * and hands it to provideAuthenticationService, which builds the service through the NetworkModule
 * singleton.
 */
package app.di2;

import com.zenlenix.hcs.retrofit.AuthenticationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthenticationServiceFactory implements Factory<AuthenticationService> {
  private final Provider<Retrofit> retrofitProvider;

  public AuthenticationServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Nothing is kept between calls: every get repeats both the Retrofit lookup and the module call,
   * so any reuse depends on the provider or the module.
   */
  @Override
  public AuthenticationService get() {
    return provideAuthenticationService(retrofitProvider.get());
  }

  public static AuthenticationService provideAuthenticationService(Retrofit retrofit) {
    // Static form lets callers build the service from a Retrofit they already hold; the result
    // passes through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthenticationService(retrofit));
  }

  /**
   * Only stores the provider; no Retrofit is requested until get runs.
   */
  public static AuthenticationServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new AuthenticationServiceFactory(retrofitProvider);
  }
}
