package app.job.data;

import dagger.internal.Factory;

import com.zenlenix.hcs.retrofit.SupportService;

import javax.inject.Provider;

/**
 * Dagger factory for SupportPresenter. Each get() call builds a new presenter from a freshly
 * resolved SupportService; userManager is not injected here, so it stays unset unless
 * SupportPresenterMembersInjector is called.
 */
public final class SupportPresenterFactory implements Factory<SupportPresenter> {
  @Override
  public SupportPresenter get() {
    return newInstance(supportServiceProvider.get());
  }

  private final Provider<SupportService> supportServiceProvider;

  public SupportPresenterFactory(Provider<SupportService> supportServiceProvider) {
    this.supportServiceProvider = supportServiceProvider;
  }

  public static SupportPresenterFactory create(Provider<SupportService> supportServiceProvider) {
    return new SupportPresenterFactory(supportServiceProvider);
  }

  public static SupportPresenter newInstance(SupportService supportService) {
    return new SupportPresenter(supportService);
  }
}
