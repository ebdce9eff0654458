/*
 * Declares the Dagger Android injector for RedeemActivity, with a Builder as its factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.RedeemActivity;

import dagger.android.AndroidInjector;

public interface RedeemActivitySubcomponent extends AndroidInjector<RedeemActivity> {
  interface Builder extends AndroidInjector.Factory<RedeemActivity> {}
}
