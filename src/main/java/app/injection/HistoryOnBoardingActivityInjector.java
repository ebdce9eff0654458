/*
 * Writes a UserManager into HistoryOnBoardingActivity's public userManager field, keeping the
 * caller's reference rather than a copy.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.HistoryOnBoardingActivity;

import app.contracts.UserManager;

public final class HistoryOnBoardingActivityInjector {
  public static void injectUserManager(final HistoryOnBoardingActivity instance,
      final UserManager userManager) {
    instance.userManager = userManager;
  }
}
