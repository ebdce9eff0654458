/*
 * Static setters for TripTypeFormFragment: the DriverRepository goes into appSettings and the
 * TripFormInteractor into tripFormInteract, each independently of the other.
 */
package app.joblist;

import app.interactor.TripFormInteractor;

import app.contracts.DriverRepository;

public final class TripTypeFormFragmentInjector {

   public static void injectAppSettings(TripTypeFormFragment fragment, DriverRepository appSettings) {
      fragment.appSettings = appSettings;
   }

   public static void injectTripFormInteract(TripTypeFormFragment fragment, TripFormInteractor tripFormInteract) {
      fragment.tripFormInteract = tripFormInteract;
   }
}
