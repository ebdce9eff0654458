/*
 * Dagger Android injector for FeedbackActivity's injected members, with the factory type that
 * creates it per activity.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.FeedbackActivity;

import dagger.android.AndroidInjector;

public interface FeedbackActivitySubcomponent extends AndroidInjector<FeedbackActivity> {
  public interface FeedbackActivitySubcomponentBuilder extends AndroidInjector.Factory<FeedbackActivity> {}
}
