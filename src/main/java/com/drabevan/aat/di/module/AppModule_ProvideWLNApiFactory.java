/*
 * Provides a WLNApi for dependency injection: every get call fetches a Retrofit from
 * retrofitProvider and passes it to AppModule.provideWLNApi, and create only wraps a module and
 * provider in a new factory.
 */
package com.drabevan.aat.di.module;

import com.drabevan.aat.model.api.WLNApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideWLNApiFactory implements Factory<WLNApi> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideWLNApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WLNApi get() {
    // A null result from the module method becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideWLNApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WLNApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideWLNApiFactory(module, retrofitProvider);
  }
}
