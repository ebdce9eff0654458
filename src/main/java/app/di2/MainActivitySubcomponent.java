/*
 * Declares the Dagger Android injector for MainActivity, with a Builder as its factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.MainActivity;

import dagger.android.AndroidInjector;

public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    interface Builder extends AndroidInjector.Factory<MainActivity> {}
}
