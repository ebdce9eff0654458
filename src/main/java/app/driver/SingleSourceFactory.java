/*
 * Builds an app.driver PasswordRepository wrapping an app.contracts PasswordRepository drawn from
 * sourceProvider; each get() returns a new wrapper.
 */
package app.driver;

import javax.inject.Provider;



public final class SingleSourceFactory implements dagger.internal.Factory<PasswordRepository> {
    /**
     * The provider yields the contracts-package type, not the app.driver class of the same name
     * built here.
     */
    private final Provider<app.contracts.PasswordRepository> sourceProvider;

    public SingleSourceFactory(Provider<app.contracts.PasswordRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static SingleSourceFactory create(Provider<app.contracts.PasswordRepository> sourceProvider) {
        return new SingleSourceFactory(sourceProvider);
    }

    public static PasswordRepository newInstance(app.contracts.PasswordRepository passwordDataSource) {
        return new PasswordRepository(passwordDataSource);
    }

    @Override
    public PasswordRepository get() {
        return newInstance(this.sourceProvider.get());
    }
}
