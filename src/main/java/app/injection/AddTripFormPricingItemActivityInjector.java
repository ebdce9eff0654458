/*
 * Sets AddTripFormPricingItemActivity's public presenter field to the given DriverRateListener; a
 * null instance argument throws NullPointerException.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.AddTripFormPricingItemActivity;

import app.ui.callback.DriverRateListener;

public final class AddTripFormPricingItemActivityInjector {
  public static void injectPresenter(final AddTripFormPricingItemActivity instance,
      final DriverRateListener presenter) {
    instance.presenter = presenter;
  }
}
