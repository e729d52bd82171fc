/*
 * Builds RaiseScoreRepository instances by pulling a WLNWebHelper and a PreferencesHelper from
 * their providers on each get(). It passes them positionally to the constructor. The static create
 * returns a factory holding exactly those two providers.
 */
package com.drabevan.aat.model.repository;

import com.drabevan.aat.model.prefs.PreferencesHelper;
import com.drabevan.aat.model.web.WLNWebHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RaiseScoreRepository_Factory implements Factory<RaiseScoreRepository> {
  private final Provider<WLNWebHelper> wlnWebHelperProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public RaiseScoreRepository_Factory(
      Provider<WLNWebHelper> wlnWebHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.wlnWebHelperProvider = wlnWebHelperProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public RaiseScoreRepository get() {
    // The web helper is requested before the preferences helper, and the constructor expects them
    // in that order.
    return new RaiseScoreRepository(wlnWebHelperProvider.get(), preferencesHelperProvider.get());
  }

  public static Factory<RaiseScoreRepository> create(
      Provider<WLNWebHelper> wlnWebHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new RaiseScoreRepository_Factory(wlnWebHelperProvider, preferencesHelperProvider);
  }
}
