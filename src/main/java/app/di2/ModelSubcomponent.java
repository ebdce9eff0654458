/*
 * Dagger Android injector type for ChatFragment, with the factory that creates it per fragment.
 */
package app.di2;

import app.joblist.ChatFragment;

import dagger.android.AndroidInjector;

public interface ModelSubcomponent extends AndroidInjector<ChatFragment> {
  public interface ModelSubcomponentBuilder extends AndroidInjector.Factory<ChatFragment> {}
}
