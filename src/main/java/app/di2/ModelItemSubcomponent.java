/*
 * Pairs that injector with its factory type, which builds an injector for each JobListFragmentOET
 * instance it is given.
 */
package app.di2;

import app.joblist.JobListFragmentOET;

import dagger.android.AndroidInjector;

/**
 * Injector for JobListFragmentOET members.
 */
public interface ModelItemSubcomponent extends AndroidInjector<JobListFragmentOET> {
  public interface ModelItemSubcomponentBuilder extends AndroidInjector.Factory<JobListFragmentOET> {}
}
