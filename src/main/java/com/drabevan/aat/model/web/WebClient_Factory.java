/*
 * Assembles a WebClient from three API objects (WLNApi, MJApi, LoginApi) and a PreferencesHelper.
 * Every get() queries all four providers and constructs a new client from the results. The create
 * method takes the same four providers in the same order as the constructor.
 */
package com.drabevan.aat.model.web;

import com.drabevan.aat.model.api.LoginApi;
import com.drabevan.aat.model.api.MJApi;
import com.drabevan.aat.model.api.WLNApi;
import com.drabevan.aat.model.prefs.PreferencesHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebClient_Factory implements Factory<WebClient> {
  private final Provider<WLNApi> wlnApiProvider;

  private final Provider<MJApi> mjApiProvider;

  private final Provider<LoginApi> loginApiProvider;

  private final Provider<PreferencesHelper> preferencesProvider;

  public WebClient_Factory(
      Provider<WLNApi> wlnApiProvider,
      Provider<MJApi> mjApiProvider,
      Provider<LoginApi> loginApiProvider,
      Provider<PreferencesHelper> preferencesProvider) {
    this.wlnApiProvider = wlnApiProvider;
    this.mjApiProvider = mjApiProvider;
    this.loginApiProvider = loginApiProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public WebClient get() {
    // The providers are queried left to right. If one throws, the later ones are never asked and
    // no client is returned.
    return new WebClient(
        wlnApiProvider.get(),
        mjApiProvider.get(),
        loginApiProvider.get(),
        preferencesProvider.get());
  }

  public static Factory<WebClient> create(
      Provider<WLNApi> wlnApiProvider,
      Provider<MJApi> mjApiProvider,
      Provider<LoginApi> loginApiProvider,
      Provider<PreferencesHelper> preferencesProvider) {
    // The parameter order is fixed: WLN API, MJ API, login API, preferences. Swapping the two API
    // providers of matching generic type would not compile, because each has a distinct type.
    return new WebClient_Factory(wlnApiProvider, mjApiProvider, loginApiProvider, preferencesProvider);
  }
}
