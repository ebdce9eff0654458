/*
 * Produces a TripFormRepository from constant data and trip form services plus a trip form mapper
 * and a charge type mapper. create is overloaded: the provider version returns the factory, while
 * the service version returns a repository. get() uses the service version, then
 * TripFormPresenterMembersInjector sets userManager.
 */
package app.job.data;

import dagger.internal.Factory;

import com.zenlenix.hcs.retrofit.ConstantDataService;
import com.zenlenix.hcs.retrofit.TripFormService;
import com.zenlenix.hcs.ui.model.mapper.ChargeTypeMapper;
import com.zenlenix.hcs.ui.model.mapper.TripFormMapper;

import app.contracts.UserManager;

import javax.inject.Provider;

/**
 * Produces TripFormRepository from four providers, each resolved once per get() call, then injects
 * userManager.
 */
public final class TripFormPresenterFactory implements Factory<TripFormRepository> {
  @Override
  public TripFormRepository get() {
      // Java picks the four-argument service overload of create here by argument types, not the
      // provider overload. Arguments follow its parameter order: constant data service, trip form
      // service, trip form mapper, charge type mapper.
      TripFormRepository instance = create(constantDataServiceProvider.get(), tripFormServiceProvider.get(), tripFormMapperProvider.get(), companyChargeTypeMapperProvider.get());
      // Five providers are resolved per call, so two get() calls produce two repositories and ten
      // provider lookups.
      TripFormPresenterMembersInjector.injectUserManager(instance, userManagerProvider.get());
      return instance;
  }

  private final Provider<ConstantDataService> constantDataServiceProvider;
  private final Provider<TripFormService> tripFormServiceProvider;
  private final Provider<TripFormMapper> tripFormMapperProvider;
  private final Provider<ChargeTypeMapper> companyChargeTypeMapperProvider;

  private final Provider<UserManager> userManagerProvider;

  public TripFormPresenterFactory(Provider<ConstantDataService> constantDataServiceProvider,
      Provider<TripFormService> tripFormServiceProvider,
      Provider<TripFormMapper> tripFormMapperProvider,
      Provider<ChargeTypeMapper> companyChargeTypeMapperProvider,
      Provider<UserManager> userManagerProvider) {
    // Assignment order here has no effect; each field is only read later in get().
    this.userManagerProvider = userManagerProvider;
    this.constantDataServiceProvider = constantDataServiceProvider;
    this.tripFormServiceProvider = tripFormServiceProvider;
    this.tripFormMapperProvider = tripFormMapperProvider;
    this.companyChargeTypeMapperProvider = companyChargeTypeMapperProvider;
  }


  public static TripFormPresenterFactory create(
      Provider<ConstantDataService> constantDataServiceProvider,
      Provider<TripFormService> tripFormServiceProvider,
      Provider<TripFormMapper> tripFormMapperProvider,
      Provider<ChargeTypeMapper> companyChargeTypeMapperProvider,
      Provider<UserManager> userManagerProvider) {
    return new TripFormPresenterFactory(constantDataServiceProvider, tripFormServiceProvider, tripFormMapperProvider, companyChargeTypeMapperProvider, userManagerProvider);
  }

  /**
   * Plain constructor call with no userManager injection, used by get().
   */
  public static TripFormRepository create(ConstantDataService constantDataService, TripFormService tripFormService, TripFormMapper tripFormMapper, ChargeTypeMapper chargeTypeMapper) {
    return new TripFormRepository(constantDataService, tripFormService, tripFormMapper, chargeTypeMapper);
  }


}
