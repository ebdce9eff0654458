/*
 * Writes two socket dependencies directly into a PromotionViewModel's fields, replacing any
 * earlier value. injectCallback fills primeMoverConnection and injectNavigator fills
 * pairUnpairConnection.
 */
package app.viewmodel;

import app.contracts.ChatHistorySocket;
import app.contracts.ReplySocket;

public final class PromotionViewModelInjector {
  public static void injectCallback(PromotionViewModel instance, ChatHistorySocket callback) {
    instance.primeMoverConnection = callback;
  }

  public static void injectNavigator(PromotionViewModel instance, ReplySocket navigator) {
    instance.pairUnpairConnection = navigator;
  }
}
