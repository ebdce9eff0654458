/*
 * Declares the Dagger Android injector for RegistrationVerificationFragment; its Builder is the
 * AndroidInjector.Factory that builds it.
 */
package app.di2;

import app.joblist.RegistrationVerificationFragment;

import dagger.android.AndroidInjector;

public interface MapFragmentSubcomponent extends AndroidInjector<RegistrationVerificationFragment> {
  interface Builder extends AndroidInjector.Factory<RegistrationVerificationFragment> {}
}
