/*
 * Declares the Dagger Android injector for CheckTripFormActivity; its Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.CheckTripFormActivity;

import dagger.android.AndroidInjector;

public interface CheckTripFormActivitySubcomponent extends AndroidInjector<CheckTripFormActivity> {
    interface Builder extends AndroidInjector.Factory<CheckTripFormActivity> {}
}
