/*
 * Sets SurchargeTypeFragment's tripFormInteract field to the given TripFormInteractor, overwriting
 * any earlier value.
 */
package app.joblist;

import app.interactor.TripFormInteractor;

public final class SurchargeTypeFragmentInjector {

   public static void injectTripFormInteract(SurchargeTypeFragment fragment, TripFormInteractor tripFormInteract) {
      fragment.tripFormInteract = tripFormInteract;
   }
}
