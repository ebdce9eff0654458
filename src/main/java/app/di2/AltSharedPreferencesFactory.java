/*
 * Supplies the alternate SharedPreferences binding. Each get asks the Context provider for a value
 * and passes it to provideSharedPreferences, which delegates to
 * PreferencesModule.provideAltSharedPreferences.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AltSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public AltSharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(contextProvider.get());
  }

  public static AltSharedPreferencesFactory create(Provider<Context> contextProvider) {
    return new AltSharedPreferencesFactory(contextProvider);
  }

  /**
   * Callers that already hold a Context can use this directly. A null from the module throws here
   * instead of reaching the caller.
   */
  public static SharedPreferences provideSharedPreferences(Context context) {
    return Preconditions.checkNotNullFromProvides(PreferencesModule.provideAltSharedPreferences(context));
  }
}
