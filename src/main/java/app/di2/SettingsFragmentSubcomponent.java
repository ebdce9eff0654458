/*
 * Declares the Dagger Android injector for PromotionFragment, with a Builder as its factory.
 */
package app.di2;

import app.joblist.PromotionFragment;

import dagger.android.AndroidInjector;

public interface SettingsFragmentSubcomponent extends AndroidInjector<PromotionFragment> {
  interface Builder extends AndroidInjector.Factory<PromotionFragment> {}
}
