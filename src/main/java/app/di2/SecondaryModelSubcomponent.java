/*
 * Dagger Android injector type for DeliveryFragment, with the factory that creates it per
 * fragment.
 */
package app.di2;

import app.joblist.DeliveryFragment;

import dagger.android.AndroidInjector;

public interface SecondaryModelSubcomponent extends AndroidInjector<DeliveryFragment> {
  public interface SecondaryModelSubcomponentBuilder extends AndroidInjector.Factory<DeliveryFragment> {}
}
