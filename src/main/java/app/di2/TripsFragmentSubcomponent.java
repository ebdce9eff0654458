/*
 * Declares the Dagger Android injector for QrScanFragment, with a Builder as its factory.
 */
package app.di2;

import app.joblist.QrScanFragment;

import dagger.android.AndroidInjector;

public interface TripsFragmentSubcomponent extends AndroidInjector<QrScanFragment> {
  interface Builder extends AndroidInjector.Factory<QrScanFragment> {}
}
