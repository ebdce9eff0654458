/*
 * Produces CreatePregateViewModel for Dagger by handing an HcsApp and a JobFormRepository, each
 * taken from its provider, to the view model's constructor.
 */
package app.viewmodel;

import com.zenlenix.hcs.HcsApp;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.driver.JobFormRepository;

public final class CreatePregateViewModelFactory implements Factory<CreatePregateViewModel> {
  private final Provider<HcsApp> appProvider;

  private final Provider<JobFormRepository> dependencyProvider;

  public CreatePregateViewModelFactory(Provider<HcsApp> appProvider,
      Provider<JobFormRepository> dependencyProvider) {
    this.appProvider = appProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static CreatePregateViewModelFactory create(Provider<HcsApp> appProvider,
      Provider<JobFormRepository> dependencyProvider) {
    return new CreatePregateViewModelFactory(appProvider, dependencyProvider);
  }

  /**
   * This can build the view model without providers, from values already at hand.
   */
  public static CreatePregateViewModel newInstance(HcsApp app, JobFormRepository dependency) {
    return new CreatePregateViewModel(app, dependency);
  }

  @Override
  public CreatePregateViewModel get() {
    // Both providers are queried on every call, so each call returns a freshly constructed view
    // model.
    return newInstance(appProvider.get(), dependencyProvider.get());
  }
}
