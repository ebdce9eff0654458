/*
 * Builds a JobRepositoryImpl for dependency injection from a JobService and a JobListItemMapper,
 * then sets its userManager through JobDetailPresenterMembersInjector. Each get() resolves all
 * three providers once and returns a fresh instance. The constructor and create only store the
 * providers and resolve nothing.
 */
package app.job.data;

import dagger.internal.Factory;

import com.zenlenix.hcs.retrofit.JobService;
import com.zenlenix.hcs.ui.model.mapper.JobListItemMapper;

import javax.inject.Provider;

import app.contracts.UserManager;

public final class JobDetailPresenterFactory implements Factory<JobRepositoryImpl> {
  @Override
  public JobRepositoryImpl get() {
      // Construction comes first because the injector writes into the finished object. Two get()
      // calls yield two separate repositories and resolve each provider twice.
      JobRepositoryImpl instance = newInstance(jobServiceProvider.get(), jobListItemMapperProvider.get());
      JobDetailPresenterMembersInjector.injectUserManager(instance, dependencyProvider.get());
    return instance;
  }

  private final Provider<JobService> jobServiceProvider;
  private final Provider<JobListItemMapper> jobListItemMapperProvider;
  private final Provider<UserManager> dependencyProvider;

  public JobDetailPresenterFactory(Provider<JobService> jobServiceProvider,
      Provider<JobListItemMapper> jobListItemMapperProvider,
      Provider<UserManager> dependencyProvider) {
    this.jobServiceProvider = jobServiceProvider;
    this.jobListItemMapperProvider = jobListItemMapperProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static JobDetailPresenterFactory create(Provider<JobService> jobServiceProvider,
      Provider<JobListItemMapper> jobListItemMapperProvider,
      Provider<UserManager> dependencyProvider) {
    return new JobDetailPresenterFactory(jobServiceProvider, jobListItemMapperProvider, dependencyProvider);
  }

  /**
   * Skips the userManager injection that get() performs.
   */
  public static JobRepositoryImpl newInstance(JobService jobService, JobListItemMapper jobListItemMapper) {
    return new JobRepositoryImpl(jobService, jobListItemMapper);
  }
}
