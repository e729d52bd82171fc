/*
 * Creates a LoginViewModel on every get call. It takes a LoginRepository and a PreferencesHelper
 * from their providers and passes them to the constructor in that order. The members injector then
 * fills the new object's injected members before it is returned. create only packs its three
 * arguments into a new factory.
 */
package com.drabevan.aat.login;

import com.drabevan.aat.model.prefs.PreferencesHelper;
import com.drabevan.aat.model.repository.LoginRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final MembersInjector<LoginViewModel> loginViewModelMembersInjector;

  private final Provider<LoginRepository> repositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public LoginViewModel_Factory(
      MembersInjector<LoginViewModel> loginViewModelMembersInjector,
      Provider<LoginRepository> repositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.loginViewModelMembersInjector = loginViewModelMembersInjector;
    this.repositoryProvider = repositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public LoginViewModel get() {
    // The providers are asked again on each call, so whether the repository and preferences helper
    // are shared between view models depends on how those providers are scoped.
    return MembersInjectors.injectMembers(
        loginViewModelMembersInjector,
        new LoginViewModel(repositoryProvider.get(), preferencesHelperProvider.get()));
  }

  public static Factory<LoginViewModel> create(
      MembersInjector<LoginViewModel> loginViewModelMembersInjector,
      Provider<LoginRepository> repositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new LoginViewModel_Factory(
        loginViewModelMembersInjector, repositoryProvider, preferencesHelperProvider);
  }
}
