/*
 * Creates MjTestDetailViewModel instances for Dagger. Each get() asks the two providers for a
 * RaiseScoreRepository and an MjRepository and passes them, in that order, to the view model's
 * constructor. It then runs the members injector on the finished object. The providers are stored
 * rather than resolved at construction, so every get() call asks them again. The static create
 * method does the same thing as the constructor.
 */
package com.drabevan.aat.mj.detail;

import com.drabevan.aat.model.repository.MjRepository;
import com.drabevan.aat.model.repository.RaiseScoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class MjTestDetailViewModel_Factory implements Factory<MjTestDetailViewModel> {
  private final MembersInjector<MjTestDetailViewModel> mjTestDetailViewModelMembersInjector;

  // Supplies the RaiseScoreRepository that becomes the first constructor argument.
  private final Provider<RaiseScoreRepository> tfRepositoryProvider;

  private final Provider<MjRepository> mjRepositoryProvider;

  public MjTestDetailViewModel_Factory(
      MembersInjector<MjTestDetailViewModel> mjTestDetailViewModelMembersInjector,
      Provider<RaiseScoreRepository> tfRepositoryProvider,
      Provider<MjRepository> mjRepositoryProvider) {
    this.mjTestDetailViewModelMembersInjector = mjTestDetailViewModelMembersInjector;
    this.tfRepositoryProvider = tfRepositoryProvider;
    this.mjRepositoryProvider = mjRepositoryProvider;
  }

  @Override
  public MjTestDetailViewModel get() {
    // Construction comes first and member injection second, so injected fields are never set on a
    // half-built object; injectMembers returns that same instance.
    return MembersInjectors.injectMembers(
        mjTestDetailViewModelMembersInjector,
        new MjTestDetailViewModel(tfRepositoryProvider.get(), mjRepositoryProvider.get()));
  }

  public static Factory<MjTestDetailViewModel> create(
      MembersInjector<MjTestDetailViewModel> mjTestDetailViewModelMembersInjector,
      Provider<RaiseScoreRepository> tfRepositoryProvider,
      Provider<MjRepository> mjRepositoryProvider) {
    return new MjTestDetailViewModel_Factory(mjTestDetailViewModelMembersInjector, tfRepositoryProvider, mjRepositoryProvider);
  }
}
