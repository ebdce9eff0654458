/*
 * Dagger factory that yields a LocationManager by passing a Context from its provider to a held
 * LocationModule instance.
 */
package app.di2;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationManagerFactory implements Factory<LocationManager> {
  private final LocationModule module;

  private final Provider<Context> contextProvider;

  public LocationManagerFactory(LocationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static LocationManagerFactory create(LocationModule module,
      Provider<Context> contextProvider) {
    return new LocationManagerFactory(module, contextProvider);
  }

  /**
   * This static path needs no factory object, and a null from the module throws
   * NullPointerException instead of being injected.
   */
  public static LocationManager provideLocationManager(LocationModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationManager(context));
  }

  /**
   * The Context is fetched from the provider again on each call, so the provider's scoping decides
   * which Context the module receives.
   */
  @Override
  public LocationManager get() {
    return provideLocationManager(module, contextProvider.get());
  }
}
