/*
 * Builds CompanyPairingViewModel2 from three interactors, all passed through its constructor, with
 * no HcsApp and no field injection step. The static create wraps the constructor, and newInstance
 * builds a view model from values already at hand. get ties the two together by resolving each
 * provider first.
 */
package app.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.interactor.ChatInteract;
import app.interactor.DriverInteractor;
import app.interactor.SurveyInteract;

public final class CompanyPairingViewModel2Factory implements Factory<CompanyPairingViewModel2> {
  private final Provider<DriverInteractor> serviceProvider;

  private final Provider<ChatInteract> repoProvider;

  private final Provider<SurveyInteract> helperProvider;

  public CompanyPairingViewModel2Factory(Provider<DriverInteractor> serviceProvider,
      Provider<ChatInteract> repoProvider, Provider<SurveyInteract> helperProvider) {
    this.serviceProvider = serviceProvider;
    this.repoProvider = repoProvider;
    this.helperProvider = helperProvider;
  }

  public static CompanyPairingViewModel2Factory create(Provider<DriverInteractor> serviceProvider,
      Provider<ChatInteract> repoProvider, Provider<SurveyInteract> helperProvider) {
    return new CompanyPairingViewModel2Factory(serviceProvider, repoProvider, helperProvider);
  }

  public static CompanyPairingViewModel2 newInstance(DriverInteractor service, ChatInteract repo,
      SurveyInteract helper) {
    return new CompanyPairingViewModel2(service, repo, helper);
  }

  @Override
  public CompanyPairingViewModel2 get() {
    // The argument order is DriverInteractor, ChatInteract, SurveyInteract. The three types
    // differ, so the compiler catches a swapped provider even though the field names don't match
    // the types.
    return newInstance(serviceProvider.get(), repoProvider.get(), helperProvider.get());
  }
}
