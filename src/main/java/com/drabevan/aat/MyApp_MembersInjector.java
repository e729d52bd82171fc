package com.drabevan.aat;

import com.drabevan.aat.model.repository.RaiseScoreRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing MyApp: the shared repository is taken from its provider
 * on each injectMembers call.
 */
public final class MyApp_MembersInjector implements MembersInjector<MyApp> {
  private final Provider<RaiseScoreRepository> repositoryProvider;

  public MyApp_MembersInjector(Provider<RaiseScoreRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<MyApp> create(Provider<RaiseScoreRepository> repositoryProvider) {
    return new MyApp_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(MyApp instance) {
    // A null instance is rejected, as Dagger does, instead of failing later on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call.
    instance.repository = repositoryProvider.get();
  }

  /**
   * This writes the field with no null check. A null instance fails with NullPointerException on
   * the write.
   */
  public static void injectRepository(
      MyApp instance, Provider<RaiseScoreRepository> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
