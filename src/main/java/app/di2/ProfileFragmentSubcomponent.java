/*
 * Declares the Dagger Android injector for ProfileFragment, with a Builder as its factory.
 */
package app.di2;

import app.joblist.ProfileFragment;

import dagger.android.AndroidInjector;

public interface ProfileFragmentSubcomponent extends AndroidInjector<ProfileFragment> {
  interface Builder extends AndroidInjector.Factory<ProfileFragment> {}
}
