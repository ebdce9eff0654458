/*
 * Declares the Dagger Android injector for TripFormActivity, with a Builder acting as its factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.TripFormActivity;

import dagger.android.AndroidInjector;

public interface TripFormActivitySubcomponent extends AndroidInjector<TripFormActivity> {
  interface Builder extends AndroidInjector.Factory<TripFormActivity> {}
}
