/*
 * Declares the Dagger Android injector for NotificationsMessagingService; its nested Builder
 * serves as the AndroidInjector.Factory for it.
 */
package app.di2;

import com.zenlenix.hcs.service.NotificationsMessagingService;

import dagger.android.AndroidInjector;

public interface NotificationsMessagingServiceSubcomponent extends AndroidInjector<NotificationsMessagingService> {
  interface Builder extends AndroidInjector.Factory<NotificationsMessagingService> {}
}
