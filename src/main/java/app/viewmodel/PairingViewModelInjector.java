/*
 * Sets four fields of a PairingViewModel directly, with the same method-to-field mapping as
 * CompanyPairingViewModelInjector. injectMapper fills moverConnection, injectRouter fills
 * userManager, injectConfig fills driverInteract and injectNavigator fills pairUnpairConnection.
 * Each call overwrites without checks.
 */
package app.viewmodel;

import app.interactor.DriverInteractor;

import app.contracts.ReplySocket;
import app.contracts.UserManager;

import app.driver.PrimeMoverPusher;

public final class PairingViewModelInjector {
  public static void injectMapper(PairingViewModel instance, PrimeMoverPusher mapper) {
    instance.moverConnection = mapper;
  }

  public static void injectRouter(PairingViewModel instance, UserManager router) {
    instance.userManager = router;
  }

  public static void injectConfig(PairingViewModel instance, DriverInteractor config) {
    instance.driverInteract = config;
  }

  public static void injectNavigator(PairingViewModel instance, ReplySocket navigator) {
    instance.pairUnpairConnection = navigator;
  }
}
