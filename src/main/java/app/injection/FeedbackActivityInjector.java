/*
 * Writes a SupportInteractor into FeedbackActivity's public supportInteract field, replacing any
 * previous reference.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.FeedbackActivity;

import app.interactor.SupportInteractor;

public final class FeedbackActivityInjector {
  public static void injectSupportInteract(final FeedbackActivity instance, final SupportInteractor supportInteract) {
    instance.supportInteract = supportInteract;
  }
}
