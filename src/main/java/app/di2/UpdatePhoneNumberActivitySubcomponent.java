/*
 * Declares the Dagger Android injector for UpdatePhoneNumberActivity; its Builder is the
 * AndroidInjector.Factory that builds it.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.UpdatePhoneNumberActivity;

import dagger.android.AndroidInjector;

public interface UpdatePhoneNumberActivitySubcomponent extends AndroidInjector<UpdatePhoneNumberActivity> {
  interface Builder extends AndroidInjector.Factory<UpdatePhoneNumberActivity> {}
}
