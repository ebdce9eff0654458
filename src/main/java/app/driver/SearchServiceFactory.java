/*
 * Builds a DriverRepository around a SearchService, then get() sets driverInteract and userManager
 * through SearchServiceInjector. Every get() calls each provider and returns a new repository.
 */
package app.driver;

import com.zenlenix.hcs.retrofit.SearchService;

import javax.inject.Provider;

import app.interactor.DriverInteractor;
import app.contracts.UserManager;

public final class SearchServiceFactory implements dagger.internal.Factory<DriverRepository> {
    private final Provider<SearchService> searchServiceProvider;
    /**
     * Named optionsProvider, it supplies the DriverInteractor stored in driverInteract.
     */
    private final Provider<DriverInteractor> optionsProvider;
    private final Provider<UserManager> repositoryProvider;

    public SearchServiceFactory(Provider<SearchService> searchServiceProvider, Provider<DriverInteractor> optionsProvider, Provider<UserManager> repositoryProvider) {
        this.searchServiceProvider = searchServiceProvider;
        this.optionsProvider = optionsProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static SearchServiceFactory create(Provider<SearchService> searchServiceProvider, Provider<DriverInteractor> optionsProvider, Provider<UserManager> repositoryProvider) {
        return new SearchServiceFactory(searchServiceProvider, optionsProvider, repositoryProvider);
    }

    /**
     * Runs only the constructor; driverInteract and userManager remain unset.
     */
    public static DriverRepository newInstance(SearchService searchService) {
        return new DriverRepository(searchService);
    }

    @Override
    public DriverRepository get() {
        DriverRepository instance = newInstance(this.searchServiceProvider.get());
        // Options are injected before repository here, the reverse of PromotionVehicleFactory;
        // both happen after construction.
        SearchServiceInjector.injectOptions(instance, this.optionsProvider.get());
        SearchServiceInjector.injectRepository(instance, this.repositoryProvider.get());
        return instance;
    }
}
