/*
 * Sets the userManager field of an already built ChatRepository for ChatPresenterFactory.get().
 */
package app.job.data;

import app.contracts.UserManager;

public final class ChatPresenterMembersInjector {
  public static void injectUserManager(ChatRepository instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
