package app.di2;

import com.zenlenix.hcs.view.activity.AddTripFormPricingItemActivity;

import app.navigation.AddTripFormPricingItemPresenter;

import dagger.internal.Preconditions;

public final class AddTripFormPricingItemPresenterFactory {
  /**
   * Builds the presenter from the given activity through PresentationModule; the result passes
   * through Preconditions.checkNotNullFromProvides.
   */
  public static AddTripFormPricingItemPresenter providePresenter(AddTripFormPricingItemActivity view) {
    return Preconditions.checkNotNullFromProvides(PresentationModule.provideAddTripFormPricingItemPresenter(view));
  }
}
