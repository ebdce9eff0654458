/*
 * Declares the Dagger Android injector for SupportFragment2, with a Builder as its factory.
 */
package app.di2;

import app.joblist.SupportFragment2;

import dagger.android.AndroidInjector;

public interface ReportFragmentSubcomponent extends AndroidInjector<SupportFragment2> {
  interface Builder extends AndroidInjector.Factory<SupportFragment2> {}
}
