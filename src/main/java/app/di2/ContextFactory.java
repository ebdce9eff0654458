/*
 * Supplies the Context binding. Each get asks the HcsApp provider for the app and passes it to
 * provideContext, which defers to AppModule.provideAppContext.
 */
package app.di2;

import android.content.Context;

import com.zenlenix.hcs.HcsApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextFactory implements Factory<Context> {
  private final Provider<HcsApp> appProvider;

  public ContextFactory(Provider<HcsApp> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    return provideContext(appProvider.get());
  }

  /**
   * Wraps the provider without calling it, so the app is first read when get runs.
   */
  public static ContextFactory create(Provider<HcsApp> appProvider) {
    return new ContextFactory(appProvider);
  }

  /**
   * Turns the HcsApp into the Context binding through AppModule; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static Context provideContext(HcsApp app) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideAppContext(app));
  }
}
