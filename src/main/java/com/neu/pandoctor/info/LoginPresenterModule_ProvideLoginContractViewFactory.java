/*
 * Dagger factory that returns the module's provideLoginContractView on every get; a null result
 * throws a NullPointerException with the message below instead of being handed out.
 */
package com.neu.pandoctor.info;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginPresenterModule_ProvideLoginContractViewFactory implements Factory<LoginContract.View> {
  private final LoginPresenterModule module;

  public LoginPresenterModule_ProvideLoginContractViewFactory(LoginPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public LoginContract.View get() {  
    return Preconditions.checkNotNull(
        module.provideLoginContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginContract.View> create(LoginPresenterModule module) {  
    return new LoginPresenterModule_ProvideLoginContractViewFactory(module);
  }
}
