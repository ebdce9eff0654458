/*
 * Assigns nine dependencies directly to fields of a JobListViewModel, so those fields must be
 * reachable from the app.viewmodel package. Every method is a single unchecked assignment that
 * replaces any earlier value, including with null. The method names describe roles loosely and
 * don't match the fields. For example, injectPresenter fills jobConnection and injectFormatter
 * fills manageJoblistConnection.
 */
package app.viewmodel;

import app.contracts.ChatHistorySocket;
import app.contracts.ChatSocket;
import app.contracts.ConnectionSocket;
import app.contracts.FeedbackSocket;
import app.contracts.ProfileSocket;
import app.contracts.ProgressSocket;
import app.contracts.ReplySocket;
import app.contracts.StatusSocket;
import app.contracts.UserManager;

public final class JobListViewModelInjector {
  public static void injectListener(JobListViewModel instance, ChatSocket listener) {
    instance.chatConnection = listener;
  }

  public static void injectHandler(JobListViewModel instance, ProgressSocket handler) {
    instance.driverSchedulingConnection = handler;
  }

  public static void injectPresenter(JobListViewModel instance, ConnectionSocket presenter) {
    instance.jobConnection = presenter;
  }

  public static void injectFormatter(JobListViewModel instance, ProfileSocket formatter) {
    instance.manageJoblistConnection = formatter;
  }

  public static void injectNavigator(JobListViewModel instance, ReplySocket navigator) {
    instance.pairUnpairConnection = navigator;
  }

  public static void injectCallback(JobListViewModel instance, ChatHistorySocket callback) {
    // The ChatHistorySocket lands in primeMoverConnection, the same field name that
    // JobDetailViewModel and PromotionViewModel use for this type.
    instance.primeMoverConnection = callback;
  }

  public static void injectTracker(JobListViewModel instance, FeedbackSocket tracker) {
    instance.shiftConnection = tracker;
  }

  /**
   * injectStore takes the StatusSocket and stores it in updateConnection.
   */
  public static void injectStore(JobListViewModel instance, StatusSocket store) {
    // This overwrites any earlier value, and a null argument leaves updateConnection null.
    instance.updateConnection = store;
  }

  public static void injectRouter(JobListViewModel instance, UserManager router) {
    instance.userManager = router;
  }
}
