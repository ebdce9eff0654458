/*
 * Dagger Android injector for JobDetailsActivityOET's injected members, with the factory type that
 * creates it per activity.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.JobDetailsActivityOET;

import dagger.android.AndroidInjector;

public interface JobDetailsActivityOETSubcomponent extends AndroidInjector<JobDetailsActivityOET> {
  public interface JobDetailsActivityOETSubcomponentBuilder extends AndroidInjector.Factory<JobDetailsActivityOET> {}
}
