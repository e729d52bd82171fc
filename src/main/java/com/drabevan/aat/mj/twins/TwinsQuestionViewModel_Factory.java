/*
 * Produces TwinsQuestionViewModel objects from an MjRepository provider and a members injector.
 * The repository is fetched each time get() is called. Construction comes before member injection,
 * and create simply pairs the two dependencies into a new factory.
 */
package com.drabevan.aat.mj.twins;

import com.drabevan.aat.model.repository.MjRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TwinsQuestionViewModel_Factory implements Factory<TwinsQuestionViewModel> {
  private final MembersInjector<TwinsQuestionViewModel> twinsQuestionViewModelMembersInjector;

  private final Provider<MjRepository> repositoryProvider;

  public TwinsQuestionViewModel_Factory(
      MembersInjector<TwinsQuestionViewModel> twinsQuestionViewModelMembersInjector,
      Provider<MjRepository> repositoryProvider) {
    this.twinsQuestionViewModelMembersInjector = twinsQuestionViewModelMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TwinsQuestionViewModel get() {
    // Whether repeated calls share one repository depends on the scope of the provider passed in,
    // not on this factory.
    return MembersInjectors.injectMembers(
        twinsQuestionViewModelMembersInjector, new TwinsQuestionViewModel(repositoryProvider.get()));
  }

  public static Factory<TwinsQuestionViewModel> create(
      MembersInjector<TwinsQuestionViewModel> twinsQuestionViewModelMembersInjector,
      Provider<MjRepository> repositoryProvider) {
    return new TwinsQuestionViewModel_Factory(twinsQuestionViewModelMembersInjector, repositoryProvider);
  }
}
