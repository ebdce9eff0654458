/*
 * Declares the Dagger Android injector for TripFormUpdateService, with a Builder acting as its
 * factory.
 */
package app.di2;

import com.zenlenix.hcs.service.TripFormUpdateService;

import dagger.android.AndroidInjector;

public interface TripFormUpdateServiceSubcomponent extends AndroidInjector<TripFormUpdateService> {
  interface Builder extends AndroidInjector.Factory<TripFormUpdateService> {}
}
