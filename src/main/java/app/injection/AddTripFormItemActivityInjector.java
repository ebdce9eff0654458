/*
 * Writes a TripFormListPresenter into AddTripFormItemActivity's public addTripFormItemPresenter
 * field, replacing whatever reference the field held before.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.AddTripFormItemActivity;

import app.ui.callback.TripFormListPresenter;

public final class AddTripFormItemActivityInjector {
  public static void injectAddTripFormItemPresenter(final AddTripFormItemActivity instance,
      final TripFormListPresenter addTripFormItemPresenter) {
    instance.addTripFormItemPresenter = addTripFormItemPresenter;
  }
}
