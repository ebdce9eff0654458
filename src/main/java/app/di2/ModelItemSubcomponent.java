package app.di2;

import app.joblist.JobListFragment2;

import dagger.android.AndroidInjector;

/**
 * Injector for JobListFragment2 members.
 */
public interface ModelItemSubcomponent extends AndroidInjector<JobListFragment2> {
  public interface ModelItemSubcomponentBuilder extends AndroidInjector.Factory<JobListFragment2> {}
}
