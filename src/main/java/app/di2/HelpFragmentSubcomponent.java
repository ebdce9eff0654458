/*
 * Declares the Dagger Android injector for VehicleFragment, with a Builder as its factory.
 */
package app.di2;

import app.joblist.VehicleFragment;

import dagger.android.AndroidInjector;

public interface HelpFragmentSubcomponent extends AndroidInjector<VehicleFragment> {
  interface Builder extends AndroidInjector.Factory<VehicleFragment> {}
}
