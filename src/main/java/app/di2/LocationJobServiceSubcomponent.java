/*
 * Dagger Android injector for LocationJobService's injected members, with the factory type that
 * creates it per service.
 */
package app.di2;

import com.zenlenix.hcs.service.LocationJobService;

import dagger.android.AndroidInjector;

public interface LocationJobServiceSubcomponent extends AndroidInjector<LocationJobService> {
  public interface LocationJobServiceSubcomponentBuilder extends AndroidInjector.Factory<LocationJobService> {}
}
