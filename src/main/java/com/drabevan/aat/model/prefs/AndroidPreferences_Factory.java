/*
 * Creates a new AndroidPreferences from the Application returned by the provider on every get()
 * call. Through create, a provider becomes a factory.
 */
package com.drabevan.aat.model.prefs;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidPreferences_Factory implements Factory<AndroidPreferences> {
  private final Provider<Application> appProvider;

  public AndroidPreferences_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public AndroidPreferences get() {
    return new AndroidPreferences(appProvider.get());
  }

  public static Factory<AndroidPreferences> create(Provider<Application> appProvider) {
    return new AndroidPreferences_Factory(appProvider);
  }
}
