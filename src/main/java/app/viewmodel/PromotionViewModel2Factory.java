package app.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.contracts.RedeemRepository;

/**
 * Builds PromotionViewModel2 from one RedeemRepository, passed through the constructor only.
 */
public final class PromotionViewModel2Factory implements Factory<PromotionViewModel2> {
  private final Provider<RedeemRepository> dataProvider;

  public PromotionViewModel2Factory(Provider<RedeemRepository> dataProvider) {
    this.dataProvider = dataProvider;
  }

  public static PromotionViewModel2Factory create(Provider<RedeemRepository> dataProvider) {
    return new PromotionViewModel2Factory(dataProvider);
  }

  public static PromotionViewModel2 newInstance(RedeemRepository data) {
    return new PromotionViewModel2(data);
  }

  @Override
  public PromotionViewModel2 get() {
    // A new view model is built on every call, and nothing is cached here.
    return newInstance(dataProvider.get());
  }
}
