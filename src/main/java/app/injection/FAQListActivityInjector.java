/*
 * Assigns a SupportInteractor to FAQListActivity's public supportInteract field by plain field
 * assignment.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.FAQListActivity;

import app.interactor.SupportInteractor;

public final class FAQListActivityInjector {
  public static void injectSupportInteract(final FAQListActivity instance, final SupportInteractor supportInteract) {
    instance.supportInteract = supportInteract;
  }
}
