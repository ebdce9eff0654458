/*
 * Creates a ConstantDataRepository in two steps: newInstance runs the constructor with the
 * ConstantDataService, then get() fills the userManager field through ConstantDataHolderInjector.
 */
package app.driver;

import com.zenlenix.hcs.retrofit.ConstantDataService;

import javax.inject.Provider;

import app.contracts.UserManager;

public final class ConstantDataHolderFactory implements dagger.internal.Factory<ConstantDataRepository> {
    private final Provider<ConstantDataService> constantDataServiceProvider;
    private final Provider<UserManager> repositoryProvider;

    public ConstantDataHolderFactory(Provider<ConstantDataService> constantDataServiceProvider, Provider<UserManager> repositoryProvider) {
        this.constantDataServiceProvider = constantDataServiceProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static ConstantDataHolderFactory create(Provider<ConstantDataService> constantDataServiceProvider, Provider<UserManager> repositoryProvider) {
        return new ConstantDataHolderFactory(constantDataServiceProvider, repositoryProvider);
    }

    public static ConstantDataRepository newInstance(ConstantDataService constantDataService) {
        return new ConstantDataRepository(constantDataService);
    }

    @Override
    public ConstantDataRepository get() {
        // newInstance alone leaves userManager unset; only get() performs the field injection that
        // follows.
        ConstantDataRepository instance = newInstance(this.constantDataServiceProvider.get());
        // Both providers are queried on every get() call, and each call builds a new repository.
        ConstantDataHolderInjector.injectRepository(instance, this.repositoryProvider.get());
        return instance;
    }
}
