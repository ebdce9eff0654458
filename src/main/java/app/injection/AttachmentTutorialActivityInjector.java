/*
 * Puts the given UserManager into AttachmentTutorialActivity's public userManager field; the
 * reference itself is stored, not a copy.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.AttachmentTutorialActivity;

import app.contracts.UserManager;

public final class AttachmentTutorialActivityInjector {
  public static void injectUserManager(final AttachmentTutorialActivity instance,
      final UserManager userManager) {
    instance.userManager = userManager;
  }
}
