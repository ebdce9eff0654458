/*
 * Declares the Dagger Android injector for SettingsFragment, with a Builder as its factory.
 */
package app.di2;

import app.joblist.SettingsFragment;

import dagger.android.AndroidInjector;

public interface JobFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
  interface Builder extends AndroidInjector.Factory<SettingsFragment> {}
}
