/*
 * Dagger factory for LoginContract.Presenter. Each get obtains a LoginPresenter from its provider,
 * passes it through the module's provide method and rejects a null result. create is the static
 * way to build the factory from a module and a provider.
 */
package com.neu.pandoctor.info;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginPresenterModule_ProvideLoginContractPresenterFactory implements Factory<LoginContract.Presenter> {
  private final LoginPresenterModule module;
  private final Provider<LoginPresenter> loginPresenterProvider;

  public LoginPresenterModule_ProvideLoginContractPresenterFactory(LoginPresenterModule module, Provider<LoginPresenter> loginPresenterProvider) {  
    assert module != null;
    this.module = module;
    assert loginPresenterProvider != null;
    this.loginPresenterProvider = loginPresenterProvider;
  }

  @Override
  public LoginContract.Presenter get() {  
    // A null from the module stops injection here with an exception carrying this message.
    return Preconditions.checkNotNull(
        module.provideLoginContractPresenter(loginPresenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginContract.Presenter> create(LoginPresenterModule module, Provider<LoginPresenter> loginPresenterProvider) {  
    return new LoginPresenterModule_ProvideLoginContractPresenterFactory(module, loginPresenterProvider);
  }
}
