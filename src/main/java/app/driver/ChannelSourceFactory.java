/*
 * Builds an app.driver PasswordResetRepository from an app.contracts PasswordResetRepository;
 * get() asks sourceProvider for a source on each call and passes it to newInstance.
 */
package app.driver;

import javax.inject.Provider;



public final class ChannelSourceFactory implements dagger.internal.Factory<PasswordResetRepository> {
    /**
     * Holds the contracts-package type, not the same-named app.driver type this factory returns.
     */
    private final Provider<app.contracts.PasswordResetRepository> sourceProvider;

    public ChannelSourceFactory(Provider<app.contracts.PasswordResetRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ChannelSourceFactory create(Provider<app.contracts.PasswordResetRepository> sourceProvider) {
        return new ChannelSourceFactory(sourceProvider);
    }

    public static PasswordResetRepository newInstance(app.contracts.PasswordResetRepository passwordResetDataSource) {
        return new PasswordResetRepository(passwordResetDataSource);
    }

    @Override
    public PasswordResetRepository get() {
        return newInstance(this.sourceProvider.get());
    }
}
