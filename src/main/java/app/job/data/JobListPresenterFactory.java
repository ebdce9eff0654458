/*
 * Produces a JobRepository for dependency injection from a JobService and a JobListItemMapper, the
 * same inputs JobDetailPresenterFactory uses for JobRepositoryImpl. get() builds through
 * newInstance and then assigns userManager with JobListPresenterMembersInjector. Providers are
 * stored untouched at construction and resolved once per get() call.
 */
package app.job.data;

import dagger.internal.Factory;

import com.zenlenix.hcs.retrofit.JobService;
import com.zenlenix.hcs.ui.model.mapper.JobListItemMapper;

import javax.inject.Provider;

import app.contracts.UserManager;

public final class JobListPresenterFactory implements Factory<JobRepository> {
  @Override
  public JobRepository get() {
      // Each call yields a new JobRepository. userManager is not a constructor argument, so it is
      // written in the next step.
      JobRepository instance = newInstance(jobServiceProvider.get(), jobListItemMapperProvider.get());
      JobListPresenterMembersInjector.injectUserManager(instance, dependencyProvider.get());
    return instance;
  }

  private final Provider<JobService> jobServiceProvider;
  private final Provider<JobListItemMapper> jobListItemMapperProvider;
  private final Provider<UserManager> dependencyProvider;

  public JobListPresenterFactory(Provider<JobService> jobServiceProvider,
      Provider<JobListItemMapper> jobListItemMapperProvider,
      Provider<UserManager> dependencyProvider) {
    this.jobServiceProvider = jobServiceProvider;
    this.jobListItemMapperProvider = jobListItemMapperProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static JobListPresenterFactory create(Provider<JobService> jobServiceProvider,
      Provider<JobListItemMapper> jobListItemMapperProvider,
      Provider<UserManager> dependencyProvider) {
    return new JobListPresenterFactory(jobServiceProvider, jobListItemMapperProvider, dependencyProvider);
  }

  /**
   * Leaves userManager for the caller to set.
   */
  public static JobRepository newInstance(JobService jobService, JobListItemMapper jobListItemMapper) {
    return new JobRepository(jobService, jobListItemMapper);
  }
}
