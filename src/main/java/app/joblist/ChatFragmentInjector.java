/*
 * Static setters that hand ChatFragment its dependencies. Each method writes its argument straight
 * into the matching fragment field, which this class can assign because it is in the same package.
 * The methods are independent, so any call order works, a repeat call overwrites the earlier
 * value, and a null argument is stored as null.
 */
package app.joblist;

import app.interactor.ChatInteract;
import app.interactor.SurveyInteract;

import app.contracts.ActivityHelper;
import app.contracts.DriverRepository;
import app.contracts.UserManager;

import app.ui.callback.ChatListener;

public final class ChatFragmentInjector {

   public static void injectChatPresenter(ChatFragment fragment, ChatListener chatPresenter) {
      fragment.chatPresenter = chatPresenter;
   }

   public static void injectUserManager(ChatFragment fragment, UserManager userManager) {
      fragment.userManager = userManager;
   }

   public static void injectSurveyInteract(ChatFragment fragment, SurveyInteract surveyInteract) {
      fragment.surveyInteract = surveyInteract;
   }

   public static void injectConstantDataManager(ChatFragment fragment, DriverRepository constantDataManager) {
      fragment.constantDataManager = constantDataManager;
   }

   public static void injectNetworkLocationManager(ChatFragment fragment, ActivityHelper networkLocationManager) {
      fragment.networkLocationManager = networkLocationManager;
   }

   public static void injectChatInteract(ChatFragment fragment, ChatInteract chatInteract) {
      fragment.chatInteract = chatInteract;
   }
}
