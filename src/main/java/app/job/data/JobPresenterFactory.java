/*
 * Creates a JobPresenter for dependency injection from a JobService, then fills its userManager
 * through JobPresenterMembersInjector. Every get() resolves both providers once and returns a new
 * presenter. create and the constructor only keep the providers.
 */
package app.job.data;

import dagger.internal.Factory;

import com.zenlenix.hcs.retrofit.JobService;

import javax.inject.Provider;

import app.contracts.UserManager;

public final class JobPresenterFactory implements Factory<JobPresenter> {
  @Override
  public JobPresenter get() {
    JobPresenter instance = newInstance(jobServiceProvider.get());
    JobPresenterMembersInjector.injectUserManager(instance, dependencyProvider.get());
    return instance;
  }

  private final Provider<JobService> jobServiceProvider;
  private final Provider<UserManager> dependencyProvider;

  public JobPresenterFactory(
      Provider<JobService> jobServiceProvider, Provider<UserManager> dependencyProvider) {
    this.jobServiceProvider = jobServiceProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static JobPresenterFactory create(
      Provider<JobService> jobServiceProvider, Provider<UserManager> dependencyProvider) {
    return new JobPresenterFactory(jobServiceProvider, dependencyProvider);
  }

  /**
   * Builds the presenter from JobService alone; userManager is left for get() or the caller to
   * set.
   */
  public static JobPresenter newInstance(JobService jobService) {
    return new JobPresenter(jobService);
  }
}
