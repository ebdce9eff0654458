/*
 * Builds a JobFacade around a DriverRepository2 drawn from sourceProvider, creating a new facade
 * on every get(); newInstance builds one from a DriverRepository2 the caller already holds.
 */
package app.driver;

import javax.inject.Provider;

import app.contracts.DriverRepository2;

public final class SourceFactory implements dagger.internal.Factory<JobFacade> {
    private final Provider<DriverRepository2> sourceProvider;

    public SourceFactory(Provider<DriverRepository2> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static SourceFactory create(Provider<DriverRepository2> sourceProvider) {
        return new SourceFactory(sourceProvider);
    }

    public static JobFacade newInstance(DriverRepository2 driverDataSource) {
        return new JobFacade(driverDataSource);
    }

    @Override
    public JobFacade get() {
        return newInstance(this.sourceProvider.get());
    }
}
