/*
 * Dagger Android injector type for JobListFragment, with the factory that creates it per fragment.
 */
package app.di2;

import app.joblist.JobListFragment;

import dagger.android.AndroidInjector;

public interface TertiaryModelSubcomponent extends AndroidInjector<JobListFragment> {
  public interface TertiaryModelSubcomponentBuilder extends AndroidInjector.Factory<JobListFragment> {}
}
