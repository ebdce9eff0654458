/*
 * Dagger factory that builds an AttachmentWorker.Factory around a repository. On every call, get()
 * asks the provider for a repository and passes it to newInstance, so each call yields a new
 * factory object and nothing is cached here.
 */
package com.zenlenix.hcs.worker;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.contracts.JobAttachmentRepository;

public final class AttachmentWorkerFactory implements Factory<AttachmentWorker.Factory> {
  private final Provider<JobAttachmentRepository> repositoryProvider;

  public AttachmentWorkerFactory(Provider<JobAttachmentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static AttachmentWorkerFactory create(
      Provider<JobAttachmentRepository> repositoryProvider) {
    return new AttachmentWorkerFactory(repositoryProvider);
  }

  public static AttachmentWorker.Factory newInstance(JobAttachmentRepository repository) {
    return new AttachmentWorker.Factory(repository);
  }

  @Override
  public AttachmentWorker.Factory get() {
    return newInstance(repositoryProvider.get());
  }
}
