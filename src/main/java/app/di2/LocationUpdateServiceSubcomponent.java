/*
 * Declares the Dagger Android injector for LocationUpdateService, with a Builder acting as its
 * factory.
 */
package app.di2;

import com.zenlenix.hcs.service.LocationUpdateService;

import dagger.android.AndroidInjector;

public interface LocationUpdateServiceSubcomponent extends AndroidInjector<LocationUpdateService> {
  interface Builder extends AndroidInjector.Factory<LocationUpdateService> {}
}
