package app.driver;

import javax.inject.Provider;

import app.contracts.DriverDataSource;

/**
 * Builds a new JobFacade around the provided data source on every get.
 */
public final class SourceFactory implements ja.d_2<JobFacade> {
    private final Provider<DriverDataSource> sourceProvider;

    public SourceFactory(Provider<DriverDataSource> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static SourceFactory create(Provider<DriverDataSource> sourceProvider) {
        return new SourceFactory(sourceProvider);
    }

    /**
     * Builds an instance directly from a given source, without any provider.
     */
    public static JobFacade newInstance(DriverDataSource driverDataSource) {
        return new JobFacade(driverDataSource);
    }

    @Override
    public JobFacade get() {
        return newInstance(this.sourceProvider.get());
    }
}
