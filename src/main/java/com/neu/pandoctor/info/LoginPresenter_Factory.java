/*
 * Dagger factory for LoginPresenter. Each get call builds a new presenter from whatever the view
 * and Retrofit providers currently return, so this factory keeps no instance of its own. create
 * wraps the two providers into a factory.
 */
package com.neu.pandoctor.info;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<LoginContract.View> loginViewProvider;
  private final Provider<Retrofit> retrofitProvider;

  public LoginPresenter_Factory(Provider<LoginContract.View> loginViewProvider, Provider<Retrofit> retrofitProvider) {  
    assert loginViewProvider != null;
    this.loginViewProvider = loginViewProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginPresenter get() {  
    return new LoginPresenter(loginViewProvider.get(), retrofitProvider.get());
  }

  public static Factory<LoginPresenter> create(Provider<LoginContract.View> loginViewProvider, Provider<Retrofit> retrofitProvider) {  
    return new LoginPresenter_Factory(loginViewProvider, retrofitProvider);
  }
}
