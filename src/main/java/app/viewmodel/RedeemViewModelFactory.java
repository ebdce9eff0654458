/*
 * Dagger factory for RedeemViewModel. create wraps a repository provider. get asks that provider
 * for a repository on each call and hands it to newInstance, which calls the constructor.
 */
package app.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.contracts.RedeemRepository;

/**
 * Builds RedeemViewModel from one RedeemRepository, passed through the constructor only.
 */
public final class RedeemViewModelFactory implements Factory<RedeemViewModel> {
  private final Provider<RedeemRepository> dataProvider;

  public RedeemViewModelFactory(Provider<RedeemRepository> dataProvider) {
    this.dataProvider = dataProvider;
  }

  public static RedeemViewModelFactory create(Provider<RedeemRepository> dataProvider) {
    return new RedeemViewModelFactory(dataProvider);
  }

  /**
   * Builds the view model from a repository already in hand, with no provider involved.
   */
  public static RedeemViewModel newInstance(RedeemRepository data) {
    return new RedeemViewModel(data);
  }

  @Override
  public RedeemViewModel get() {
    // A new view model is built on every call, and nothing is cached here.
    return newInstance(dataProvider.get());
  }
}
