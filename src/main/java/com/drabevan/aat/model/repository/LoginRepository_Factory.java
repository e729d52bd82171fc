/*
 * Creates LoginRepository objects. On every get() call it asks two providers, one for LoginHelper
 * and one for PreferencesHelper, and hands the results to the constructor. Unlike the view model
 * factories, no members-injection step follows construction.
 */
package com.drabevan.aat.model.repository;

import com.drabevan.aat.model.prefs.PreferencesHelper;
import com.drabevan.aat.model.web.LoginHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginRepository_Factory implements Factory<LoginRepository> {
  private final Provider<LoginHelper> loginHelperProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public LoginRepository_Factory(
      Provider<LoginHelper> loginHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.loginHelperProvider = loginHelperProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public LoginRepository get() {
    // The argument order matches the constructor: login helper first, then preferences helper.
    return new LoginRepository(loginHelperProvider.get(), preferencesHelperProvider.get());
  }

  public static Factory<LoginRepository> create(
      Provider<LoginHelper> loginHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new LoginRepository_Factory(loginHelperProvider, preferencesHelperProvider);
  }
}
