/*
 * Declares the Dagger Android injector for WebViewActivity, with a Builder as its factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.WebViewActivity;

import dagger.android.AndroidInjector;

public interface WebViewActivitySubcomponent extends AndroidInjector<WebViewActivity> {
  interface Builder extends AndroidInjector.Factory<WebViewActivity> {}
}
