package app.di2;

import com.zenlenix.hcs.view.activity.AddTripFormPricingItemActivity;

import app.navigation.AddTripFormPricingItemPresenter;

import ja.d_2;
import ja.h_2;

public final class AddTripFormPricingItemPresenterFactory implements d_2<AddTripFormPricingItemPresenter> {
  /**
   * Builds the presenter from the given activity through PresentationModule; the result passes
   * through h_2.e.
   */
  public static AddTripFormPricingItemPresenter providePresenter(AddTripFormPricingItemActivity view) {
    return h_2.e(PresentationModule.provideAddTripFormPricingItemPresenter(view));
  }
}
