/*
 * Dagger factory for TestDetailViewModel. get asks the repository provider for a
 * RaiseScoreRepository, constructs the view model with it, and then hands the instance to the
 * members injector, which fills any injected members. It returns that same object. The static
 * create method only wraps the constructor, so both ways of building the factory behave the same.
 */
package com.drabevan.aat.tf.testdetail;

import com.drabevan.aat.model.repository.RaiseScoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TestDetailViewModel_Factory implements Factory<TestDetailViewModel> {
  private final MembersInjector<TestDetailViewModel> testDetailViewModelMembersInjector;

  private final Provider<RaiseScoreRepository> repositoryProvider;

  public TestDetailViewModel_Factory(
      MembersInjector<TestDetailViewModel> testDetailViewModelMembersInjector,
      Provider<RaiseScoreRepository> repositoryProvider) {
    this.testDetailViewModelMembersInjector = testDetailViewModelMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TestDetailViewModel get() {
    // A new view model is built on every call, so two calls never share an instance through this
    // factory.
    return MembersInjectors.injectMembers(
        testDetailViewModelMembersInjector, new TestDetailViewModel(repositoryProvider.get()));
  }

  public static Factory<TestDetailViewModel> create(
      MembersInjector<TestDetailViewModel> testDetailViewModelMembersInjector,
      Provider<RaiseScoreRepository> repositoryProvider) {
    return new TestDetailViewModel_Factory(testDetailViewModelMembersInjector, repositoryProvider);
  }
}
