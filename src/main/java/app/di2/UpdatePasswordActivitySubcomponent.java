/*
 * Declares the Dagger Android injector for UpdatePasswordActivity; its Builder is the
 * AndroidInjector.Factory that builds it.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.UpdatePasswordActivity;

import dagger.android.AndroidInjector;

public interface UpdatePasswordActivitySubcomponent extends AndroidInjector<UpdatePasswordActivity> {
    interface Builder extends AndroidInjector.Factory<UpdatePasswordActivity> {}
}
