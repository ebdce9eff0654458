/*
 * Declares the Dagger Android injector for SignInActivity, with a Builder as its factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.SignInActivity;

import dagger.android.AndroidInjector;

public interface SignInActivitySubcomponent extends AndroidInjector<SignInActivity> {
    interface Builder extends AndroidInjector.Factory<SignInActivity> {}
}
