package app.di2;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FusedLocationProviderClient from a LocationModule instance and a Context. The module is held by
 * instance, so its state is shared across every get().
 */
public final class AppContextDependencyFactory implements Factory<FusedLocationProviderClient> {
  private final LocationModule module;

  private final Provider<Context> contextProvider;

  public AppContextDependencyFactory(LocationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static AppContextDependencyFactory create(LocationModule module,
      Provider<Context> contextProvider) {
    return new AppContextDependencyFactory(module, contextProvider);
  }

  /**
   * Context is resolved on each call, so the client is built against the current provided Context.
   * A null result throws.
   */
  public static FusedLocationProviderClient provideDependency(LocationModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationClient(context));
  }

  @Override
  public FusedLocationProviderClient get() {
    return provideDependency(module, contextProvider.get());
  }
}
