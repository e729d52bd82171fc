package com.drabevan.aat.base;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing InjectableFragment: the ViewModel factory is taken from
 * its provider on each injectMembers call.
 */
public final class InjectableFragment_MembersInjector
    implements MembersInjector<InjectableFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public InjectableFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<InjectableFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new InjectableFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InjectableFragment instance) {
    // A null instance is rejected, as Dagger does, instead of failing later on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new factory is taken from the provider each time the fragment is injected, for example on
    // each attach.
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }

  /**
   * This writes the field with no null check. A null instance fails with NullPointerException on
   * the write.
   */
  public static void injectViewModelFactory(
      InjectableFragment instance, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
