/*
 * Dagger factory that builds a TestReportViewModel by passing a RaiseScoreRepository from its
 * provider to the constructor. It then runs the members injector on the new instance. Each get
 * call constructs a new view model, and whether the repository is shared depends on its provider's
 * scoping. create is a static shortcut to the constructor.
 */
package com.drabevan.aat.tf.report;

import com.drabevan.aat.model.repository.RaiseScoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TestReportViewModel_Factory implements Factory<TestReportViewModel> {
  private final MembersInjector<TestReportViewModel> testReportViewModelMembersInjector;

  private final Provider<RaiseScoreRepository> repositoryProvider;

  public TestReportViewModel_Factory(
      MembersInjector<TestReportViewModel> testReportViewModelMembersInjector,
      Provider<RaiseScoreRepository> repositoryProvider) {
    this.testReportViewModelMembersInjector = testReportViewModelMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TestReportViewModel get() {
    // Construction happens before member injection, so injected members are not yet set while the
    // constructor runs.
    return MembersInjectors.injectMembers(
        testReportViewModelMembersInjector,
        new TestReportViewModel(repositoryProvider.get()));
  }

  public static Factory<TestReportViewModel> create(
      MembersInjector<TestReportViewModel> testReportViewModelMembersInjector,
      Provider<RaiseScoreRepository> repositoryProvider) {
    return new TestReportViewModel_Factory(testReportViewModelMembersInjector, repositoryProvider);
  }
}
