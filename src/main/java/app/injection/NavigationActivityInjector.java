/*
 * Sets NavigationActivity's public userManager field, and its chatPresenter field from a
 * ChatInteract, through two independent static setters that can be called in either order.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.NavigationActivity;

import app.interactor.ChatInteract;

import app.contracts.UserManager;

public final class NavigationActivityInjector {
  public static void injectUserManager(final NavigationActivity instance, final UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectChatPresenter(final NavigationActivity instance, final ChatInteract chatPresenter) {
    instance.chatPresenter = chatPresenter;
  }
}
