/*
 * Dagger Android injector for JobDetailsActivity's injected members, with the factory type that
 * creates it per activity.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.JobDetailsActivity;

import dagger.android.AndroidInjector;

public interface JobDetailsActivitySubcomponent extends AndroidInjector<JobDetailsActivity> {
  public interface JobDetailsActivitySubcomponentBuilder extends AndroidInjector.Factory<JobDetailsActivity> {}
}
