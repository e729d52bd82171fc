/*
 * Builds a HomeViewModel on each get call. It pulls an Application and a RaiseScoreRepository from
 * their providers and passes them to the constructor in that order. It then runs the members
 * injector on the new instance before returning it. The static create method only wraps its three
 * arguments in a new factory.
 */
package com.drabevan.aat.home;

import android.app.Application;

import com.drabevan.aat.model.repository.RaiseScoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final MembersInjector<HomeViewModel> homeViewModelMembersInjector;

  private final Provider<Application> appProvider;

  private final Provider<RaiseScoreRepository> repositoryProvider;

  public HomeViewModel_Factory(
      MembersInjector<HomeViewModel> homeViewModelMembersInjector,
      Provider<Application> appProvider,
      Provider<RaiseScoreRepository> repositoryProvider) {
    this.homeViewModelMembersInjector = homeViewModelMembersInjector;
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Member injection runs after construction, so injected members are not yet set while the
    // constructor executes; each call yields a fresh instance, with nothing cached here.
    return MembersInjectors.injectMembers(
        homeViewModelMembersInjector,
        new HomeViewModel(appProvider.get(), repositoryProvider.get()));
  }

  public static Factory<HomeViewModel> create(
      MembersInjector<HomeViewModel> homeViewModelMembersInjector,
      Provider<Application> appProvider,
      Provider<RaiseScoreRepository> repositoryProvider) {
    return new HomeViewModel_Factory(homeViewModelMembersInjector, appProvider, repositoryProvider);
  }
}
