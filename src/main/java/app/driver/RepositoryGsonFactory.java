/*
 * Builds a DriverDevicePusher by handing a UserManager and a Gson to its constructor; get() draws
 * both from their providers on each call, so each call returns a new pusher, and newInstance does
 * the same from values the caller already has.
 */
package app.driver;

import com.google.gson.Gson;

import javax.inject.Provider;

import app.contracts.UserManager;

public final class RepositoryGsonFactory implements dagger.internal.Factory<DriverDevicePusher> {
    private final Provider<UserManager> repositoryProvider;
    private final Provider<Gson> gsonProvider;

    public RepositoryGsonFactory(Provider<UserManager> repositoryProvider, Provider<Gson> gsonProvider) {
        this.repositoryProvider = repositoryProvider;
        this.gsonProvider = gsonProvider;
    }

    public static RepositoryGsonFactory create(Provider<UserManager> repositoryProvider, Provider<Gson> gsonProvider) {
        return new RepositoryGsonFactory(repositoryProvider, gsonProvider);
    }

    public static DriverDevicePusher newInstance(UserManager userManager, Gson gson) {
        return new DriverDevicePusher(userManager, gson);
    }

    @Override
    public DriverDevicePusher get() {
        return newInstance(this.repositoryProvider.get(), this.gsonProvider.get());
    }
}
