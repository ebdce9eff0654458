/*
 * Declares the Dagger Android injector for AddTripFormItemActivity; its Builder serves as the
 * AndroidInjector.Factory that creates it.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.AddTripFormItemActivity;

import dagger.android.AndroidInjector;

public interface AddTripFormItemActivitySubcomponent extends AndroidInjector<AddTripFormItemActivity> {
  interface Builder extends AndroidInjector.Factory<AddTripFormItemActivity> {}
}
