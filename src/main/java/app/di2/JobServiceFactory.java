/*
 * Supplies the JobService binding. Each get obtains a Retrofit from the provider and hands it to
 * provideJobService, which creates the service through the NetworkModule singleton.
 */
package app.di2;

import com.zenlenix.hcs.retrofit.JobService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class JobServiceFactory implements Factory<JobService> {
  private final Provider<Retrofit> retrofitProvider;

  public JobServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Keeps no instance: each call fetches Retrofit again and calls the module again.
   */
  @Override
  public JobService get() {
    return provideJobService(retrofitProvider.get());
  }

  /**
   * Stores the provider only; nothing is requested until get.
   */
  public static JobServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new JobServiceFactory(retrofitProvider);
  }

  /**
   * Static form for callers holding a Retrofit already; the result passes through checkNotNullFromProvides.
   */
  public static JobService provideJobService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideJobService(retrofit));
  }
}
