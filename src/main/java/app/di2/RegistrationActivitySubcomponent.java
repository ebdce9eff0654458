/*
 * Declares the Dagger Android injector for RegistrationActivity, with a Builder acting as its
 * factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.RegistrationActivity;

import dagger.android.AndroidInjector;

public interface RegistrationActivitySubcomponent extends AndroidInjector<RegistrationActivity> {
    interface Builder extends AndroidInjector.Factory<RegistrationActivity> {}
}
