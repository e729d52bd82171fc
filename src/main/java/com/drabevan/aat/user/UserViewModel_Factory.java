/*
 * Dagger factory for UserViewModel. get builds the view model with a RaiseScoreRepository taken
 * from the provider, runs the members injector over the result and returns it. The factory keeps
 * only the injector and the provider, and create forwards both to the constructor.
 */
package com.drabevan.aat.user;

import com.drabevan.aat.model.repository.RaiseScoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UserViewModel_Factory implements Factory<UserViewModel> {
  private final MembersInjector<UserViewModel> userViewModelMembersInjector;

  private final Provider<RaiseScoreRepository> repositoryProvider;

  public UserViewModel_Factory(
      MembersInjector<UserViewModel> userViewModelMembersInjector,
      Provider<RaiseScoreRepository> repositoryProvider) {
    this.userViewModelMembersInjector = userViewModelMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserViewModel get() {
    // The repository is fetched from the provider on every call, so whether instances share one
    // repository depends on that provider's scoping.
    return MembersInjectors.injectMembers(
        userViewModelMembersInjector, new UserViewModel(repositoryProvider.get()));
  }

  public static Factory<UserViewModel> create(
      MembersInjector<UserViewModel> userViewModelMembersInjector,
      Provider<RaiseScoreRepository> repositoryProvider) {
    return new UserViewModel_Factory(userViewModelMembersInjector, repositoryProvider);
  }
}
