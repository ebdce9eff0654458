/*
 * Dagger Android injector type for HistoryFragment, with the factory that creates it per fragment.
 */
package app.di2;

import app.joblist.HistoryFragment;

import dagger.android.AndroidInjector;

public interface ModelRecordSubcomponent extends AndroidInjector<HistoryFragment> {
  public interface ModelRecordSubcomponentBuilder extends AndroidInjector.Factory<HistoryFragment> {}
}
