/*
 * Dagger factory that builds a PreExerciseViewModel by passing a RaiseScoreRepository from its
 * provider to the constructor. It then applies the members injector to the new instance. Each get
 * call constructs a new view model, while any sharing of the repository depends on the provider's
 * scoping. create is a static shortcut to the constructor.
 */
package com.drabevan.aat.tf.pre;

import com.drabevan.aat.model.repository.RaiseScoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PreExerciseViewModel_Factory implements Factory<PreExerciseViewModel> {
  private final MembersInjector<PreExerciseViewModel> preExerciseViewModelMembersInjector;

  private final Provider<RaiseScoreRepository> repositoryProvider;

  public PreExerciseViewModel_Factory(
      MembersInjector<PreExerciseViewModel> preExerciseViewModelMembersInjector,
      Provider<RaiseScoreRepository> repositoryProvider) {
    this.preExerciseViewModelMembersInjector = preExerciseViewModelMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PreExerciseViewModel get() {
    // The constructor runs first and member injection follows, so injected members are unavailable
    // inside the constructor.
    return MembersInjectors.injectMembers(
        preExerciseViewModelMembersInjector,
        new PreExerciseViewModel(repositoryProvider.get()));
  }

  public static Factory<PreExerciseViewModel> create(
      MembersInjector<PreExerciseViewModel> preExerciseViewModelMembersInjector,
      Provider<RaiseScoreRepository> repositoryProvider) {
    return new PreExerciseViewModel_Factory(
        preExerciseViewModelMembersInjector, repositoryProvider);
  }
}
