/*
 * Supplies the main SharedPreferences binding. Each get asks the Context provider for a value and
 * passes it to provideSharedPreferences, which defers to
 * PreferencesModule.provideSharedPreferences.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public SharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(contextProvider.get());
  }

  public static SharedPreferencesFactory create(Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(contextProvider);
  }

  /**
   * Callers holding a Context can use this directly. A null from the module throws here rather
   * than being returned.
   */
  public static SharedPreferences provideSharedPreferences(Context context) {
    return Preconditions.checkNotNullFromProvides(PreferencesModule.provideSharedPreferences(context));
  }
}
