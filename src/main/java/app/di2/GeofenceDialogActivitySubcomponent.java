/*
 * Declares the Dagger Android injector that fills a GeofenceDialogActivity's injected members, and
 * the factory type that builds it.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.GeofenceDialogActivity;

import dagger.android.AndroidInjector;

public interface GeofenceDialogActivitySubcomponent extends AndroidInjector<GeofenceDialogActivity> {
  public interface GeofenceDialogActivitySubcomponentBuilder extends AndroidInjector.Factory<GeofenceDialogActivity> {}
}
