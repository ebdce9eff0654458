/*
 * Declares the Dagger Android injector for DeleteAccountSuccessActivity; its nested Builder serves
 * as the AndroidInjector.Factory for it.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.DeleteAccountSuccessActivity;

import dagger.android.AndroidInjector;

public interface DeleteAccountSuccessActivitySubcomponent extends AndroidInjector<DeleteAccountSuccessActivity> {
  interface Builder extends AndroidInjector.Factory<DeleteAccountSuccessActivity> {}
}
