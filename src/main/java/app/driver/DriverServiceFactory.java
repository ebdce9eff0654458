/*
 * Builds a SignInRepository: get() pulls a LoginRepository, a MessageCipher and a DriverService
 * for the constructor, then sets the userManager field through DriverRepositoryInjector. Each
 * get() makes fresh provider calls and a new instance.
 */
package app.driver;

import com.zenlenix.hcs.retrofit.DriverService;

import javax.inject.Provider;

import app.contracts.LoginRepository;
import app.contracts.MessageCipher;
import app.contracts.UserManager;

public final class DriverServiceFactory implements dagger.internal.Factory<SignInRepository> {
    /**
     * The first three providers feed the constructor in declaration order; repositoryProvider
     * feeds only the injection after construction.
     */
    private final Provider<LoginRepository> firstSourceProvider;
    private final Provider<MessageCipher> secondSourceProvider;
    private final Provider<DriverService> driverServiceProvider;
    private final Provider<UserManager> repositoryProvider;

    public DriverServiceFactory(Provider<LoginRepository> firstSourceProvider, Provider<MessageCipher> secondSourceProvider, Provider<DriverService> driverServiceProvider, Provider<UserManager> repositoryProvider) {
        this.firstSourceProvider = firstSourceProvider;
        this.secondSourceProvider = secondSourceProvider;
        this.driverServiceProvider = driverServiceProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static DriverServiceFactory create(Provider<LoginRepository> firstSourceProvider, Provider<MessageCipher> secondSourceProvider, Provider<DriverService> driverServiceProvider, Provider<UserManager> repositoryProvider) {
        return new DriverServiceFactory(firstSourceProvider, secondSourceProvider, driverServiceProvider, repositoryProvider);
    }

    /**
     * Leaves userManager unset; only get() follows it with
     * DriverRepositoryInjector.injectRepository.
     */
    public static SignInRepository newInstance(LoginRepository loginRepository, MessageCipher messageCipher, DriverService driverService) {
        return new SignInRepository(loginRepository, messageCipher, driverService);
    }

    @Override
    public SignInRepository get() {
        SignInRepository instance = newInstance(this.firstSourceProvider.get(), this.secondSourceProvider.get(), this.driverServiceProvider.get());
        // Injection runs after the constructor returns, so the constructor cannot see userManager.
        DriverRepositoryInjector.injectRepository(instance, this.repositoryProvider.get());
        return instance;
    }
}
