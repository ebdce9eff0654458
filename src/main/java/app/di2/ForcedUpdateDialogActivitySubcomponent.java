/*
 * Declares the Dagger Android injector that fills a ForcedUpdateDialogActivity's injected members,
 * and the factory type that builds it.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.ForcedUpdateDialogActivity;

import dagger.android.AndroidInjector;

public interface ForcedUpdateDialogActivitySubcomponent extends AndroidInjector<ForcedUpdateDialogActivity> {
  public interface ForcedUpdateDialogActivitySubcomponentBuilder extends AndroidInjector.Factory<ForcedUpdateDialogActivity> {}
}
