/*
 * Dagger Android injector for FAQGuideActivity's injected members, with the factory type that
 * creates it per activity.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.FAQGuideActivity;

import dagger.android.AndroidInjector;

public interface FAQGuideActivitySubcomponent extends AndroidInjector<FAQGuideActivity> {
  public interface FAQGuideActivitySubcomponentBuilder extends AndroidInjector.Factory<FAQGuideActivity> {}
}
