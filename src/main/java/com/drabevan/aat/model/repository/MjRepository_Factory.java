/*
 * Creates an MjRepository by combining an MJWebHelper and a PreferencesHelper, each taken fresh
 * from its provider whenever get() runs. Nothing is stored between calls except the two providers.
 */
package com.drabevan.aat.model.repository;

import com.drabevan.aat.model.prefs.PreferencesHelper;
import com.drabevan.aat.model.web.MJWebHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MjRepository_Factory implements Factory<MjRepository> {
  private final Provider<MJWebHelper> mjWebHelperProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public MjRepository_Factory(
      Provider<MJWebHelper> mjWebHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.mjWebHelperProvider = mjWebHelperProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public MjRepository get() {
    // If either provider throws, the exception leaves get() and no repository is built.
    return new MjRepository(mjWebHelperProvider.get(), preferencesHelperProvider.get());
  }

  public static Factory<MjRepository> create(
      Provider<MJWebHelper> mjWebHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new MjRepository_Factory(mjWebHelperProvider, preferencesHelperProvider);
  }
}
