/*
 * Creates MjTestViewModel instances for Dagger. Each get() builds the view model around an
 * MjRepository taken from the provider and then applies member injection to the finished instance.
 * The static create method only forwards to the constructor.
 */
package com.drabevan.aat.mj.enterans;

import com.drabevan.aat.model.repository.MjRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class MjTestViewModel_Factory implements Factory<MjTestViewModel> {
  private final MembersInjector<MjTestViewModel> mjTestViewModelMembersInjector;

  private final Provider<MjRepository> repositoryProvider;

  public MjTestViewModel_Factory(
      MembersInjector<MjTestViewModel> mjTestViewModelMembersInjector,
      Provider<MjRepository> repositoryProvider) {
    this.mjTestViewModelMembersInjector = mjTestViewModelMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MjTestViewModel get() {
    // Constructor injection happens before member injection, so any injected members can rely on
    // the repository already being set.
    return MembersInjectors.injectMembers(
        mjTestViewModelMembersInjector, new MjTestViewModel(repositoryProvider.get()));
  }

  public static Factory<MjTestViewModel> create(
      MembersInjector<MjTestViewModel> mjTestViewModelMembersInjector,
      Provider<MjRepository> repositoryProvider) {
    return new MjTestViewModel_Factory(mjTestViewModelMembersInjector, repositoryProvider);
  }
}
