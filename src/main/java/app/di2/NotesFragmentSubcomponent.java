/*
 * Declares the Dagger Android injector for RegistrationPasswordFragment, with a Builder acting as
 * its factory.
 */
package app.di2;

import app.joblist.RegistrationPasswordFragment;

import dagger.android.AndroidInjector;

public interface NotesFragmentSubcomponent extends AndroidInjector<RegistrationPasswordFragment> {
  interface Builder extends AndroidInjector.Factory<RegistrationPasswordFragment> {}
}
