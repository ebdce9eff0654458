/*
 * Assigns the given SupportInteractor to SupportFragment's supportInteract field, null included,
 * and does nothing else.
 */
package app.joblist;

import app.interactor.SupportInteractor;

public final class SupportFragmentInjector {

   public static void injectSupportInteract(SupportFragment fragment, SupportInteractor supportInteract) {
      fragment.supportInteract = supportInteract;
   }
}
