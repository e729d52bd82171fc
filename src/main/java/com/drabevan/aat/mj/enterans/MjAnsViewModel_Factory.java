/*
 * Creates MjAnsViewModel instances for Dagger. Each get() builds the view model from a freshly
 * requested MjRepository and then runs the members injector on it. The static create method is a
 * plain alias for the constructor.
 */
package com.drabevan.aat.mj.enterans;

import com.drabevan.aat.model.repository.MjRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class MjAnsViewModel_Factory implements Factory<MjAnsViewModel> {
  private final MembersInjector<MjAnsViewModel> mjAnsViewModelMembersInjector;

  private final Provider<MjRepository> repositoryProvider;

  public MjAnsViewModel_Factory(
      MembersInjector<MjAnsViewModel> mjAnsViewModelMembersInjector,
      Provider<MjRepository> repositoryProvider) {
    this.mjAnsViewModelMembersInjector = mjAnsViewModelMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MjAnsViewModel get() {
    // The repository is requested on every call, so whether instances share a repository depends
    // on the provider's scope.
    return MembersInjectors.injectMembers(
        mjAnsViewModelMembersInjector, new MjAnsViewModel(repositoryProvider.get()));
  }

  public static Factory<MjAnsViewModel> create(
      MembersInjector<MjAnsViewModel> mjAnsViewModelMembersInjector,
      Provider<MjRepository> repositoryProvider) {
    return new MjAnsViewModel_Factory(mjAnsViewModelMembersInjector, repositoryProvider);
  }
}
