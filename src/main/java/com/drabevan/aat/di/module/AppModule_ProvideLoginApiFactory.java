/*
 * Provides a LoginApi for dependency injection: each get call takes a Retrofit from
 * retrofitProvider and passes it to AppModule.provideLoginApi, while create only wraps a module
 * and a provider in a new factory.
 */
package com.drabevan.aat.di.module;

import com.drabevan.aat.model.api.LoginApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideLoginApiFactory implements Factory<LoginApi> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideLoginApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginApi get() {
    // Throws NullPointerException with this message when the module method returns null.
    return Preconditions.checkNotNull(
        module.provideLoginApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideLoginApiFactory(module, retrofitProvider);
  }
}
