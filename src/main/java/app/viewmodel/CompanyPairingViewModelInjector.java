/*
 * Assigns five dependencies directly to fields of a CompanyPairingViewModel, so those fields must
 * be reachable from the app.viewmodel package. Each method overwrites its field without checks, so
 * a null argument is stored as null. The method names don't match the fields they set; for
 * example, injectMapper fills moverConnection.
 */
package app.viewmodel;

import app.interactor.DriverInteractor;

import app.contracts.DriverRepository;
import app.contracts.ReplySocket;
import app.contracts.UserManager;

import app.driver.PrimeMoverPusher;

public final class CompanyPairingViewModelInjector {
  public static void injectMapper(CompanyPairingViewModel instance, PrimeMoverPusher mapper) {
    instance.moverConnection = mapper;
  }

  public static void injectRouter(CompanyPairingViewModel instance, UserManager router) {
    instance.userManager = router;
  }

  public static void injectConfig(CompanyPairingViewModel instance, DriverInteractor config) {
    instance.driverInteract = config;
  }

  public static void injectNavigator(CompanyPairingViewModel instance, ReplySocket navigator) {
    instance.pairUnpairConnection = navigator;
  }

  public static void injectClient(CompanyPairingViewModel instance,
      DriverRepository client) {
    instance.constantDataManager = client;
  }
}
