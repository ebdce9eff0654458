package app.driver;

import javax.inject.Provider;

import app.contracts.PasswordResetDataSource;

/**
 * Builds a new PasswordResetRepository around the provided data source on every get.
 */
public final class ChannelSourceFactory implements ja.d_2<PasswordResetRepository> {
    private final Provider<PasswordResetDataSource> sourceProvider;

    public ChannelSourceFactory(Provider<PasswordResetDataSource> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ChannelSourceFactory create(Provider<PasswordResetDataSource> sourceProvider) {
        return new ChannelSourceFactory(sourceProvider);
    }

    /**
     * Builds an instance directly from a given source, without any provider or caching.
     */
    public static PasswordResetRepository newInstance(PasswordResetDataSource passwordResetDataSource) {
        return new PasswordResetRepository(passwordResetDataSource);
    }

    @Override
    public PasswordResetRepository get() {
        return newInstance(this.sourceProvider.get());
    }
}
