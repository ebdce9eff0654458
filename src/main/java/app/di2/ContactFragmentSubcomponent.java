/*
 * Declares the Dagger Android injector for SurchargeTypeFragment, with a Builder as its factory.
 */
package app.di2;

import app.joblist.SurchargeTypeFragment;

import dagger.android.AndroidInjector;

public interface ContactFragmentSubcomponent extends AndroidInjector<SurchargeTypeFragment> {
  interface Builder extends AndroidInjector.Factory<SurchargeTypeFragment> {}
}
