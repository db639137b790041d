/*
 * Supplies a DoctorInfoPresenter with its Retrofit field from a Provider, asking the provider for
 * a value on each injection. The static injectRetrofit does the same without checking for a null
 * instance.
 */
package com.neu.pandoctor.home.Presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DoctorInfoPresenter_MembersInjector implements MembersInjector<DoctorInfoPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  /**
   * The assert guards against a null provider only when Java assertions are enabled.
   */
  public DoctorInfoPresenter_MembersInjector(Provider<Retrofit> retrofitProvider) {assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<DoctorInfoPresenter> create(Provider<Retrofit> retrofitProvider) { return new DoctorInfoPresenter_MembersInjector(retrofitProvider);
 }

  @Override
  public void injectMembers(DoctorInfoPresenter instance) {
    if (instance == null) {throw new NullPointerException("Cannot inject members into a null reference");
 } instance.retrofit = retrofitProvider.get();
 }

  public static void injectRetrofit(DoctorInfoPresenter instance, Provider<Retrofit> retrofitProvider) {instance.retrofit = retrofitProvider.get();
 }
}
