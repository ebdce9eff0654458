package app.driver;

import javax.inject.Provider;

import app.contracts.PasswordDataSource;

/**
 * Builds a new PasswordRepository around the provided data source on every get.
 */
public final class SingleSourceFactory implements ja.d_2<PasswordRepository> {
    private final Provider<PasswordDataSource> sourceProvider;

    public SingleSourceFactory(Provider<PasswordDataSource> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static SingleSourceFactory create(Provider<PasswordDataSource> sourceProvider) {
        return new SingleSourceFactory(sourceProvider);
    }

    /**
     * Builds an instance directly from a given source, without any provider.
     */
    public static PasswordRepository newInstance(PasswordDataSource passwordDataSource) {
        return new PasswordRepository(passwordDataSource);
    }

    @Override
    public PasswordRepository get() {
        return newInstance(this.sourceProvider.get());
    }
}
