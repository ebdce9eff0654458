/*
 * Declares the Dagger Android injector for SupportFragment, with a Builder as its factory.
 */
package app.di2;

import app.joblist.SupportFragment;

import dagger.android.AndroidInjector;

public interface HomeFragmentSubcomponent extends AndroidInjector<SupportFragment> {
  interface Builder extends AndroidInjector.Factory<SupportFragment> {}
}
