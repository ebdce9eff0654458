/*
 * Builds a CredentialsStore around the SharedPreferences supplied by preferencesProvider, creating
 * a new store on each get(); newInstance builds one from a SharedPreferences the caller already
 * holds.
 */
package app.driver;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class PreferencesStoreFactory implements dagger.internal.Factory<CredentialsStore> {
    private final Provider<SharedPreferences> preferencesProvider;

    public PreferencesStoreFactory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferencesStoreFactory create(Provider<SharedPreferences> preferencesProvider) {
        return new PreferencesStoreFactory(preferencesProvider);
    }

    public static CredentialsStore newInstance(SharedPreferences sharedPreferences) {
        return new CredentialsStore(sharedPreferences);
    }

    @Override
    public CredentialsStore get() {
        return newInstance(this.preferencesProvider.get());
    }
}
