/*
 * Dagger factory that builds a CollectionViewModel by passing a RaiseScoreRepository from its
 * provider to the constructor. It then runs the members injector on the new instance. Each get
 * call constructs a new view model, and whether the repository is shared depends on how its
 * provider is scoped. create is a static shortcut to the constructor.
 */
package com.drabevan.aat.tf.collect;

import com.drabevan.aat.model.repository.RaiseScoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CollectionViewModel_Factory implements Factory<CollectionViewModel> {
  private final MembersInjector<CollectionViewModel> collectionViewModelMembersInjector;

  private final Provider<RaiseScoreRepository> repositoryProvider;

  public CollectionViewModel_Factory(
      MembersInjector<CollectionViewModel> collectionViewModelMembersInjector,
      Provider<RaiseScoreRepository> repositoryProvider) {
    this.collectionViewModelMembersInjector = collectionViewModelMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CollectionViewModel get() {
    // Construction comes first and member injection after it, so injected fields and methods are
    // not yet set while the constructor runs.
    return MembersInjectors.injectMembers(
        collectionViewModelMembersInjector,
        new CollectionViewModel(repositoryProvider.get()));
  }

  public static Factory<CollectionViewModel> create(
      MembersInjector<CollectionViewModel> collectionViewModelMembersInjector,
      Provider<RaiseScoreRepository> repositoryProvider) {
    return new CollectionViewModel_Factory(collectionViewModelMembersInjector, repositoryProvider);
  }
}
