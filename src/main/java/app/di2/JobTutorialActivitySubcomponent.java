/*
 * Dagger Android injector for JobTutorialActivity's injected members, with the factory type that
 * creates it per activity.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.JobTutorialActivity;

import dagger.android.AndroidInjector;

public interface JobTutorialActivitySubcomponent extends AndroidInjector<JobTutorialActivity> {
  public interface JobTutorialActivitySubcomponentBuilder extends AndroidInjector.Factory<JobTutorialActivity> {}
}
