/*
 * Provides an MJApi for dependency injection: every get call asks retrofitProvider for a Retrofit
 * and hands it to AppModule.provideMJApi, and the static create method simply wraps a module and
 * provider in a new factory.
 */
package com.drabevan.aat.di.module;

import com.drabevan.aat.model.api.MJApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideMJApiFactory implements Factory<MJApi> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideMJApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MJApi get() {
    // A null result from the module method is turned into a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        module.provideMJApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MJApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideMJApiFactory(module, retrofitProvider);
  }
}
