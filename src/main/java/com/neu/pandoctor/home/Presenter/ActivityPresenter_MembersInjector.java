/*
 * Supplies an ActivityPresenter with its Retrofit field from a Provider, asking the provider for a
 * value on each injection. The static injectRetrofit does the same without the null check.
 */
package com.neu.pandoctor.home.Presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ActivityPresenter_MembersInjector implements MembersInjector<ActivityPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  public ActivityPresenter_MembersInjector(Provider<Retrofit> retrofitProvider) {assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<ActivityPresenter> create(Provider<Retrofit> retrofitProvider) { return new ActivityPresenter_MembersInjector(retrofitProvider);
 }

  @Override
  public void injectMembers(ActivityPresenter instance) {
    // A null instance is rejected with a NullPointerException before the provider is asked.
    if (instance == null) {throw new NullPointerException("Cannot inject members into a null reference");
 } instance.retrofit = retrofitProvider.get();
 }

  public static void injectRetrofit(ActivityPresenter instance, Provider<Retrofit> retrofitProvider) {instance.retrofit = retrofitProvider.get();
 }
}
