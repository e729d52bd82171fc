package com.drabevan.aat.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Dagger factory for the OkHttpClient; every get() calls the module again, so nothing is cached
 * here.
 */
public final class AppModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  public AppModule_ProvideClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // A null from provideClient throws NullPointerException here with this message, instead of
    // failing later where the client is used.
    return Preconditions.checkNotNull(
        module.provideClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(AppModule module) {
    return new AppModule_ProvideClientFactory(module);
  }
}
