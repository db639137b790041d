/*
 * Dagger injector that sets LoginActivity's mPresenter from a provider. injectMembers rejects a
 * null instance first, while the static injectMPresenter writes the field without that check.
 */
package com.neu.pandoctor.info;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginContract.Presenter> mPresenterProvider;

  public LoginActivity_MembersInjector(Provider<LoginContract.Presenter> mPresenterProvider) {  
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginContract.Presenter> mPresenterProvider) {  
    return new LoginActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {  
    // The field is written directly from this class, so mPresenter must not be private.
    if (instance == null) {    
      throw new NullPointerException("Cannot inject members into a null reference");
    }    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(LoginActivity instance, Provider<LoginContract.Presenter> mPresenterProvider) {  
    // Each call fetches from the provider again, so an unscoped provider yields a new presenter
    // each time.
    instance.mPresenter = mPresenterProvider.get();
  }
}
