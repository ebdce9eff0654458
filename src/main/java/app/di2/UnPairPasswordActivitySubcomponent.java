/*
 * Declares the Dagger Android injector for UnPairPasswordActivity; its Builder is the
 * AndroidInjector.Factory that builds it.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.UnPairPasswordActivity;

import dagger.android.AndroidInjector;

public interface UnPairPasswordActivitySubcomponent extends AndroidInjector<UnPairPasswordActivity> {
  interface Builder extends AndroidInjector.Factory<UnPairPasswordActivity> {}
}
