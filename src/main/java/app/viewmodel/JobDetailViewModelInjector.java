/*
 * Writes eight socket and manager dependencies straight into fields of a JobDetailViewModel, one
 * static method per field, so those fields need package-level access or wider. Each method just
 * overwrites its field, with no null check and no ordering requirement between methods. The method
 * names are generic and often differ from the field they fill, so go by the assignment rather than
 * the name.
 */
package app.viewmodel;

import app.contracts.ChatHistorySocket;
import app.contracts.ChatSocket;
import app.contracts.FeedbackSocket;
import app.contracts.ProgressSocket;
import app.contracts.ReplySocket;
import app.contracts.StatusSocket;
import app.contracts.TripSocket;
import app.contracts.UserManager;

public final class JobDetailViewModelInjector {
  public static void injectListener(JobDetailViewModel instance, ChatSocket listener) {
    instance.chatConnection = listener;
  }

  public static void injectService(JobDetailViewModel instance, TripSocket service) {
    instance.controllerEndJobConnection = service;
  }

  public static void injectHandler(JobDetailViewModel instance, ProgressSocket handler) {
    instance.driverSchedulingConnection = handler;
  }

  public static void injectNavigator(JobDetailViewModel instance, ReplySocket navigator) {
    instance.pairUnpairConnection = navigator;
  }

  public static void injectData(JobDetailViewModel instance, ChatHistorySocket data) {
    instance.primeMoverConnection = data;
  }

  public static void injectTracker(JobDetailViewModel instance, FeedbackSocket tracker) {
    instance.shiftConnection = tracker;
  }

  public static void injectStore(JobDetailViewModel instance, StatusSocket store) {
    instance.updateConnection = store;
  }

  public static void injectRouter(JobDetailViewModel instance, UserManager router) {
    instance.userManager = router;
  }
}
