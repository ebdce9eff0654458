/*
 * Declares the Dagger Android injector for HistoryDailyActivity, with a Builder acting as its
 * factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.HistoryDailyActivity;

import dagger.android.AndroidInjector;

public interface HistoryDailyActivitySubcomponent extends AndroidInjector<HistoryDailyActivity> {
  interface Builder extends AndroidInjector.Factory<HistoryDailyActivity> {}
}
