/*
 * Builds a JobListPusherSubscriber from a UserManager and a Gson; get() fetches both from their
 * providers on each call and delegates to newInstance, which only runs the constructor.
 */
package app.driver;

import com.google.gson.Gson;

import javax.inject.Provider;

import app.contracts.UserManager;

public final class RouteRepositoryGsonFactory implements dagger.internal.Factory<JobListPusherSubscriber> {
    private final Provider<UserManager> repositoryProvider;
    private final Provider<Gson> gsonProvider;

    public RouteRepositoryGsonFactory(Provider<UserManager> repositoryProvider, Provider<Gson> gsonProvider) {
        this.repositoryProvider = repositoryProvider;
        this.gsonProvider = gsonProvider;
    }

    public static RouteRepositoryGsonFactory create(Provider<UserManager> repositoryProvider, Provider<Gson> gsonProvider) {
        return new RouteRepositoryGsonFactory(repositoryProvider, gsonProvider);
    }

    public static JobListPusherSubscriber newInstance(UserManager userManager, Gson gson) {
        return new JobListPusherSubscriber(userManager, gson);
    }

    @Override
    public JobListPusherSubscriber get() {
        // No field injection follows, so the constructor arguments are all the subscriber receives
        // from this factory.
        return newInstance(this.repositoryProvider.get(), this.gsonProvider.get());
    }
}
