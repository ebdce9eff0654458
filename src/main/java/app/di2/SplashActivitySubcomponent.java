/*
 * Declares the Dagger Android injector for SplashActivity, with a Builder as its factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.SplashActivity;

import dagger.android.AndroidInjector;

public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity>{
    interface Builder extends AndroidInjector.Factory<SplashActivity> {}
}
