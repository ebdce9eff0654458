/*
 * Builds a ChatPusherSubscriber from a UserManager and a Gson, both taken from their providers on
 * each get() and passed straight to the constructor with no later field injection.
 */
package app.driver;

import com.google.gson.Gson;

import javax.inject.Provider;

import app.contracts.UserManager;

public final class DriverRepositoryGsonFactory implements dagger.internal.Factory<ChatPusherSubscriber> {
    private final Provider<UserManager> repositoryProvider;
    private final Provider<Gson> gsonProvider;

    public DriverRepositoryGsonFactory(Provider<UserManager> repositoryProvider, Provider<Gson> gsonProvider) {
        this.repositoryProvider = repositoryProvider;
        this.gsonProvider = gsonProvider;
    }

    public static DriverRepositoryGsonFactory create(Provider<UserManager> repositoryProvider, Provider<Gson> gsonProvider) {
        return new DriverRepositoryGsonFactory(repositoryProvider, gsonProvider);
    }

    public static ChatPusherSubscriber newInstance(UserManager userManager, Gson gson) {
        return new ChatPusherSubscriber(userManager, gson);
    }

    @Override
    public ChatPusherSubscriber get() {
        // The UserManager provider is called before the Gson provider, matching the constructor's
        // argument order.
        return newInstance(this.repositoryProvider.get(), this.gsonProvider.get());
    }
}
