/*
 * Declares the Dagger Android injector that fills a HistoryMonthlyActivity's injected members, and
 * the factory type that builds it.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.HistoryMonthlyActivity;

import dagger.android.AndroidInjector;

public interface HistoryMonthlyActivitySubcomponent extends AndroidInjector<HistoryMonthlyActivity> {
  public interface HistoryMonthlyActivitySubcomponentBuilder extends AndroidInjector.Factory<HistoryMonthlyActivity> {}
}
