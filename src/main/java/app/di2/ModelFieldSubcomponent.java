/*
 * Dagger Android injector type for NavigationFragment, with the factory that creates it per
 * fragment.
 */
package app.di2;

import app.joblist.NavigationFragment;

import dagger.android.AndroidInjector;

public interface ModelFieldSubcomponent extends AndroidInjector<NavigationFragment> {
  public interface ModelFieldSubcomponentBuilder extends AndroidInjector.Factory<NavigationFragment> {}
}
