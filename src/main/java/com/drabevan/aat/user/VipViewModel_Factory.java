/*
 * Dagger factory for VipViewModel. Each get constructs a VipViewModel from the provider's
 * RaiseScoreRepository, then applies the members injector before returning it. create builds the
 * factory from the same two arguments.
 */
package com.drabevan.aat.user;

import com.drabevan.aat.model.repository.RaiseScoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VipViewModel_Factory implements Factory<VipViewModel> {
  private final MembersInjector<VipViewModel> vipViewModelMembersInjector;

  private final Provider<RaiseScoreRepository> repositoryProvider;

  public VipViewModel_Factory(
      MembersInjector<VipViewModel> vipViewModelMembersInjector,
      Provider<RaiseScoreRepository> repositoryProvider) {
    this.vipViewModelMembersInjector = vipViewModelMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VipViewModel get() {
    // Field and method injection run after construction, so the constructor cannot rely on
    // injected members.
    return MembersInjectors.injectMembers(
        vipViewModelMembersInjector, new VipViewModel(repositoryProvider.get()));
  }

  public static Factory<VipViewModel> create(
      MembersInjector<VipViewModel> vipViewModelMembersInjector,
      Provider<RaiseScoreRepository> repositoryProvider) {
    return new VipViewModel_Factory(vipViewModelMembersInjector, repositoryProvider);
  }
}
