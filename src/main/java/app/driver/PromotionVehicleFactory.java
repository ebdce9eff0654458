/*
 * Builds a DriverDataRepository: the constructor takes a PromotionService and a VehicleService,
 * then get() sets userManager and driverInteract through PromotionMembersInjector. Each get()
 * calls all four providers and returns a new object.
 */
package app.driver;

import com.zenlenix.hcs.retrofit.VehicleService;
import com.zenlenix.hcs.service.PromotionService;

import javax.inject.Provider;

import app.interactor.DriverInteractor;
import app.contracts.UserManager;

public final class PromotionVehicleFactory implements dagger.internal.Factory<DriverDataRepository> {
    private final Provider<PromotionService> promotionServiceProvider;
    private final Provider<VehicleService> vehicleServiceProvider;
    private final Provider<UserManager> repositoryProvider;
    /**
     * Named optionsProvider, but it supplies the DriverInteractor that lands in the driverInteract
     * field.
     */
    private final Provider<DriverInteractor> optionsProvider;

    public PromotionVehicleFactory(Provider<PromotionService> promotionServiceProvider, Provider<VehicleService> vehicleServiceProvider, Provider<UserManager> repositoryProvider, Provider<DriverInteractor> optionsProvider) {
        this.promotionServiceProvider = promotionServiceProvider;
        this.vehicleServiceProvider = vehicleServiceProvider;
        this.repositoryProvider = repositoryProvider;
        this.optionsProvider = optionsProvider;
    }

    public static PromotionVehicleFactory create(Provider<PromotionService> promotionServiceProvider, Provider<VehicleService> vehicleServiceProvider, Provider<UserManager> repositoryProvider, Provider<DriverInteractor> optionsProvider) {
        return new PromotionVehicleFactory(promotionServiceProvider, vehicleServiceProvider, repositoryProvider, optionsProvider);
    }

    /**
     * Constructor-only path; the two injected fields stay unset unless the caller injects them.
     */
    public static DriverDataRepository newInstance(PromotionService promotionService, VehicleService vehicleService) {
        return new DriverDataRepository(promotionService, vehicleService);
    }

    @Override
    public DriverDataRepository get() {
        DriverDataRepository instance = newInstance(this.promotionServiceProvider.get(), this.vehicleServiceProvider.get());
        // Repository is injected before options; both run only after the constructor, so neither
        // field is set while it executes.
        PromotionMembersInjector.injectRepository(instance, this.repositoryProvider.get());
        PromotionMembersInjector.injectOptions(instance, this.optionsProvider.get());
        return instance;
    }
}
