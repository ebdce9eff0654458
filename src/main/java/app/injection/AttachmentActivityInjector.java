/*
 * Fills four public fields of an AttachmentActivity from outside its package: a
 * ViewModelProvider.Factory, an AttachmentViewModel, a UserManager and a JobAttachmentRepository.
 * Each static method writes exactly one field and reads nothing. Callers may therefore invoke them
 * in any order, and may repeat one to replace a value.
 */
package app.injection;

import androidx.lifecycle.ViewModelProvider;

import com.zenlenix.hcs.view.activity.AttachmentActivity;

import app.viewmodel.AttachmentViewModel;

import app.contracts.JobAttachmentRepository;
import app.contracts.UserManager;

public final class AttachmentActivityInjector {
  public static void injectViewModelFactory(final AttachmentActivity instance,
      final ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectViewModel(final AttachmentActivity instance, final AttachmentViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectUserManager(final AttachmentActivity instance, final UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectUploadProgressManager(final AttachmentActivity instance,
      final JobAttachmentRepository uploadProgressManager) {
    instance.uploadProgressManager = uploadProgressManager;
  }
}
