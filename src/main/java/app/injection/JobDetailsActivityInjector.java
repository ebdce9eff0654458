/*
 * Fills seven public fields of a JobDetailsActivity from static setters. Each method writes one
 * field and shares no state with the others, so order is free. Some method names differ from the
 * fields they write, so match on the field, not the method.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.JobDetailsActivity;

import app.interactor.TripFormInteractor;

import app.contracts.ActivityHelper;
import app.contracts.DriverRepository;
import app.contracts.JobAttachmentSocket;
import app.contracts.JobDetailSocket;
import app.contracts.UserManager;

import app.ui.callback.ContainerListener;

public final class JobDetailsActivityInjector {
  public static void injectPresenter(final JobDetailsActivity instance, final UserManager presenter) {
    instance.presenter = presenter;
  }

  public static void injectDataSource(final JobDetailsActivity instance,
      final TripFormInteractor dataSource) {
    instance.dataSource = dataSource;
  }

  public static void injectChargesRepository(final JobDetailsActivity instance,
      final ActivityHelper chargesRepository) {
    instance.chargesRepository = chargesRepository;
  }

  /**
   * presenter2 is a separate field from presenter, which holds a UserManager; setting one leaves
   * the other unchanged.
   */
  public static void injectPresenter2(final JobDetailsActivity instance,
      final ContainerListener presenter2) {
    instance.presenter2 = presenter2;
  }

  /**
   * jobDetailSocket takes a JobDetailSocket, while jobAttachmentSocket takes a JobAttachmentSocket.
   */
  public static void injectAttachmentsUseCase(final JobDetailsActivity instance,
      final JobDetailSocket attachmentsUseCase) {
    // The method name mentions attachments, but the value lands in jobDetailSocket; the attachment
    // socket is set by injectJobsUseCase instead.
    instance.jobDetailSocket = attachmentsUseCase;
  }

  public static void injectFileUploader(final JobDetailsActivity instance,
      final DriverRepository fileUploader) {
    instance.fileUploader = fileUploader;
  }

  public static void injectJobsUseCase(final JobDetailsActivity instance,
      final JobAttachmentSocket jobsUseCase) {
    // injectJobsUseCase is the setter that fills jobAttachmentSocket, so both socket fields need
    // separate calls.
    instance.jobAttachmentSocket = jobsUseCase;
  }
}
