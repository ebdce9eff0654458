/*
 * Supplies AttachmentViewModel instances to Dagger by taking an HcsApp and a
 * JobAttachmentRepository from their providers and passing both to the view model's constructor.
 * Nothing is injected into fields afterwards.
 */
package app.viewmodel;

import com.zenlenix.hcs.HcsApp;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.contracts.JobAttachmentRepository;

public final class AttachmentViewModelFactory implements Factory<AttachmentViewModel> {
  private final Provider<HcsApp> appProvider;

  private final Provider<JobAttachmentRepository> modelProvider;

  public AttachmentViewModelFactory(Provider<HcsApp> appProvider, Provider<JobAttachmentRepository> modelProvider) {
    this.appProvider = appProvider;
    this.modelProvider = modelProvider;
  }

  public static AttachmentViewModelFactory create(Provider<HcsApp> appProvider,
      Provider<JobAttachmentRepository> modelProvider) {
    return new AttachmentViewModelFactory(appProvider, modelProvider);
  }

  public static AttachmentViewModel newInstance(HcsApp app, JobAttachmentRepository model) {
    return new AttachmentViewModel(app, model);
  }

  @Override
  public AttachmentViewModel get() {
    // Each call asks both providers again and constructs a new view model, so two calls never
    // return the same instance. Whether the dependencies themselves are shared is up to the
    // providers.
    return newInstance(appProvider.get(), modelProvider.get());
  }
}
