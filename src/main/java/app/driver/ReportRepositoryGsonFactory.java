/*
 * Builds a PasswordChangeEventListener from a UserManager and a Gson, taken from their providers
 * on every get() and passed straight to the constructor with no later field injection; newInstance
 * skips the providers for callers holding both values.
 */
package app.driver;

import com.google.gson.Gson;

import javax.inject.Provider;

import app.contracts.UserManager;

public final class ReportRepositoryGsonFactory implements dagger.internal.Factory<PasswordChangeEventListener> {
    private final Provider<UserManager> repositoryProvider;
    private final Provider<Gson> gsonProvider;

    public ReportRepositoryGsonFactory(Provider<UserManager> repositoryProvider, Provider<Gson> gsonProvider) {
        this.repositoryProvider = repositoryProvider;
        this.gsonProvider = gsonProvider;
    }

    public static ReportRepositoryGsonFactory create(Provider<UserManager> repositoryProvider, Provider<Gson> gsonProvider) {
        return new ReportRepositoryGsonFactory(repositoryProvider, gsonProvider);
    }

    public static PasswordChangeEventListener newInstance(UserManager userManager, Gson gson) {
        return new PasswordChangeEventListener(userManager, gson);
    }

    @Override
    public PasswordChangeEventListener get() {
        // Providers are queried in argument order, UserManager first.
        return newInstance(this.repositoryProvider.get(), this.gsonProvider.get());
    }
}
