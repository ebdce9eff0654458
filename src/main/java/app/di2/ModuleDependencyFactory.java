package app.di2;

import com.google.android.gms.common.GoogleApiAvailability;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies GoogleApiAvailability from the held LocationModule instance. No other inputs are used, so
 * results depend only on that module.
 */
public final class ModuleDependencyFactory implements Factory<GoogleApiAvailability> {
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
  public static GoogleApiAvailability provideDependency(LocationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationSettings());
  }

  @Override
  public GoogleApiAvailability get() {
    return provideDependency(module);
  }
}
