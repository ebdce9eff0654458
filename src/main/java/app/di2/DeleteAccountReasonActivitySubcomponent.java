/*
 * Declares the Dagger Android injector for DeleteAccountReasonActivity; its nested Builder serves
 * as the AndroidInjector.Factory for it.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.DeleteAccountReasonActivity;

import dagger.android.AndroidInjector;

public interface DeleteAccountReasonActivitySubcomponent extends AndroidInjector<DeleteAccountReasonActivity> {
  interface Builder extends AndroidInjector.Factory<DeleteAccountReasonActivity> {}
}
