/*
 * Declares the Dagger Android injector for RegistrationDetailsFragment, with its Builder acting as
 * the injector factory.
 */
package app.di2;

import app.joblist.RegistrationDetailsFragment;

import dagger.android.AndroidInjector;

public interface ChatFragmentSubcomponent extends AndroidInjector<RegistrationDetailsFragment> {
  interface Builder extends AndroidInjector.Factory<RegistrationDetailsFragment> {}
}
