/*
 * Keeps two providers and does nothing else at construction. SupportPresenterMembersInjector
 * performs the field write that completes each presenter.
 */
package app.job.data;

import dagger.internal.Factory;

import com.zenlenix.hcs.retrofit.SupportService;

import app.contracts.UserManager;

import javax.inject.Provider;

/**
 * Dagger factory for SupportPresenter. Each get() call builds a new presenter from a freshly
 * resolved SupportService, then injects userManager.
 */
public final class SupportPresenterFactory implements Factory<SupportPresenter> {
  @Override
  public SupportPresenter get() {
    // The UserManager provider is resolved only after construction. If it throws, the new
    // presenter is discarded, since get() returns only after both steps succeed.
    SupportPresenter instance = newInstance(supportServiceProvider.get());
    SupportPresenterMembersInjector.injectUserManager(instance, userManagerProvider.get());
    return instance;
  }

  private final Provider<SupportService> supportServiceProvider;

  private final Provider<UserManager> userManagerProvider;

  public SupportPresenterFactory(Provider<SupportService> supportServiceProvider,
      Provider<UserManager> userManagerProvider) {
    this.supportServiceProvider = supportServiceProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static SupportPresenterFactory create(Provider<SupportService> supportServiceProvider,
      Provider<UserManager> userManagerProvider) {
    return new SupportPresenterFactory(supportServiceProvider, userManagerProvider);
  }

  /**
   * Static path that constructs without injection; this code assigns no userManager to the
   * returned presenter.
   */
  public static SupportPresenter newInstance(SupportService supportService) {
    return new SupportPresenter(supportService);
  }
}
