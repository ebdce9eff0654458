/*
 * Declares the Dagger Android injector that fills an AdditionalUpdateService's injected members,
 * with a factory type that builds it.
 */
package app.di2;

import com.zenlenix.hcs.service.AdditionalUpdateService;

import dagger.android.AndroidInjector;

public interface AdditionalUpdateServiceSubcomponent extends AndroidInjector<AdditionalUpdateService> {
  public interface AdditionalUpdateServiceSubcomponentBuilder extends AndroidInjector.Factory<AdditionalUpdateService> {}
}
