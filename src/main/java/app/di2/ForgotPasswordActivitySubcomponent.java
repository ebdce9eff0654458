/*
 * Declares the Dagger Android injector that fills a ForgotPasswordActivity's injected members, and
 * the factory type that builds it.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.ForgotPasswordActivity;

import dagger.android.AndroidInjector;

public interface ForgotPasswordActivitySubcomponent extends AndroidInjector<ForgotPasswordActivity> {
  public interface ForgotPasswordActivitySubcomponentBuilder extends AndroidInjector.Factory<ForgotPasswordActivity> {}
}
