/*
 * Declares the Dagger Android injector that fills a GeofenceJobIntentService's injected members,
 * and the factory type that builds it.
 */
package app.di2;

import com.zenlenix.hcs.service.GeofenceJobIntentService;

import dagger.android.AndroidInjector;

public interface GeofenceJobIntentServiceSubcomponent extends AndroidInjector<GeofenceJobIntentService> {
  public interface GeofenceJobIntentServiceSubcomponentBuilder extends AndroidInjector.Factory<GeofenceJobIntentService> {}
}
