/*
 * Declares the Dagger Android injector for PusherEventsListenerService; its Builder is the
 * AndroidInjector.Factory for it.
 */
package app.di2;

import com.zenlenix.hcs.service.PusherEventsListenerService;

import dagger.android.AndroidInjector;

public interface PusherEventsListenerServiceSubcomponent extends AndroidInjector<PusherEventsListenerService> {
  interface Builder extends AndroidInjector.Factory<PusherEventsListenerService> {}
}
