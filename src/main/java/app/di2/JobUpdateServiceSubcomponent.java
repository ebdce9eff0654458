/*
 * Dagger Android injector for JobUpdateService's injected members, with the factory type that
 * creates it per service.
 */
package app.di2;

import com.zenlenix.hcs.service.JobUpdateService;

import dagger.android.AndroidInjector;

public interface JobUpdateServiceSubcomponent extends AndroidInjector<JobUpdateService> {
  public interface JobUpdateServiceSubcomponentBuilder extends AndroidInjector.Factory<JobUpdateService> {}
}
