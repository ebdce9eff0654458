/*
 * Declares the Dagger Android injector for TripTypeFormFragment, with a Builder as its factory.
 */
package app.di2;

import app.joblist.TripTypeFormFragment;

import dagger.android.AndroidInjector;

public interface PaymentFragmentSubcomponent extends AndroidInjector<TripTypeFormFragment> {
  interface Builder extends AndroidInjector.Factory<TripTypeFormFragment> {}
}
