/*
 * Declares the Dagger Android injector for DeleteAccountPolicyActivity; its nested Builder serves
 * as the AndroidInjector.Factory for it.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.DeleteAccountPolicyActivity;

import dagger.android.AndroidInjector;

public interface DeleteAccountPolicyActivitySubcomponent extends AndroidInjector<DeleteAccountPolicyActivity> {
  interface Builder extends AndroidInjector.Factory<DeleteAccountPolicyActivity> {}
}
