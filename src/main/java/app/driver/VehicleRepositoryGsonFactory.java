/*
 * Builds a DriverPairingPusher from a UserManager and a Gson; get() takes both from their
 * providers on every call and hands them to newInstance, which only runs the constructor, so each
 * call yields a new pusher with no later field injection.
 */
package app.driver;

import com.google.gson.Gson;

import javax.inject.Provider;

import app.contracts.UserManager;

public final class VehicleRepositoryGsonFactory implements dagger.internal.Factory<DriverPairingPusher> {
    private final Provider<UserManager> repositoryProvider;
    private final Provider<Gson> gsonProvider;

    public VehicleRepositoryGsonFactory(Provider<UserManager> repositoryProvider, Provider<Gson> gsonProvider) {
        this.repositoryProvider = repositoryProvider;
        this.gsonProvider = gsonProvider;
    }

    public static VehicleRepositoryGsonFactory create(Provider<UserManager> repositoryProvider, Provider<Gson> gsonProvider) {
        return new VehicleRepositoryGsonFactory(repositoryProvider, gsonProvider);
    }

    public static DriverPairingPusher newInstance(UserManager userManager, Gson gson) {
        return new DriverPairingPusher(userManager, gson);
    }

    @Override
    public DriverPairingPusher get() {
        return newInstance(this.repositoryProvider.get(), this.gsonProvider.get());
    }
}
