/*
 * Declares the Dagger Android injector for AddChargeActivity, with its Builder acting as the
 * injector factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.AddChargeActivity;

import dagger.android.AndroidInjector;

public interface AddChargeActivitySubcomponent extends AndroidInjector<AddChargeActivity> {
    interface Builder extends AndroidInjector.Factory<AddChargeActivity> {}
}
