/*
 * Dagger Android injector for FAQListActivity's injected members, with the factory type that
 * creates it per activity.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.FAQListActivity;

import dagger.android.AndroidInjector;

public interface FAQListActivitySubcomponent extends AndroidInjector<FAQListActivity> {
  public interface FAQListActivitySubcomponentBuilder extends AndroidInjector.Factory<FAQListActivity> {}
}
