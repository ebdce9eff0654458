/*
 * Builds a NewJobEventListener by passing a UserManager and a Gson to its constructor; get() pulls
 * both from their providers on each call, so every call yields a separate listener.
 */
package app.driver;

import com.google.gson.Gson;

import javax.inject.Provider;

import app.contracts.UserManager;

public final class TripRepositoryGsonFactory implements dagger.internal.Factory<NewJobEventListener> {
    private final Provider<UserManager> repositoryProvider;
    private final Provider<Gson> gsonProvider;

    public TripRepositoryGsonFactory(Provider<UserManager> repositoryProvider, Provider<Gson> gsonProvider) {
        this.repositoryProvider = repositoryProvider;
        this.gsonProvider = gsonProvider;
    }

    public static TripRepositoryGsonFactory create(Provider<UserManager> repositoryProvider, Provider<Gson> gsonProvider) {
        return new TripRepositoryGsonFactory(repositoryProvider, gsonProvider);
    }

    public static NewJobEventListener newInstance(UserManager userManager, Gson gson) {
        return new NewJobEventListener(userManager, gson);
    }

    @Override
    public NewJobEventListener get() {
        // No members are injected afterwards; UserManager is fetched before Gson, in argument
        // order.
        return newInstance(this.repositoryProvider.get(), this.gsonProvider.get());
    }
}
