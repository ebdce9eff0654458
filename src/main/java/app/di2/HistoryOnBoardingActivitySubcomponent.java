/*
 * Declares the Dagger Android injector that fills a HistoryOnBoardingActivity's injected members,
 * and the factory type that builds it.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.HistoryOnBoardingActivity;

import dagger.android.AndroidInjector;

public interface HistoryOnBoardingActivitySubcomponent extends AndroidInjector<HistoryOnBoardingActivity> {
  public interface HistoryOnBoardingActivitySubcomponentBuilder extends AndroidInjector.Factory<HistoryOnBoardingActivity> {}
}
