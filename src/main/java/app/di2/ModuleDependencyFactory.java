package app.di2;

import app.locationsettings.LocationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies LocationSettings from the held LocationModule instance. No other inputs are used, so
 * results depend only on that module.
 */
public final class ModuleDependencyFactory implements Factory<LocationSettings> {
  private final LocationModule module;

  public ModuleDependencyFactory(LocationModule module) {
    this.module = module;
  }

  public static ModuleDependencyFactory create(LocationModule module) {
    return new ModuleDependencyFactory(module);
  }

  /**
   * Throws if the module returns null settings.
   */
  public static LocationSettings provideDependency(LocationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationSettings());
  }

  @Override
  public LocationSettings get() {
    return provideDependency(module);
  }
}
