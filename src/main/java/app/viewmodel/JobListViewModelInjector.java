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

/**
 * Writes JobListViewModel fields directly, so those fields must stay accessible within this
 * package. Each method's name does not match the field it sets.
 */
public final class JobListViewModelInjector {
  public static void injectListener(JobListViewModel instance, ChatSocket listener) {
    instance.chatSocket = listener;
  }

  public static void injectHandler(JobListViewModel instance, ProgressSocket handler) {
    instance.progressSocket = handler;
  }

  public static void injectPresenter(JobListViewModel instance, ConnectionSocket presenter) {
    // injectPresenter takes the ConnectionSocket and stores it in connectionSocket.
    instance.connectionSocket = presenter;
  }

  public static void injectFormatter(JobListViewModel instance, ProfileSocket formatter) {
    instance.profileSocket = formatter;
  }

  public static void injectNavigator(JobListViewModel instance, ReplySocket navigator) {
    instance.replySocket = navigator;
  }

  public static void injectCallback(JobListViewModel instance, ChatHistorySocket callback) {
    instance.chatHistorySocket = callback;
  }

  public static void injectTracker(JobListViewModel instance, FeedbackSocket tracker) {
    instance.feedbackSocket = tracker;
  }

  /**
   * injectStore takes the StatusSocket and stores it in statusSocket.
   */
  public static void injectStore(JobListViewModel instance, StatusSocket store) {
    instance.statusSocket = store;
  }

  public static void injectRouter(JobListViewModel instance, UserManager router) {
    instance.userManager = router;
  }
}
