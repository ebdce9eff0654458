/*
 * Single static setter that stores a SupportInteractor in SupportFragment2's supportInteract
 * field.
 */
package app.joblist;

import app.interactor.SupportInteractor;

public final class SupportFragment2Injector {

   public static void injectSupportInteract(SupportFragment2 fragment, SupportInteractor supportInteract) {
      fragment.supportInteract = supportInteract;
   }
}
