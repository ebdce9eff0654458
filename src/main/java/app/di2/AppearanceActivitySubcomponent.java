/*
 * Declares the Dagger Android injector for AppearanceActivity, with a Builder acting as its
 * factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.AppearanceActivity;

import dagger.android.AndroidInjector;

public interface AppearanceActivitySubcomponent extends AndroidInjector<AppearanceActivity> {
  interface Builder extends AndroidInjector.Factory<AppearanceActivity> {}
}
