/*
 * Dagger factory that returns the view held by AboutUsPresenterModule on each get and throws if
 * the module returns null. create is the static way to build the factory from a module.
 */
package com.neu.pandoctor.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AboutUsPresenterModule_ProvideAboutUsContractViewFactory implements Factory<AboutUsContract.View> {
  private final AboutUsPresenterModule module;

  public AboutUsPresenterModule_ProvideAboutUsContractViewFactory(AboutUsPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public AboutUsContract.View get() {  
    return Preconditions.checkNotNull(
        module.provideAboutUsContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AboutUsContract.View> create(AboutUsPresenterModule module) {  
    return new AboutUsPresenterModule_ProvideAboutUsContractViewFactory(module);
  }
}
