/*
 * Declares the Dagger Android injector for NavigationActivity, with a Builder acting as its
 * factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.NavigationActivity;

import dagger.android.AndroidInjector;

public interface NavigationActivitySubcomponent extends AndroidInjector<NavigationActivity> {
  interface Builder extends AndroidInjector.Factory<NavigationActivity> {}
}
