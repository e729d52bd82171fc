/*
 * Builds MjReportViewModel objects for the injection graph. Each get() takes an MjRepository from
 * the stored provider, passes it to the constructor, then runs the members injector on the new
 * object and returns that same object. The static create method is how callers wire in both
 * dependencies.
 */
package com.drabevan.aat.mj.report.viewmodel;

import com.drabevan.aat.model.repository.MjRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MjReportViewModel_Factory implements Factory<MjReportViewModel> {
  /**
   * Runs after construction, so any field or method it fills is still unset while the constructor
   * executes.
   */
  private final MembersInjector<MjReportViewModel> mjReportViewModelMembersInjector;

  private final Provider<MjRepository> repositoryProvider;

  public MjReportViewModel_Factory(
      MembersInjector<MjReportViewModel> mjReportViewModelMembersInjector,
      Provider<MjRepository> repositoryProvider) {
    this.mjReportViewModelMembersInjector = mjReportViewModelMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MjReportViewModel get() {
    return MembersInjectors.injectMembers(
        mjReportViewModelMembersInjector, new MjReportViewModel(repositoryProvider.get()));
  }

  public static Factory<MjReportViewModel> create(
      MembersInjector<MjReportViewModel> mjReportViewModelMembersInjector,
      Provider<MjRepository> repositoryProvider) {
    return new MjReportViewModel_Factory(mjReportViewModelMembersInjector, repositoryProvider);
  }
}
