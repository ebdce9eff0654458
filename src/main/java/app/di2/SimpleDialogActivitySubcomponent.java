/*
 * Declares the Dagger Android injector for SimpleDialogActivity, with a Builder acting as its
 * factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.SimpleDialogActivity;

import dagger.android.AndroidInjector;

public interface SimpleDialogActivitySubcomponent extends AndroidInjector<SimpleDialogActivity> {
  interface Builder extends AndroidInjector.Factory<SimpleDialogActivity> {}
}
