/*
 * Declares the Dagger Android injector for SurveyActivity, with a Builder as its factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.SurveyActivity;

import dagger.android.AndroidInjector;

public interface SurveyActivitySubcomponent extends AndroidInjector<SurveyActivity> {
  interface Builder extends AndroidInjector.Factory<SurveyActivity> {}
}
