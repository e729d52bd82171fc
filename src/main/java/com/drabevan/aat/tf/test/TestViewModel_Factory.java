/*
 * Dagger factory for TestViewModel. Each get call takes a RaiseScoreRepository from the provider,
 * passes it to the constructor, then runs the members injector on the new object before returning
 * it. create is a static shortcut to the constructor and holds the same two collaborators.
 */
package com.drabevan.aat.tf.test;

import com.drabevan.aat.model.repository.RaiseScoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TestViewModel_Factory implements Factory<TestViewModel> {
  private final MembersInjector<TestViewModel> testViewModelMembersInjector;

  private final Provider<RaiseScoreRepository> repositoryProvider;

  public TestViewModel_Factory(
      MembersInjector<TestViewModel> testViewModelMembersInjector,
      Provider<RaiseScoreRepository> repositoryProvider) {
    this.testViewModelMembersInjector = testViewModelMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TestViewModel get() {
    // Constructor injection comes first and member injection second, so injected fields are unset
    // while the constructor runs.
    return MembersInjectors.injectMembers(
        testViewModelMembersInjector, new TestViewModel(repositoryProvider.get()));
  }

  public static Factory<TestViewModel> create(
      MembersInjector<TestViewModel> testViewModelMembersInjector,
      Provider<RaiseScoreRepository> repositoryProvider) {
    return new TestViewModel_Factory(testViewModelMembersInjector, repositoryProvider);
  }
}
