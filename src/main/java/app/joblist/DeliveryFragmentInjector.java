/*
 * Static setters that fill DeliveryFragment's fields from outside the fragment. Each method
 * assigns its argument to one field and does nothing else, so calls can come in any order, later
 * calls replace earlier values, and null is stored unchecked. The fields must be visible to this
 * class within the package.
 */
package app.joblist;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.AttachmentViewModel;
import app.viewmodel.CompanyPairingViewModel2;

import app.interactor.ChatInteract;
import app.interactor.DriverInteractor;
import app.interactor.SurveyInteract;

import app.contracts.ActivityHelper;
import app.contracts.ChatHistorySocket;
import app.contracts.DriverRepository;
import app.contracts.ReplySocket;
import app.contracts.UserManager;

public final class DeliveryFragmentInjector {

   /**
    * Stores a SurveyInteract in the jobRepository field.
    */
   public static void injectJobRepository(DeliveryFragment fragment, SurveyInteract jobRepository) {
      fragment.jobRepository = jobRepository;
   }

   public static void injectUserManager(DeliveryFragment fragment, UserManager userManager) {
      fragment.userManager = userManager;
   }

   public static void injectConstantDataManager(DeliveryFragment fragment, DriverRepository constantDataManager) {
      fragment.constantDataManager = constantDataManager;
   }

   public static void injectNetworkLocationManager(DeliveryFragment fragment, ActivityHelper networkLocationManager) {
      fragment.networkLocationManager = networkLocationManager;
   }

   /**
    * viewModel is set here directly, independently of the viewModelFactory also injected; nothing
    * in this class builds one from the other.
    */
   public static void injectViewModel(DeliveryFragment fragment, CompanyPairingViewModel2 viewModel) {
      fragment.viewModel = viewModel;
   }

   /**
    * primeMoverConnection receives a ChatHistorySocket, while pairUnpairConnection below receives
    * a ReplySocket.
    */
   public static void injectPrimeMoverConnection(DeliveryFragment fragment, ChatHistorySocket primeMoverConnection) {
      fragment.primeMoverConnection = primeMoverConnection;
   }

   public static void injectViewModelFactory(DeliveryFragment fragment, ViewModelProvider.Factory viewModelFactory) {
      fragment.viewModelFactory = viewModelFactory;
   }

   /**
    * deviceSettings receives a DriverInteractor, and injectLoggingHelper below stores a
    * ChatInteract in loggingHelper.
    */
   public static void injectDeviceSettings(DeliveryFragment fragment, DriverInteractor deviceSettings) {
      fragment.deviceSettings = deviceSettings;
   }

   public static void injectLoggingHelper(DeliveryFragment fragment, ChatInteract loggingHelper) {
      fragment.loggingHelper = loggingHelper;
   }

   public static void injectAttachmentViewModel(DeliveryFragment fragment, AttachmentViewModel attachmentViewModel) {
      fragment.attachmentViewModel = attachmentViewModel;
   }

   public static void injectPairUnpairConnection(DeliveryFragment fragment, ReplySocket pairUnpairConnection) {
      fragment.pairUnpairConnection = pairUnpairConnection;
   }
}
