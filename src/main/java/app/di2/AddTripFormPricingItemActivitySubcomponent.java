/*
 * Declares the Dagger Android injector for AddTripFormPricingItemActivity; its nested Builder is
 * the AndroidInjector.Factory for that activity.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.AddTripFormPricingItemActivity;

import dagger.android.AndroidInjector;

public interface AddTripFormPricingItemActivitySubcomponent extends AndroidInjector<AddTripFormPricingItemActivity> {
  interface Builder extends AndroidInjector.Factory<AddTripFormPricingItemActivity> {}
}
