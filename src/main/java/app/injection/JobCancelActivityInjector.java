/*
 * Supplies a JobCancelActivity with four dependencies through static setters, each assigning one
 * public field. tripFormService receives a DriverRepository, jobCancelPresenter a
 * TripPriceListener, tripFormInteract a TripFormInteractor and attachmentHelper a UserManager. The
 * setters are independent, so call order is free.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.JobCancelActivity;

import app.interactor.TripFormInteractor;

import app.contracts.DriverRepository;
import app.contracts.UserManager;

import app.ui.callback.TripPriceListener;

public final class JobCancelActivityInjector {
  public static void injectTripFormService(
      final JobCancelActivity instance, final DriverRepository tripFormService) {
    instance.tripFormService = tripFormService;
  }

  public static void injectJobCancelPresenter(
      final JobCancelActivity instance, final TripPriceListener jobCancelPresenter) {
    instance.jobCancelPresenter = jobCancelPresenter;
  }

  public static void injectTripFormInteract(
      final JobCancelActivity instance, final TripFormInteractor tripFormInteract) {
    instance.tripFormInteract = tripFormInteract;
  }

  public static void injectAttachmentHelper(
      final JobCancelActivity instance, final UserManager attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }
}
