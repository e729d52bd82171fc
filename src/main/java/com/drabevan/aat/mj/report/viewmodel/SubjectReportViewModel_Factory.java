/*
 * Supplies SubjectReportViewModel objects for dependency injection. A get() call asks the provider
 * for an MjRepository and constructs the view model with it. It then passes the instance through
 * the members injector and returns it. No instance is cached, so every call yields a new view
 * model.
 */
package com.drabevan.aat.mj.report.viewmodel;

import com.drabevan.aat.model.repository.MjRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SubjectReportViewModel_Factory
    implements Factory<SubjectReportViewModel> {
  private final MembersInjector<SubjectReportViewModel>
      subjectReportViewModelMembersInjector;

  private final Provider<MjRepository> repositoryProvider;

  public SubjectReportViewModel_Factory(
      MembersInjector<SubjectReportViewModel> subjectReportViewModelMembersInjector,
      Provider<MjRepository> repositoryProvider) {
    this.subjectReportViewModelMembersInjector = subjectReportViewModelMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SubjectReportViewModel get() {
    // The constructor runs first, and member injection follows on the finished object, which
    // injectMembers hands back.
    return MembersInjectors.injectMembers(
        subjectReportViewModelMembersInjector,
        new SubjectReportViewModel(repositoryProvider.get()));
  }

  public static Factory<SubjectReportViewModel> create(
      MembersInjector<SubjectReportViewModel> subjectReportViewModelMembersInjector,
      Provider<MjRepository> repositoryProvider) {
    return new SubjectReportViewModel_Factory(
        subjectReportViewModelMembersInjector, repositoryProvider);
  }
}
